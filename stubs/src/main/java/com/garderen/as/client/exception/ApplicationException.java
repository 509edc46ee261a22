/*
 * Stand-in of the content-management server's API (com.garderen.as.client.exception).
 */
package com.garderen.as.client.exception;

import com.garderen.util.IVgnErrorCode;
import com.garderen.util.MsgObject;
import com.garderen.util.VgnException;

public class ApplicationException extends ASException
{
	protected ApplicationException(IVgnErrorCode code, MsgObject mo, Throwable cause)
	{
		super(code, mo, cause);
	}

	public static ApplicationException getOne(IVgnErrorCode code, Object source, MsgObject mo, Throwable cause)
	{
		return new ApplicationException(code, mo, cause);
	}

	public static ApplicationException getOne(IVgnErrorCode code, Object source, MsgObject mo)
	{
		return getOne(code, source, mo, null);
	}

	public static ApplicationException getOne(IVgnErrorCode code, Object source, VgnException cause)
	{
		return getOne(code, source, messageOf(cause), cause);
	}

	public static ApplicationException getOne(Object source, MsgObject mo, Throwable cause)
	{
		return getOne(null, source, mo, cause);
	}

	public static ApplicationException getOne(Object source, Throwable cause)
	{
		return getOne(null, source, messageOf(cause), cause);
	}
}
