package com.garderen.wcm.widgets.wcmrelator;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.ui.cm.ctm.shared.IR.ModelException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMFeatureException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlIntegerFeature;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.cm.ctm.shared.util.xml.XMLUtils;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.util.widgets.WidgetUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * WCMRelatorWidget is the VCM Widget version of the RelatorWidget. class, it
 * enables the editing of the attribute definitions.
 * @see WCMBaseRelatorWidget
 */
public class WCMRelatorWidget extends WCMBaseRelatorWidget implements WCMRelatorDef {
  private static ContextLogger log = LoggingManager.getContextLogger(WCMRelatorWidget.class);
  protected static DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
    .newInstance();

  protected VCMXmlIntegerFeature viewMaxPosition;

  protected VCMXmlStringFeature viewColumnList;

  protected VCMXmlStringFeature viewTranslatorClass;

  protected VCMXmlStringFeature orderingColumn;

  protected VCMXmlStringFeature sortType;

  protected VCMXmlStringFeature relatorCustomCif;

  protected VCMXmlStringFeature inlineEditing;

  public static final String WIDGET_START_TAG = "<widget>";

  public static final String WIDGET_END_TAG = "</widget>";

  /**
   * These are the setter parameter types that build tries, in the order String, Integer, Boolean.
   */
  private static Class[] CLASS_STRING = { String.class };

  private static Class[] CLASS_INTEGER = { Integer.class };

  private static Class[] CLASS_BOOLEAN = { Boolean.class };

  private static final String DEFAULT_TRANSLATOR_CLASSNAME = "com.garderen.wcm.widgets.translator.RelatorKeyTranslatorImpl";

  /**
   * WCMRelatorWidget constructor.
   */
  public WCMRelatorWidget() {
    super();
    setVisible(true);
    if (log.isDebugEnabled()) {
      log.debug("WCMBaseWidget constructor start");
    }
    // The setters dereference these feature fields, so every feature must be created here before
    // any setter or build call.
    addChild(viewMaxPosition = new VCMXmlIntegerFeature("viewMaxPosition", "viewMaxPosition",
      (short) 3));
    addChild(viewColumnList = new VCMXmlStringFeature("viewColumnList", "viewColumnList",
      (short) 3));
    // The translator class gets a default right after creation. A later build or edit overwrites
    // it, and the page service stores an empty string when the input is empty or invalid.
    addChild(viewTranslatorClass = new VCMXmlStringFeature("viewTranslatorClass",
      "viewTranslatorClass", (short) 3));

    // set default
    viewTranslatorClass.setString(DEFAULT_TRANSLATOR_CLASSNAME);
    
    addChild(inlineEditing = new VCMXmlStringFeature("inlineEditing", "inlineEditing",
          (short) 3));
    
    addChild(relatorCustomCif = new VCMXmlStringFeature("relatorCustomCif", "relatorCustomCif",
      (short) 3));

    addChild(sortType = new VCMXmlStringFeature("sortType", "sortType",
      (short) 3));

    addChild(orderingColumn = new VCMXmlStringFeature("orderingColumn", "orderingColumn",
      (short) 3));
    if (log.isDebugEnabled()) {
      log.debug("WCMBaseWidget constructor end");
    }

  }

  /**
   * WCMRelatorWidget constructor with parameters.
   *
   * @param xml the basis of the Relator Widget instance
   * @exception ApplicationException
   */
  public WCMRelatorWidget(String xml) throws ApplicationException {
    // Build runs after the no-arg constructor so that all features exist before their setters are
    // called reflectively.
    this();
    build(xml);
    if (log.isDebugEnabled()) {
      log.debug("Constructed & built");
    }
  }

  /**
   * Provide a WCMRelatorWidgetPageService instance
   */
  public VCMWidgetPageService getWidgetPageService() {
    return new WCMRelatorWidgetPageService();
  }

  public TransformingWidget getTransformingWidget(AttributeDefinitionData data) {
    return new WCMRelatorTransformingWidget(data);
  }

  /**
   * Overrides toXML() method to log the generated widget xml.
   */
  public String toXML() throws ModelException {
    String xml = super.toXML();
    if (log.isDebugEnabled()) {
      log.debug("toXML, generated xml=" + xml);
    }
    return xml;
  }

