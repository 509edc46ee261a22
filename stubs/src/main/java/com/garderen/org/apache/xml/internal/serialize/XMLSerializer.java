/*
 * Stand-in of the content-management server's API (repackaged Xerces
 * serializer): writes the SAX events it receives as XML to a character
 * stream, handed on to a JAXP TransformerHandler.
 */
package com.garderen.org.apache.xml.internal.serialize;

import java.io.IOException;
import java.io.Writer;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.ContentHandler;

public class XMLSerializer
{
	private OutputFormat format;
	private Writer out;

	public void setOutputFormat(OutputFormat format)
	{
		this.format = format;
	}

	public void setOutputCharStream(Writer out)
	{
		this.out = out;
	}

	/**
	 * Unlike Xerces, whose serializer returns itself as the handler, this stub returns a JAXP
	 * TransformerHandler and always indents by two spaces.
	 */
	public ContentHandler asContentHandler() throws IOException
	{
		try {
			TransformerHandler handler = ((SAXTransformerFactory) TransformerFactory
					.newInstance()).newTransformerHandler();
			Transformer t = handler.getTransformer();
			if (format != null) {
				t.setOutputProperty(OutputKeys.ENCODING, format.encoding);
				t.setOutputProperty(OutputKeys.INDENT, format.indenting ? "yes" : "no");
				t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			}
			handler.setResult(new StreamResult(out));
			return handler;
		} catch (TransformerConfigurationException e) {
			throw new IOException(e);
		}
	}
}
