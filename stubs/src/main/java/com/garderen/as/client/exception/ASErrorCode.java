/*
 * Stand-in of the content-management server's API (com.garderen.as.client.exception):
 * the error codes of the application services.
 */
package com.garderen.as.client.exception;

import com.garderen.util.EnumObject;
import com.garderen.util.IVgnErrorCode;

public class ASErrorCode extends EnumObject implements IVgnErrorCode
{
	public static final ASErrorCode UNKNOWN = new ASErrorCode(0);
	public static final ASErrorCode INVALID_PARAMETER = new ASErrorCode(1);
	public static final ASErrorCode OBJECT_NOT_FOUND_ERROR = new ASErrorCode(2);
	public static final ASErrorCode FINDER_ERROR = new ASErrorCode(3);
	public static final ASErrorCode INVALID_SESSION = new ASErrorCode(4);

	private ASErrorCode(int val)
	{
		super(val);
	}
}
