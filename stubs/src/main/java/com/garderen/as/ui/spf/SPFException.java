/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.spf):
 * an error of the console's service provider framework.
 */
package com.garderen.as.ui.spf;

import com.garderen.util.MsgObject;
import com.garderen.util.VgnException;

public class SPFException extends VgnException
{
	private SPFException(SPFErrorCode code, MsgObject mo, Throwable cause)
	{
		super(code, mo, cause);
	}

	/** An error of the given code, raised by source, with its message and cause. */
	public static SPFException getOne(SPFErrorCode code, Object source, MsgObject mo, Throwable cause)
	{
		return new SPFException(code, mo, cause);
	}
}
