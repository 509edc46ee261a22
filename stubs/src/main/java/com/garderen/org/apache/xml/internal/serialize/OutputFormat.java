/*
 * Stand-in of the content-management server's API (repackaged Xerces
 * serializer): the encoding and indenting an XMLSerializer writes with.
 * The serializer always writes XML, so the method is not kept.
 */
package com.garderen.org.apache.xml.internal.serialize;

public class OutputFormat
{
	final String encoding;
	final boolean indenting;

	public OutputFormat(String method, String encoding, boolean indenting)
	{
		this.encoding = encoding;
		this.indenting = indenting;
	}
}
