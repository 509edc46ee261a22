package com.garderen.wcm.widgets.base.referencedata;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.util.StringUtility;
import com.garderen.wcm.util.VCMUtils;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;
import com.garderen.wcm.widgets.base.WCMBaseWidget;
import com.garderen.wcm.xml.XMLUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import weblogic.xml.xpath.XPathException;

/**
 * Base implementation class of reference data. This class includes the logic to map a Java HashMap object to a VCM widget
 * data XML structure.
 *
 */
public abstract class AbstractReferenceDataImpl  implements IReferenceData {

    /** XML element elements and attributes */
    public static String DOC_ELEMENT = "selection";

    /**
     * These element names are public and not final. Changing one changes the XML of every subclass
     * at once.
     */
    public static String ROW_ELEMENT = "option";

    public static String VALUE_ELEMENT = "value";

    public static String NAME_ELEMENT = "name";

    /**
     * Starts null and is created lazily by getContext. setContext(null) makes the next getContext
     * create a new empty map.
     */
    private Map context = null;

    /**
     * A subclass field named log hides this one only in the subclass's own code. mapToXml and
     * getMiscProperty still log through this logger.
     */
    protected ContextLogger log = LoggingManager.getContextLogger(AbstractReferenceDataImpl.class.getName());

    public Map getContext() {
        if (context == null) {
            setContext(new HashMap());
        }

        return context;
    }

    public void setContext(Map context) {
        this.context = context;
    }

    /**
     * Base method for implementation class to return a Java data object (e.g. HashMap, etc).
     *
     */
    public abstract Object getReferenceData(Map contextMap) throws ApplicationException;

    /**
     * Convenience method to create an XML structure to return as widget reference data from a map object
     *
     */
    protected String mapToXml(Map map) {

        // treat a missing map as empty
        if (map == null) {
            map = new HashMap();
        }

        if (log.isDebugEnabled()) {
            log.debug("getLocaleMap, map size=" + map.size());
        }

        // Example: {"en" -> "English"} gives
        // <selection><option><value><![CDATA[en]]></value><name><![CDATA[English]]></name></option></selection>.
        // An empty map gives <selection></selection>.
        StringBuffer xmlData = new StringBuffer();
        xmlData.append(elementOpen(DOC_ELEMENT));

        // add each entry of the map to the document
        Iterator it = map.keySet().iterator();
        // Options follow the map's iteration order: a TreeMap gives sorted options, a HashMap an
        // unspecified order.
        while (it.hasNext()) {

            // get the object key
            String keyObject = (String) it.next();
            // Keys must be Strings, and any other type fails at the cast. A null key is written as
            // "null", and the name lookup below then uses the string "null", not the null key.
            String key = keyObject == null ? "null" : keyObject.toString();

            // get the name - just use the key if the name is null
            Object nameObject = map.get(key);
            String name = nameObject == null ? key : nameObject.toString();

            // add to the document
            xmlData.append(elementOpen(ROW_ELEMENT));
            xmlData.append(elementOpen(VALUE_ELEMENT));
            // NOTE: cdata sections, only the cdata terminator needs splitting
            xmlData.append(cdata(key));
            xmlData.append(elementClose(VALUE_ELEMENT));
            xmlData.append(elementOpen(NAME_ELEMENT));
            xmlData.append(cdata(name));
            xmlData.append(elementClose(NAME_ELEMENT));
            xmlData.append(elementClose(ROW_ELEMENT));
        }

        xmlData.append(elementClose(DOC_ELEMENT));

        if (log.isDebugEnabled()) {
            log.debug("xmlData=" + xmlData.toString());
        }

        return xmlData.toString();
    }

    /**
     * Wrap text in a cdata section, splitting any embedded cdata terminator.
     *
     */
    private String cdata(String text) {
        // Example: "a]]>b" becomes <![CDATA[a]]]]><![CDATA[>b]]>, which parses back to "a]]>b".
        // The text must not be null.
        return "<![CDATA[" + text.replace("]]>", "]]]]><![CDATA[>") + "]]>";
    }

    /**
     * Convenience method for XML construction
     *
     */
    private String element(String name, String text) {
        return elementOpen(name) + text + elementClose(name);
    }

    private String elementOpen(String name) {
        // Names are written without escaping, so they must be valid XML element names.
        return "<" + name + ">";
    }

    private String elementClose(String name) {
        return "</" + name + ">";
    }

    /**
     * Convenience method to obtain a property by xpath from the misc data of the widget in context. The widget may be
     * obtained from context by one of two keys. If no misc data or property is found, then null is returned (the same
     * as Map object behavior).
     *
     */
    public String getMiscProperty(String xpath) throws ApplicationException {

        String property = null;

        if (log.isDebugEnabled()) {
            log.debug("getMiscProperty, look for property=" + xpath);
        }

        // This may be obtained from context by one of two keys
        WCMBaseWidget widget = (WCMBaseWidget) getContext().get("CONTEXT_WIDGET");
        // The keys are literal strings. "CONTEXT_WIDGET" matches DefaultValueDef.CONTEXT_WIDGET.
        if (widget == null) {
            log.debug("getMiscProperty, widget context CONTEXT_WIDGET was null");
            // Consulted only when CONTEXT_WIDGET is absent, so a plain widget wins when both keys
            // are present.
            WCMBaseTransformingWidget baseTransformingWidget = (WCMBaseTransformingWidget) getContext().get("CONTEXT_TRANSFORMING_WIDGET");
            if (baseTransformingWidget != null) {
                widget = baseTransformingWidget.getBaseWidget();
                log.debug("getMiscProperty, context got widget from context CONTEXT_TRANSFORMING_WIDGET");
            } else {
                log.debug("getMiscProperty, widget context CONTEXT_TRANSFORMING_WIDGET was null");
            }
        } else {
            log.debug("getMiscProperty, context got widget from context CONTEXT_WIDGET");
        }

        // If no misc value is found then a warning is logged
        if (widget != null) {
            String miscData = widget.getMiscValue();
            // Blank misc data counts as none: no XPath runs and the result stays null.
            if (miscData != null && miscData.trim().length() > 0) {
                // Unescaped first so that HTML-escaped markup parses as XML.
                miscData = StringUtility.unescapeHTML(miscData);

                try {
                    // Any parse or XPath failure is rethrown as an ApplicationException with no
                    // message object. Only a missing widget or blank data yields null.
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
                log.warn("getMiscProperty, misc data was empty for this widget.");
            }
        } else {
            log.warn("getMiscProperty, widget not found in context.");
        }

        if (log.isDebugEnabled()) {
            log.debug("getMiscProperty, property=" + xpath + ", value=" + property);
        }

        // if the property is not found, then null is returned (the same as Map object behavior)
        return property;
    }
}
