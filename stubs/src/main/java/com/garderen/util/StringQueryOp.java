/*
 * Stand-in of the content-management server's API (com.garderen.util):
 * the comparison a string query clause applies.
 */
package com.garderen.util;

public class StringQueryOp extends EnumObject
{
	public static final StringQueryOp EQUAL = new StringQueryOp(0);

	private StringQueryOp(int val)
	{
		super(val);
	}
}
