/*
 * Stand-in of the content-management server's API (com.garderen.as.client.exception):
 * base of the application-service exceptions.
 */
package com.garderen.as.client.exception;

import com.garderen.util.IVgnErrorCode;
import com.garderen.util.MsgObject;
import com.garderen.util.VgnException;

public class ASException extends VgnException
{
	protected ASException(IVgnErrorCode code, MsgObject mo, Throwable cause)
	{
		super(code == null ? ASErrorCode.UNKNOWN : code, mo, cause);
	}

	static MsgObject messageOf(Throwable t)
	{
		if (t instanceof VgnException && ((VgnException) t).getMsgObject() != null) {
			return ((VgnException) t).getMsgObject();
		}
		return com.garderen.util.CustomerMsg.getMsgObject(t == null ? null : String.valueOf(t.getMessage()));
	}
}
