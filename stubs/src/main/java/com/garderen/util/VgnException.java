/*
 * Stand-in of the content-management server's API (com.garderen.util):
 * the checked exception carrying an error code and a localizable message.
 */
package com.garderen.util;

public class VgnException extends Exception
{
	private final IVgnErrorCode errorCode;
	private final MsgObject msgObject;

	public VgnException(MsgObject mo)
	{
		this(null, mo, null);
	}

	public VgnException(String msg)
	{
		this(null, CustomerMsg.getMsgObject(msg), null);
	}

	public VgnException(IVgnErrorCode code, MsgObject mo, Throwable cause)
	{
		super(mo == null ? null : mo.localize(), cause);
		this.errorCode = code;
		this.msgObject = mo;
	}

	public IVgnErrorCode getErrorCode()
	{
		return errorCode;
	}

	public MsgObject getMsgObject()
	{
		return msgObject;
	}
}
