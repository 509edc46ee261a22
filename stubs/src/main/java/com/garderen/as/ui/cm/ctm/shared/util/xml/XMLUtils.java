/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.cm.ctm.shared.util.xml):
 * parses XML text with JAXP.
 */
package com.garderen.as.ui.cm.ctm.shared.util.xml;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLUtils
{
	public static Document parse(String xml, boolean validating)
		throws ParserConfigurationException, SAXException, IOException
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(validating);
		return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}
}
