/*
 * Stand-in of the content-management server's API (com.garderen.util):
 * messages that carry their own literal text.
 */
package com.garderen.util;

public class CustomerMsg
{
	public static MsgObject getMsgObject(String text)
	{
		return new MsgObject(null, null, text, null);
	}
}
