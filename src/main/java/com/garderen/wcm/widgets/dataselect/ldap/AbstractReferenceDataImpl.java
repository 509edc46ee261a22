package com.garderen.wcm.widgets.dataselect.ldap;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.util.StringUtility;
import com.garderen.wcm.util.VCMUtils;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;
import com.garderen.wcm.widgets.base.WCMBaseWidget;
import com.garderen.wcm.widgets.base.referencedata.IReferenceData;
import com.garderen.wcm.xml.XMLUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import weblogic.xml.xpath.XPathException;

/**
 * This class should be extended by service implementations of IReferenceData.
 * The class provides functionality for formatting the data map into the proper
 * XML format and holds the context passed in by the caller.
 *
 */
public abstract class AbstractReferenceDataImpl implements IReferenceData {
	public static String DOC_ELEMENT = "selection";
	public static String ROW_ELEMENT = "option";
	public static String VALUE_ELEMENT = "value";
	public static String NAME_ELEMENT = "name";

	
	private Map context = null;

	/**
	 * getContext - gets the context that this reference date impl can use to
	 * query reference data
	 * 
	 * @return
	 */
	public Map getContext() {
		// Lazily creates an empty HashMap so callers never get null; lookups on it just return
		// null.
		if (context == null) {
			// initialize the context map if it's null,
			// this is just being defensive
			setContext(new HashMap());
		}

		return context;
	}

	/**
	 * setContext
	 * 
	 */
	public void setContext(Map context) {
		this.context = context;
	}

	/**
	 * getReferenceData - this method is used by impls to get reference data,
	 * the impl should use the reference data, build a map of key, value pairs
	 * and return it. The map will be formated into the XML form that WCM
	 * requires.
	 * 
	 */
	public abstract Object getReferenceData(Map context)
			throws ApplicationException;

	/**
	 * mapToXML
	 * 
	 * @param map -
	 *            map of key,value referencedata
	 * @return
	 */
	protected String mapToXml(Map map) {
		if (logger.isDebugEnabled())
			logger.debug("getLocaleMap, map size=" + map.size());

		//NOTE: XML format:
		/*
		 * <selection> <option> <value></value> <name></name>
		 * </option> </selection>
		 */

		StringBuffer xmlData = new StringBuffer();

		// write the open doc element
		xmlData.append(elementOpen(DOC_ELEMENT));

		// Rows follow the map's iteration order, so a TreeMap gives rows sorted by key. Keys must
		// be Strings, or the cast throws ClassCastException.
		Iterator it = map.keySet().iterator();

		while (it.hasNext()) {
			String keyObject = (String) it.next();
			// A null key is written as the text "null", and its name is looked up under that text
			// rather than under null.
			String key = keyObject == null ? "null" : keyObject.toString();
			Object nameObject = map.get(key);
			// A null name falls back to the key, so each option has non-null value and name text.
			// For example, {"jdoe"=null} gives <value>jdoe</value><name>jdoe</name>.
			String name = nameObject == null ? key : nameObject.toString();

			// write the open row element
			xmlData.append(elementOpen(ROW_ELEMENT));
			// create the element that has the value
			xmlData.append(element(VALUE_ELEMENT, key));
			// create the element that has the name
			xmlData.append(element(NAME_ELEMENT, name));
			// close the row element
			xmlData.append(elementClose(ROW_ELEMENT));
		}

		// close the top doc element
		xmlData.append(elementClose(DOC_ELEMENT));

		if (logger.isDebugEnabled())
			logger.debug("xmlData=" + xmlData.toString());
		return xmlData.toString();
	}

	private String element(String name, String text) {
		// Both key and name pass through escapeXml, so "R&D" is written as "R&amp;D" and the
		// document stays well formed.
		return elementOpen(name) + escapeXml(text) + elementClose(name);
	}

	/**
	 * Replaces only &, < and >, which is enough for element text. The text must be non-null.
	 */
	private String escapeXml(String text) {
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '&')
				sb.append("&amp;");
			else if (c == '<')
				sb.append("&lt;");
			else if (c == '>')
				sb.append("&gt;");
			else
				sb.append(c);
		}
		return sb.toString();
	}

	private String elementOpen(String name) {
		return "<" + name + ">";
	}

	private String elementClose(String name) {
		return "</" + name + ">";
	}

	/**
	 * Utility method to get a property from the widget's misc data. This
	 * method handles the differing ways the widget can be placed in the
	 * context. The input is the xpath of the property within the misc data.
	 *
	 */
	public String getMiscProperty(String xpath) throws ApplicationException {
		logger.debug("getMiscProperty ENTER");
		String property = null;

		if (logger.isDebugEnabled()) {
			logger.debug("getMiscProperty, look for property=" + xpath);
		}

		// get the widget object out of the context, we use it to retrieve the
		// misc data
		WCMBaseWidget widget = (WCMBaseWidget) getContext().get(
				"CONTEXT_WIDGET");			
		if (widget == null) {
			// if the widget was null, maybe the context has a transforming
			// widget in it
			logger.debug("getMiscProperty, widget context CONTEXT_WIDGET was null");			
			WCMBaseTransformingWidget baseTransformingWidget = (WCMBaseTransformingWidget) getContext()
					.get("CONTEXT_TRANSFORMING_WIDGET");
			if (baseTransformingWidget != null) {
				widget = baseTransformingWidget.getBaseWidget();
				logger.debug("getMiscProperty, context got widget from context CONTEXT_TRANSFORMING_WIDGET");
			} else {
				logger.debug("getMiscProperty, widget context CONTEXT_TRANSFORMING_WIDGET was null");
			}
		} else {
			logger.debug("getMiscProperty, context got widget from context CONTEXT_WIDGET");
		}

		if (widget != null) {
			String miscData = widget.getMiscValue();
			if (miscData != null && miscData.trim().length() > 0) {
				// Misc data is HTML-unescaped before parsing, so escaped markup is read as XML.
				miscData = StringUtility.unescapeHTML(miscData);
				try {
					property = XMLUtils.getStringByXPath(miscData, xpath);
				} catch (XPathException e) {
					throw VCMUtils.getApplicationException(null, e);
				} catch (IOException e) {
					throw VCMUtils.getApplicationException(null, e);
				} catch (ParserConfigurationException e) {
					throw VCMUtils.getApplicationException(null, e);
				} catch (SAXException e) {
					throw VCMUtils.getApplicationException(null, e);
				}
			} else {
				logger.warn("getMiscProperty, misc data was empty for this widget.");
			}
		} else {
			logger.warn("getMiscProperty, widget not found in context.");
		}

		if (logger.isDebugEnabled()) {
			logger.debug("getMiscProperty, property=" + xpath + ", value="
					+ property);
		}
		logger.debug("getMiscProperty EXIT");
		return property;
	}

	/**
	 * Shared by all subclasses. A subclass that declares its own logger field hides this one in
	 * its own code only.
	 */
	protected static ContextLogger logger = LoggingManager
			.getContextLogger(AbstractReferenceDataImpl.class);

}
