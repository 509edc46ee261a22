/*
 * Stand-in of the content-management server's API (weblogic.xml.xpath):
 * an XPath expression evaluated against DOM nodes, handed on to javax.xml.xpath.
 */
package weblogic.xml.xpath;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DOMXPath
{
	private final XPathExpression expr;

	public DOMXPath(String xpath) throws XPathException
	{
		try {
			expr = XPathFactory.newInstance().newXPath().compile(xpath);
		} catch (XPathExpressionException e) {
			throw new XPathException(e);
		}
	}

	public String evaluateAsString(Node node) throws XPathException
	{
		try {
			return expr.evaluate(node);
		} catch (XPathExpressionException e) {
			throw new XPathException(e);
		}
	}

	/** The selected nodes, in document order. */
	public Set evaluateAsNodeset(Node node) throws XPathException
	{
		try {
			NodeList list = (NodeList) expr.evaluate(node, XPathConstants.NODESET);
			Set result = new LinkedHashSet();
			for (int i = 0; i < list.getLength(); i++) {
				result.add(list.item(i));
			}
			return result;
		} catch (XPathExpressionException e) {
			throw new XPathException(e);
		}
	}
}
