/*
 * Stand-in of the content-management server's API (com.garderen.util): string helpers.
 */
package com.garderen.util;

public class StringUtil
{
	public static boolean isEmpty(String s)
	{
		return s == null || s.trim().length() == 0;
	}
}
