package com.garderen.wcm.xml;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.util.widgets.WidgetErrorCode;
import com.garderen.wcm.util.widgets.WidgetUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import weblogic.xml.xpath.DOMXPath;
import weblogic.xml.xpath.XPathException;

/**
 * This class provides useful methods for working with XML and the DOM.
 *
 */

public class XMLUtils {
  private static ContextLogger log = LoggingManager.getContextLogger(
      XMLUtils.class);

  /**
   * These names are not final, so reassigning them changes what getTestNodeSet builds.
   */
  public static String TEST_ELEMENT_NAME_DOC = "aDoc";
  public static String TEST_ELEMENT_NAME_CHILD = "aChild";

  /**
   * This takes a escaped xml string and returns the proper xml document
   * For example, replace &lt;aElement&gt;aValue&lt;/aElement&gt;' with
   * '<aElement>aValue</aElement>'
   *
   * @param sourceString  escaped xml content
   * @return the DOM node containing the first element included within the document
   * @throws ParserConfigurationException
   * @throws IOException
   * @throws SAXException
   */
  public static Node escapedXmlStringToNode(String sourceString)
      throws ParserConfigurationException, IOException,
      SAXException {
    if (log.isDebugEnabled()) {
      log.debug("exacpedXmlStringToNode sourceString=" + sourceString);
    }

    //replace &lt; with < and &gt; with >
    String properXMLDoc = sourceString.replaceAll("\\&[lL][tT];", "<");
    // Only &lt; and &gt; are unescaped, in any letter case (so &LT; too). Other entities are
    // passed through unchanged.
    properXMLDoc = properXMLDoc.replaceAll("\\&[gG][tT];", ">");
    if (log.isDebugEnabled()) {
      log.debug("exacpedXmlStringToNode translatedString=" + properXMLDoc);
    }

    return XMLUtils.xmlStringToNode(properXMLDoc);
  }

   /**
   * Converts a String containing xml-data to the corresponding DOM node.
   * @param sourceString a <code>String</code> containing xml-data
   * @return the DOM node containing the parsed xml data
   * @throws ParserConfigurationException
   * @throws IOException
   * @throws SAXException
   */
  public static Node xmlStringToNode(String sourceString)
      throws ParserConfigurationException, IOException,
      SAXException {
    if (log.isDebugEnabled()) {
      log.debug("stringToNode sourceString=" + sourceString);
    }
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    // do not resolve external entities
    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
    // Both features must be set before newDocumentBuilder below, which takes the factory's
    // settings. With them off, external general and parameter entities are not included in the
    // parsed result.
    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    DocumentBuilder db = dbf.newDocumentBuilder();
    // The parser reads bytes, so the string is encoded first. "UTF8" is the JDK alias for UTF-8.
    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(sourceString
                                                .getBytes("UTF8"));
    //parse the string creating a new Document object
    Document doc = db.parse(byteArrayInputStream);
    Element docElement = doc.getDocumentElement();
    if (log.isDebugEnabled()) {
      String docElementName = null;
      // This null check only protects the debug message. The element itself is returned as it is.
      if (docElement != null) {
        docElementName = docElement.getNodeName();
      }
      log.debug("stringToNode parse successful docElement=" + docElementName);
    }
    // Returns the root element, not the Document. Callers that need the Document must go through
    // getOwnerDocument.
    return docElement;
  }

  /**
   * Builds a sample node under a "root" element, holding three child
   * elements with text content.
   */
  public static Node getTestNodeSet()
      throws ParserConfigurationException {

    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    DocumentBuilder db = dbf.newDocumentBuilder();

    Document doc = db.newDocument();

    //Wrap a root element around the test node
    Element root = doc.createElement("root");
    doc.appendChild(root);

    Node header = root.appendChild(doc.createElement(
        TEST_ELEMENT_NAME_DOC));
    int childNumber = 3;
    // Children are added counting down, so their texts read aChildText3, aChildText2, aChildText1
    // in document order.
    while (childNumber > 0) {
      Node level = header.appendChild(doc.createElement(
          TEST_ELEMENT_NAME_CHILD));
      level.appendChild(doc.createTextNode(
          TEST_ELEMENT_NAME_CHILD + "Text" + childNumber));
      --childNumber;
    }
    // Returns the aDoc element, not "root". Queries that start from it see "root" as its parent.
    return header;
  }


  /**
   * Run an XPath expression against a node and returns a string.
   *
   * @param node          the node to run the query against
   * @param xPathExpr     a String containing the XPath expression
   * @return the result of the XPath query
   * @throws XPathException
   */
  public static String getStringByXPath(Node node,
                                        String xPathExpr)
      throws XPathException {
    DOMXPath xPath = new DOMXPath(xPathExpr);
    String result = xPath.evaluateAsString(node);
    return result;
  }
  /**
   * Each string overload parses the document again on every call.
   */
  public static String getStringByXPath(
      String xmlDoc,
      String xPathExpr)
      throws XPathException, IOException, ParserConfigurationException, SAXException{
    return getStringByXPath(xmlStringToNode(xmlDoc), xPathExpr);
  }
  public static Set getNodeByXPath(
      Node node,
      String xPathExpr)
      throws XPathException {
    DOMXPath path = new DOMXPath(xPathExpr);
    Set result = path.evaluateAsNodeset(node);
    return result;
  }
  public static Set getNodeByXPath(
      String xmlDoc,
      String xPathExpr)
      throws XPathException, IOException, ParserConfigurationException, SAXException{
    return getNodeByXPath(xmlStringToNode(xmlDoc), xPathExpr);
  }
  /**
   * Uses an identity transformer (newTransformer with no stylesheet), so the document is written
   * out unchanged into the caller's writer. Any failure, including factory setup, is rethrown as
   * an ApplicationException with code UNKNOWN and the document attached.
   */
  public static void writeToString(Document doc, StringWriter out)
  throws ApplicationException{

  try{
      DOMSource domSource = new DOMSource(doc);
      StreamResult streamResult = new StreamResult(out);
      TransformerFactory tf = TransformerFactory.newInstance();
      Transformer transformer = tf.newTransformer();
      transformer.transform(domSource, streamResult);
    }catch(Exception ex){
      throw WidgetUtils.getApplicationException(
          WidgetErrorCode.UNKNOWN, doc, "Exception in creating String from DOM object", ex);
    }
  }

}
