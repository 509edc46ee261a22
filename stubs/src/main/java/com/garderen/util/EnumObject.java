/*
 * Stand-in of the content-management server's API (com.garderen.util):
 * base of the integer-valued enumerations.
 */
package com.garderen.util;

public class EnumObject
{
	protected int _val;

	protected EnumObject(int val)
	{
		_val = val;
	}
}
