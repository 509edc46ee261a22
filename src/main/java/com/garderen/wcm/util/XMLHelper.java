package com.garderen.wcm.util;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.exolab.castor.xml.MarshalException;
import com.garderen.exolab.castor.xml.Marshaller;
import com.garderen.exolab.castor.xml.ValidationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.org.apache.xml.internal.serialize.OutputFormat;
import com.garderen.org.apache.xml.internal.serialize.XMLSerializer;
import com.garderen.wcm.util.widgets.WidgetErrorCode;
import com.garderen.wcm.util.widgets.WidgetUtils;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class XMLHelper implements Serializable {
    private static ContextLogger logger = LoggingManager
            .getContextLogger(XMLHelper.class);
    
    /**
     * One factory is configured once for all calls; each call takes its own parser from it, so the
     * settings below apply to every reformat.
     */
    private static SAXParserFactory mFactory=SAXParserFactory.newInstance();
    
    static{ 
        // No ErrorHandler is set on the reader, so validation errors do not stop the parse; only
        // fatal well-formedness errors do.
        mFactory.setValidating(true);
        mFactory.setNamespaceAware(true);
        try {
            // These turn off loading of external entities. A parser that rejects them throws here
            // and the failure is ignored, so the resolver in xmlReformat still keeps entities from
            // being fetched.
            mFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            mFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) {
            // parser does not support these features; entities are resolved locally below
        }
    }
    
    /**
     * Returns the input re-serialized as indented UTF-8 text. It never throws: any failure,
     * including a null input, returns a message with the exception class, its message and the
     * input appended, so a caller cannot tell failure from success by exception.
     */
    public static String xmlReformat(String xmlString) {
        try
        {
            ByteArrayInputStream bis = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));
            InputSource is=new InputSource(bis);
            XMLReader reader=mFactory.newSAXParser().getXMLReader();
            // Every external entity and DTD resolves to empty input, so nothing is read from
            // outside the string, even with validation on.
            reader.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            XMLSerializer textOutput=new XMLSerializer();
            // The third argument turns indentation on.
            OutputFormat of=new OutputFormat("Text", "UTF-8",true);
            textOutput.setOutputFormat(of);
            StringWriter stringWriter = new StringWriter();
            textOutput.setOutputCharStream(stringWriter);
            // The serializer takes SAX events straight from the reader and writes into
            // stringWriter, so no DOM is built.
            reader.setContentHandler(textOutput.asContentHandler());
            reader.parse(is);
            return stringWriter.toString();
        }catch(Exception e){
            return XMLHelper.class.getName() + " : " + e.getClass().getName() + " : " + e.getMessage() + "for xml:\n"+xmlString;
        }
        
        
    }

    /**
     * Marshals the given object to an XML string using Castor.
     * 
     * @param obj
     *            java.lang.Object
     * @return java.lang.String
     * @exception com.garderen.as.client.exception.ApplicationException
     */
    public static String marshalToString(Object obj) throws ApplicationException {
        StringWriter sw = new StringWriter();
        try {
            // Both Castor failures below map to the same ERR_MARSHAL code, with the original
            // exception kept as the cause.
            Marshaller.marshal(obj, sw);
        } catch (ValidationException e) {
            throw WidgetUtils.getApplicationException(
                    WidgetErrorCode.ERR_MARSHAL, null, null, e);
        } catch (MarshalException e) {
            throw WidgetUtils.getApplicationException(
                    WidgetErrorCode.ERR_MARSHAL, null, null, e);
        }
        return sw.toString();
    }

    /**
     * A notional wrapper for the JAXP transformer that applies
     * an XSL stylesheet to a given unit of XML data. The parameter
     * names are self-explanatory. 
     * @param xml A unit of XML data as a StreamSource
     * @param xsl The XML stylesheet as a StreamSource
     * @param result The output as a StreamResult
     * @param params  A java.util.Map CONTAINING ONLY STRINGS
     * @return The same data that is pushed to the result.
     * @throws javax.xml.transform.TransformerConfigurationException
     * @throws javax.xml.transform.TransformerException
     * @exception javax.xml.transform.TransformerConfigurationException
     * @exception javax.xml.transform.TransformerException
     */
    public static Result transform(Source xml, Source xsl, Result result,
            Map params) throws TransformerConfigurationException,
            TransformerException {
        // A new factory is built on every call; nothing is cached between transforms.
        TransformerFactory tFactory = TransformerFactory.newInstance();
        try {
            // An empty value blocks all external DTD access during the transform. Implementations
            // that do not know the attribute throw IllegalArgumentException, which is ignored, and
            // the transform then runs without this limit.
            tFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        } catch (IllegalArgumentException e) {
            // attribute not supported by this transformer implementation
        }

        Transformer transformer = tFactory.newTransformer(xsl);

        transformer.clearParameters();
        // Don't forget this - this is a Java Map!

        if (params != null) {
                // Keys and values are cast to String, so any other type throws ClassCastException
                // before the transform starts.
                Iterator it=params.keySet().iterator();
                while(it.hasNext()){
                    String key=(String)it.next();
                    String val=(String)params.get(key);
                    transformer.setParameter(key, val);
                }                   
        }
        
        transformer.transform(xml, result);
        // This is the same object the caller passed in; the output has already been written into
        // it.
        return result;
    }

    /**
     * Convenience method where parameters are strings for input and output.
     * @param xml A unit of XML data as a string
     * @param xslt The XML stylesheet as a string
     * @param params Same parameter map as above
     * @throws com.garderen.as.client.exception.ApplicationException
     * @throws javax.xml.transform.TransformerConfigurationException
     * @throws javax.xml.transform.TransformerException
     * @exception com.garderen.as.client.exception.ApplicationException
     * @exception javax.xml.transform.TransformerException
     */
    public static String transform(String xml, String xslt, Map params)
            throws ApplicationException, TransformerConfigurationException,
            TransformerException {
        GeneralUtils.assertNull("XML", xml);
        // A null or empty stylesheet returns the XML unchanged without parsing it.
        if (StringUtility.isEmpty(xslt)) {
            return xml;
        }

        StringWriter sout = new StringWriter();
        StreamResult sres = new StreamResult(sout);
        StringReader sr_xml = new StringReader(xml);
        Source src_xml = new StreamSource(sr_xml);

        StringReader sr_xslt = new StringReader(xslt);
        Source src_xslt = new StreamSource(sr_xslt);

        transform(src_xml, src_xslt, sres, params);
        return sout.toString();
    }

    public static String mkXmlNode(String node, String value) {
        return mkXmlNode(node, value, false);
    }

    /**
     * Neither the node name nor the value is escaped. An empty value gives a self-closing element.
     * For example ("a", "x") gives "<a>x</a>", ("a", "") gives "<a/>", and with isCdata the value
     * is wrapped as "<a><![CDATA[x]]></a>".
     */
    public static String mkXmlNode(String node, String value, boolean isCdata) {
        StringBuffer result = new StringBuffer();
        if (WidgetUtils.isEmpty(value)) {
            result.append("<").append(node).append("/>");
        } else {
            result.append("<").append(node).append(">");
            if (!WidgetUtils.isEmpty(value)) {
                if (isCdata) {
                    result.append("<![CDATA[").append(value).append("]]>");
                } else {
                    result.append(value);
                }
            }
            result.append("</").append(node).append(">");
        }
        return result.toString();
    }

    // this is really fast-n-dirty method to parse the XML for the given tag:
    public static String getXmlValue(String xml, String nodeName) {
        return getXmlValue(xml, nodeName, 1);
    }

    /**
     * Matches only the exact tag "<name>", so a start tag with attributes is never found. The
     * result is the empty string, never null, when either tag is missing.
     */
    public static String getXmlValue(String xml, String nodeName, int position) {
        String xmlValue = "";
        String startTag = "<" + nodeName + ">";
        String endTag = "</" + nodeName + ">";

        int startPos = -1; 
        // Finds the position-th start tag, each search starting one character after the last
        // match. A position of 0 or less leaves startPos at -1 and gives "". For example, position
        // 2 in "<a>1</a><a>2</a>" gives "2".
        for (int i=0; i<position; i++)
            startPos = xml.indexOf(startTag, startPos+1);
        
        int endPos = 0; 
        // The nearest end tag after the start tag is taken, so with nested elements of the same
        // name the value stops at the first inner close.
        if (startPos >= 0)
            endPos = xml.indexOf(endTag, startPos);

        if (startPos >= 0 && endPos > 1) {
            xmlValue = xml.substring((startPos + startTag.length()), endPos);
        }

        return xmlValue;
    }

}
