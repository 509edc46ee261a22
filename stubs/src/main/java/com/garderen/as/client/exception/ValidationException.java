/*
 * Stand-in of the content-management server's API (com.garderen.as.client.exception).
 */
package com.garderen.as.client.exception;

import com.garderen.util.IVgnErrorCode;
import com.garderen.util.MsgObject;

public class ValidationException extends ASException
{
	protected ValidationException(IVgnErrorCode code, MsgObject mo, Throwable cause)
	{
		super(code, mo, cause);
	}

	public static ValidationException getOne(IVgnErrorCode code, Object source, MsgObject mo, Throwable cause)
	{
		return new ValidationException(code, mo, cause);
	}

	public static ValidationException getOne(IVgnErrorCode code, Object source, MsgObject mo)
	{
		return getOne(code, source, mo, null);
	}
}
