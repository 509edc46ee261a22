/*
 * Stand-in of the content-management server's API (com.garderen.as.client.exception):
 * base of the application-service exceptions; remembers which object raised it.
 */
package com.garderen.as.client.exception;

import com.garderen.util.IVgnErrorCode;
import com.garderen.util.MsgObject;
import com.garderen.util.VgnException;

public class ASException extends VgnException
{
	private final Object source;

	protected ASException(IVgnErrorCode code, Object source, MsgObject mo, Throwable cause)
	{
		super(code == null ? ASErrorCode.UNKNOWN : code, mo, cause);
		this.source = source;
	}

	public Object getSource()
	{
		return source;
	}

	static MsgObject messageOf(Throwable t)
	{
		if (t instanceof VgnException && ((VgnException) t).getMsgObject() != null) {
			return ((VgnException) t).getMsgObject();
		}
		return com.garderen.util.CustomerMsg.getMsgObject(t == null ? null : String.valueOf(t.getMessage()));
	}
}
