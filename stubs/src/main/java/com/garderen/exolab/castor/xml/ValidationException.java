/*
 * Stand-in of the content-management server's API (repackaged Castor):
 * an object that is not fit to be marshalled.
 */
package com.garderen.exolab.castor.xml;

public class ValidationException extends Exception
{
	public ValidationException(String msg)
	{
		super(msg);
	}
}
