/*
 * Stand-in of the content-management server's API (weblogic.xml.xpath):
 * an XPath expression that can't be compiled or evaluated.
 */
package weblogic.xml.xpath;

public class XPathException extends Exception
{
	public XPathException(Throwable cause)
	{
		super(cause);
	}
}