  /**
   * getViewMaxPosition.
   *
   * @return viewMaxPosition if it is set, else 0
   */
  public Integer getViewMaxPosition() {
    // An unset value reads as 0, never as null.
    if ((viewMaxPosition == null) || (viewMaxPosition.getInteger() == null)) {
      return new Integer(0);
    }
    return viewMaxPosition.getInteger();
  }

  /**
   * setViewMaxPosition.
   *
   * @param viewMaxPosition the viewMaxPosition to be set
   */
  public void setViewMaxPosition(Integer viewMaxPosition) {
    this.viewMaxPosition.setInteger(viewMaxPosition);
  }

  /**
   * getViewColumnList.
   *
   * @return viewColumnList
   */
  public String getViewColumnList() {
    // An empty feature reads as an empty string rather than null.
    return WidgetUtils.isEmpty(viewColumnList) ? "" : viewColumnList.getString();
  }

  /**
   * setViewColumnList.
   *
   * @param viewColumnList the string to be set
   */
  public void setViewColumnList(String viewColumnList) {
    this.viewColumnList.setString(viewColumnList);
  }

  /**
   * Gets the user specified Translator class name.
   */
  public String getViewTranslatorClass() {
    return WidgetUtils.isEmpty(viewTranslatorClass) ? "" : viewTranslatorClass.getString();
  }

  /**
   * Sets the translator class name.
   */
  public void setViewTranslatorClass(String viewTranslatorClass) {
    this.viewTranslatorClass.setString(viewTranslatorClass);
  }

  public Integer getMinEntries() {
	  return super.getMinEntries();
  }
  
  public Integer getMaxEntries() {
	  return super.getMaxEntries();
  }
  
  /**
   * set value of orderingColumn xml tag
   *
   * @param orderingColumn of relation object.
   */
  public void setOrderingColumn(String orderingColumn) {
    this.orderingColumn.setString(orderingColumn);
  }

  /**
   * getOrderingColumn.
   *
   * @return orderingColumn
   */
  public String getOrderingColumn() {
    return WidgetUtils.isEmpty(orderingColumn) ? "" : orderingColumn.getString();
  }

  /**
   * set value of sortType xml tag
   *
   * @param sortType
   *          of relation object.
   */
  public void setSortType(String sortType) {
    this.sortType.setString(sortType);
  }

  /**
   * getSortType.
   *
   * @return sortType
   */
  public String getSortType() {
    // Unlike the column list and ordering column getters, this returns the feature value without
    // an empty check.
    return sortType.getString();
  }

  /**
   * set value of relatorCustomCif xml tag
   *
   * @param customcif Cif
   */
  public void setRelatorCustomCif(String customcif) {
    this.relatorCustomCif.setString(customcif);
  }

  /**
   * getRelatorCustomCif.
   *
   * @return relatorCustomCif
   */
  public String getRelatorCustomCif() {
    return this.relatorCustomCif.getString();
  }
  
  /**
   * set value of inline editing xml tag
   *
   * @param inline inline editing flag
   */
  public void setInlineEditing(String inline) {
    this.inlineEditing.setString(inline);
  }

  /**
   * getInlineEditing.
   *
   * @return inline editing flag
   */
  public String getInlineEditing() {
    return this.inlineEditing.getString();
  }
  /**
   * indicate whether data management is possible
   *
   * @return false in VCM model
   */
  public boolean isDataManagementEnabled() {
    return false;
  }

  /**
   * indicate whether validation is possible
   *
   * @return false in VCM model
   */
  public boolean isValidationEnabled() {
    return false;
  }

  /**
   * indicate whether presentation is possible
   *
   * @return true in VCM model
   */
  public boolean isPresentationEnabled() {
    return true;
  }

  /**
   * indicate whether authorization is possible
   *
   * @return true in VCM model
   */
  public boolean isAuthorizedGroupsEnabled() {
    return true;
  }

  /**
   * indicate whether miscellaneous settings are possible
   *
   * @return true in VCM model
   */
  public boolean isMiscellaneousEnabled() {
    return true;
  }

