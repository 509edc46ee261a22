/*
 * Stand-in of the content-management server's API (repackaged Castor):
 * writes a JavaBean as XML through java.beans and StAX. The root element is
 * the class name, simple properties (text, numbers, booleans) become
 * attributes, other properties child elements, one per item of an array or
 * collection; names are lower case with hyphens (RelatorData: relator-data).
 */
package com.garderen.exolab.castor.xml;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

public class Marshaller
{
	public static void marshal(Object obj, Writer out)
		throws MarshalException, ValidationException
	{
		if (obj == null) {
			throw new ValidationException("null can't be marshalled");
		}
		try {
			XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(out);
			w.writeStartDocument();
			write(w, xmlName(obj.getClass().getSimpleName()), obj);
			w.writeEndDocument();
			w.flush();
		} catch (Exception e) {
			throw new MarshalException(e);
		}
	}

	private static void write(XMLStreamWriter w, String name, Object obj) throws Exception
	{
		w.writeStartElement(name);
		if (isSimple(obj)) {
			w.writeCharacters(obj.toString());
		} else {
			PropertyDescriptor[] props = Introspector.getBeanInfo(
					obj.getClass(), Object.class).getPropertyDescriptors();
			for (int pass = 0; pass < 2; pass++) {
				for (PropertyDescriptor p : props) {
					Object value = p.getReadMethod() == null ? null : p.getReadMethod().invoke(obj);
					if (value == null || isSimple(value) != (pass == 0)) {
						continue;
					}
					if (pass == 0) {
						w.writeAttribute(xmlName(p.getName()), value.toString());
						continue;
					}
					if (value.getClass().isArray()) {
						Object[] items = new Object[Array.getLength(value)];
						for (int i = 0; i < items.length; i++) {
							items[i] = Array.get(value, i);
						}
						value = Arrays.asList(items);
					}
					if (value instanceof Collection) {
						for (Object item : (Collection) value) {
							if (item != null) {
								write(w, xmlName(p.getName()), item);
							}
						}
					} else {
						write(w, xmlName(p.getName()), value);
					}
				}
			}
		}
		w.writeEndElement();
	}

	private static boolean isSimple(Object value)
	{
		return value instanceof CharSequence || value instanceof Number
				|| value instanceof Boolean || value instanceof Character;
	}

	private static String xmlName(String name)
	{
		return name.replaceAll("([a-z0-9])([A-Z])", "$1-$2").toLowerCase();
	}
}
