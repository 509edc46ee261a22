/*
 * Stand-in of the content-management server's API (repackaged Castor):
 * an object that could not be written as XML.
 */
package com.garderen.exolab.castor.xml;

public class MarshalException extends Exception
{
	public MarshalException(Throwable cause)
	{
		super(cause);
	}
}
