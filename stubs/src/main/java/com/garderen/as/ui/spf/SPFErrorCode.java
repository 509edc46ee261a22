/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.spf):
 * the error codes of the console's service provider framework.
 */
package com.garderen.as.ui.spf;

import com.garderen.util.EnumObject;
import com.garderen.util.IVgnErrorCode;

public class SPFErrorCode extends EnumObject implements IVgnErrorCode
{
	public static final SPFErrorCode FATAL_ERROR = new SPFErrorCode(0);
	public static final SPFErrorCode AUTHORIZATION_ERROR = new SPFErrorCode(1);

	private SPFErrorCode(int val)
	{
		super(val);
	}
}
