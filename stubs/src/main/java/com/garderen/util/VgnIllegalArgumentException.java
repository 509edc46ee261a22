/*
 * Stand-in of the content-management server's API (com.garderen.util): an illegal argument.
 */
package com.garderen.util;

public class VgnIllegalArgumentException extends IllegalArgumentException
{
	public VgnIllegalArgumentException(String msg)
	{
		super(msg);
	}
}