  /**
   * Method getWidget.
   *
   * @param widget VCMWidget instance
   * @param xml the xml to be put to the widget instance
   * @return VCMWidget as result of setting of the widget
   */
  public static VCMWidget getWidget(WCMRelatorWidget widget, String xml) throws VCMFeatureException {
    // Wrapping the fragment in a widget element lets several sibling tags parse as one document.
    // Build then walks the root's children.
    String wd = WIDGET_START_TAG + xml + WIDGET_END_TAG;
    Document doc = null;
    try {
      doc = XMLUtils.parse(wd, false);
    } catch (IOException e) {
      throw new VCMFeatureException(null, null, e);
    } catch (SAXException e) {
      throw new VCMFeatureException(null, null, e);
    } catch (ParserConfigurationException e) {
      throw new VCMFeatureException(null, null, e);
    }
    widget.build(doc.getDocumentElement());
    return widget;
  }

  /**
   * getWidget
   *
   * @param xml the new xml string for the widget
   * @return VCMWidget instance for the specified xml
   */
  public static VCMWidget getWidget(String xml) throws VCMFeatureException {
    return getWidget(new WCMRelatorWidget(), xml);
  }

  /**
   * build widget data for build from data node
   *
   * @param node the widget root node
   * @return this widget
   * @exception VCMFeatureException
   */
  public Object build(Node node) throws VCMFeatureException {
    if (log.isDebugEnabled()) {
      log.debug("build - started");
    }
    // Each child element name maps to a setter by capitalising its first letter, so
    // viewMaxPosition calls setViewMaxPosition. Only the first child node's value is used.
    NodeList children = node.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node currentItem = children.item(i);
      String nodeName = currentItem.getNodeName();
      String methodName = "set" + nodeName.substring(0, 1).toUpperCase() + nodeName.substring(1);
      // Whitespace text nodes between elements have no child, so they take the empty branch and
      // are only logged.
      Node dataNode = currentItem.getFirstChild();
      // if non empty tag
      if (dataNode != null) {
        Object data = null;
        String dataString = dataNode.getNodeValue();
        // A String setter wins over Integer and Boolean setters of the same name. Only public
        // methods are found, inherited ones included.
        Method setter = getSetter(methodName, CLASS_STRING);
        if (setter != null) {
          log.debug("build widget, " + methodName + "(String)=" + dataString);
          data = dataString;
        } else {
          setter = getSetter(methodName, CLASS_INTEGER);
          if (setter != null) {
            log.debug("build widget, " + methodName + "(Integer)=" + dataString);
            // An empty value leaves data null, so the setter is skipped and the current value is
            // kept. A non-numeric value throws NumberFormatException out of build.
            if ((dataString != null) && !dataString.equals("")) {
              data = new Integer(dataString);
            }
          } else {
            setter = getSetter(methodName, CLASS_BOOLEAN);
            if (setter != null) {
              log.debug("build widget, " + methodName + "(Boolean)=" + dataString);
              if ((dataString != null) && !dataString.equals("")) {
                // Any text other than true, in any letter case, gives false.
                data = new Boolean(dataString);
              }
            } else {
              log.warn("build widget, " + methodName + " method not found, ignoring");
            }
          }
        }
        // Names with no matching setter are skipped with a warning rather than failing the build.
        if ((setter != null) && (data != null)) {
          try {
            Object[] args = { data };
            setter.invoke(this, args);
          } catch (IllegalAccessException e) {
            String errorMsg = "Exception trying to set method=" + methodName;
            log.error(errorMsg, e);
            throw new VCMFeatureException(errorMsg, null, e);
          } catch (InvocationTargetException e) {
            String errorMsg = "Exception trying to set method=" + methodName;
            log.error(errorMsg, e);
            throw new VCMFeatureException(errorMsg, null, e);
          }
        }
      } else {
        log.debug("build widget, " + methodName + "=(empty)");
      }
    }
    if (log.isDebugEnabled()) {
      log.debug("build - complete");
    }
    return this;
  }

  /**
   * get the setter method for flags and parameters
   *
   * @param methodName name of method
   * @param type class type of single input parameter
   * @return null if there is no such method
   * @throws VCMFeatureException
   */
  public Method getSetter(String methodName, Class[] type) throws VCMFeatureException {
    Method setter = null;
    try {
      // getMethod needs an exact parameter type match, so a setter that takes a primitive int or
      // boolean would not be found.
      setter = getClass().getMethod(methodName, type);
    } catch (NoSuchMethodException e) {
      if (log.isDebugEnabled()) {
        log.debug("no public method=" + methodName + " of type=" + type[0].getName()
          + " in widget class, ignoring");
      }
    }
    return setter;
  }

}
