/*
 * Stand-in of the content-management server's API (com.garderen.ext.link.transformer):
 * content held as XML, one child element of the root per property.
 */
package com.garderen.ext.link.transformer;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.util.XMLEscapes;

import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XMLTransformer extends UnstructuredContentTransformer
{
	public Map<String, Object> toPropertyMap(String ctName, String content) throws ApplicationException, ValidationException
	{
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		try {
			Node root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(content))).getDocumentElement();
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					map.put(n.getNodeName(), n.getTextContent());
				}
			}
		} catch (Exception e) {
			throw ApplicationException.getOne(this, e);
		}
		return getPropertyMap(ctName, map);
	}

	public String toContentString(Map<String, Object> propertyMap) throws ApplicationException, ValidationException
	{
		StringBuilder xml = new StringBuilder("<content>");
		for (Map.Entry<String, Object> e : getAttributeMap(propertyMap).entrySet()) {
			xml.append('<').append(e.getKey()).append('>').append(XMLEscapes.escapeXML(e.getValue().toString(), 0xFFFF))
				.append("</").append(e.getKey()).append('>');
		}
		return xml.append("</content>").toString();
	}
}
