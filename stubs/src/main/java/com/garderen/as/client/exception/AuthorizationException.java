/*
 * Stand-in of the content-management server's API (com.garderen.as.client.exception).
 */
package com.garderen.as.client.exception;

import com.garderen.util.IVgnErrorCode;
import com.garderen.util.MsgObject;

public class AuthorizationException extends ASException
{
	protected AuthorizationException(IVgnErrorCode code, MsgObject mo, Throwable cause)
	{
		super(code, mo, cause);
	}

	public static AuthorizationException getOne(IVgnErrorCode code, Object source, MsgObject mo)
	{
		return new AuthorizationException(code, mo, null);
	}
}
