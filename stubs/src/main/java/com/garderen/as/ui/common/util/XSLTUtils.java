/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.common.util):
 * runs an XSL transformation with JAXP.
 */
package com.garderen.as.ui.common.util;

import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;

public class XSLTUtils
{
	/**
	 * Transforms xml with xsl into result. Each non-null entry of params becomes a
	 * stylesheet parameter; resolver (may be null) resolves includes and document().
	 */
	public static void transform(Source xml, Source xsl, Result result, Map params, URIResolver resolver,
		boolean omitXmlDeclaration) throws TransformerException
	{
		TransformerFactory factory = TransformerFactory.newInstance();
		if (resolver != null) {
			factory.setURIResolver(resolver);
		}
		Transformer transformer = factory.newTransformer(xsl);
		if (params != null) {
			for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				if (e.getValue() != null) {
					transformer.setParameter(String.valueOf(e.getKey()), e.getValue());
				}
			}
		}
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, omitXmlDeclaration ? "yes" : "no");
		transformer.transform(xml, result);
	}
}
