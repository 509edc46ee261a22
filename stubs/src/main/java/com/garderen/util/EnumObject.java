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

	public int getValue()
	{
		return _val;
	}

	public boolean equals(Object o)
	{
		return o != null && o.getClass() == getClass() && ((EnumObject) o)._val == _val;
	}

	public int hashCode()
	{
		return _val;
	}
}
