package com.garderen.wcm.widgets.wcmrelator;

import com.garderen.as.client.common.AppObjectId;
import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.ui.cm.coe.COEUtils;
import com.garderen.as.ui.cm.coe.struts.form.RelatorAddForm;
import com.garderen.as.ui.cm.coe.struts.logic.ObjectEditorLogic;
import com.garderen.as.ui.cm.coe.struts.logic.WidgetManager;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.as.ui.common.widgets.RelatorWidget;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.util.XMLHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedMap;

import javax.servlet.http.HttpServletRequest;

/**
 * WCMRelatorUtil is Utility class for Relator.
 */
public class WCMRelatorUtil {
  private static ContextLogger log = LoggingManager.getContextLogger(WCMRelatorUtil.class.getName());

  public static final String RELATOR_XML_NODE_NAME = "wcmrelatordata";
  public static final String RELATOR_XML_ROW_NAME = "row";
  public static final String RELATOR_XML_COLUMN_NAME = "column";

  /**
   * return XML for WCM Relator Widget
   * @param ao
   * @return
   */
  public static String getRelatorXML(AttributedObject[] ao) {
    StringBuffer relatorXML = new StringBuffer();
    StringBuffer rowsb = new StringBuffer();
    StringBuffer colsb;
    boolean visible;
    boolean summary;
    String s;
    try {
      // Each object yields one row, even when none of its attributes qualify, so the row count
      // always equals ao.length. For three objects the result holds three row nodes inside one
      // wcmrelatordata node.
      for (int j = 0; j < ao.length; j++) {
        AttributeData ads[] = ao[j].getAttributes();
        colsb = new StringBuffer();
        for (int k = 0; k < ads.length; k++) {
          AttributeDefinitionData attrDef = ads[k].getAttributeDefinition();
          visible = attrDef.getVisible();
          summary = attrDef.getSummary();
          // Only attributes that are both visible and summary become columns, in the order
          // getAttributes returns them. The value is cast to String, so a non-String value fails
          // the whole call.
          if (visible && summary) {
            s = (String) ads[k].getValue();
            colsb.append(XMLHelper.mkXmlNode(RELATOR_XML_COLUMN_NAME, s, false));
          }
        }
        rowsb.append(XMLHelper.mkXmlNode(RELATOR_XML_ROW_NAME, colsb.toString(), false));
      }
      relatorXML.append(XMLHelper.mkXmlNode(RELATOR_XML_NODE_NAME, rowsb.toString(), false));
    } catch (ApplicationException ae) {
      log.debug(ae);
      throw new RuntimeException(ae);
    } catch (Throwable ae) {
      log.debug(ae);
      throw new RuntimeException(ae);
    }
    return relatorXML.toString();
  }

  /**
   * Builds the same XML from the keys of sMap, which must be AttributedObject instances; the map
   * values are not read. Rows follow the map's key order when ascOrder is true and the reverse
   * order otherwise.
   */
  public static String getRelatorXML(SortedMap sMap, boolean ascOrder) {
    StringBuffer relatorXML = new StringBuffer();
    StringBuffer rowsb = new StringBuffer();
    Iterator iter = sMap.keySet().iterator();
    AttributedObject ao = null;
    AttributeData ads[] = null;
    LinkedList ll = new LinkedList();
    StringBuffer colsb = new StringBuffer();
    try {
      while (iter.hasNext()) {
        ao = (AttributedObject) iter.next();
        ads = ao.getAttributes();
        colsb = new StringBuffer();
        for (int k = 0; k < ads.length; k++) {
          AttributeDefinitionData attrDef = ads[k].getAttributeDefinition();
          boolean visible = attrDef.getVisible();
          boolean summary = attrDef.getSummary();
          if (visible && summary) {
            String s = (String) ads[k].getValue();
            colsb.append(XMLHelper.mkXmlNode(RELATOR_XML_COLUMN_NAME, s, false));
          }
        }
        // order of position value of the relation object, i.e.
        // ascending or descending
        if (ascOrder)
          ll.addLast(colsb.toString());
        else
          ll.addFirst(colsb.toString());
      }
    } catch (ApplicationException ae) {
      // Unlike the array version, an ApplicationException only stops the loop; the rows collected
      // so far are still written out below.
      log.debug(ae);
    }
    // Prepending in descending mode reverses the map order: keys a, b, c give rows c, b, a.
    int listLen = ll.size();
    for (int i = 0; i < listLen; i++)
      rowsb.append(XMLHelper.mkXmlNode(RELATOR_XML_ROW_NAME, (String) ll.get(i), false));
    relatorXML.append(XMLHelper.mkXmlNode(RELATOR_XML_NODE_NAME, rowsb.toString(), false));
    return relatorXML.toString();
  }

  /**
   * Looks for the first request parameter whose name starts with "relatorId_"
   * and has a non-empty value, and returns the WCMRelatorTransformingWidget
   * stored in the request under that value.
   *
   * @param request
   * @return
   */
  public static WCMRelatorTransformingWidget getTransformingWidget(HttpServletRequest request) {
    WCMRelatorTransformingWidget relatorTransWidget = null;
    String widgetId = null;

    try {
      // The first parameter with the prefix and a non-empty value wins, and prefixed parameters
      // with empty values are skipped. Which one comes first depends on the order
      // getParameterNames returns.
      Enumeration paramNames = request.getParameterNames();
      String prefix = "relatorId_";
      while (paramNames.hasMoreElements()) {
        String name = (String)paramNames.nextElement();
        if (! name.startsWith(prefix)) {
          continue;
        }
        widgetId = request.getParameter(name);
        if(log.isDebugEnabled()) {
           log.debug("Found parameter prefix match '" + name + "' with id '" + widgetId + "'");
        }
        if ((widgetId == null) || (widgetId.length() == 0)) {
           continue;
        }
        // Found our values
        break;
      }
      if ((widgetId == null) || (widgetId.length() == 0)) {
        if(log.isDebugEnabled()) {
           log.debug("Missing relator id in relator remove command.");
        }
        relatorTransWidget = null;
      }
      // The parameter value is the name of a request attribute that holds the widget.
      relatorTransWidget = (WCMRelatorTransformingWidget) (Object) request
      .getAttribute(widgetId);
      return relatorTransWidget;
    } catch (Exception ae) {
      log.debug(ae);
    }
    return relatorTransWidget;
  }

  /**
   * Returns the relation data associate with the attribute definition id.
   * @param widgetMgr - holds the list of widgets and their current states.
   * @param attrDefId - the id of an attribute definition.
   * @return
   */
  public static RelationData findRelationByAttrDefId(WidgetManager widgetMgr, String attrDefId) {
    // Returns null when no widget matches or it has no definition data. Otherwise the definition's
    // parent data must be a RelationData, or the cast throws.
    IWidget widget = widgetMgr.findWidgetByAttrDefId(attrDefId);
    if (widget == null) {
      return null;
    }
    AttributeDefinitionData data = widget.getAttributeDefinitionData();
    if (data == null) {
      return null;
    }
    return (RelationData) ((Object) data.getParentData());
  }

  /**
   * Get ready to start. Put the widget list into the request
   * object (sorted in the proper order).
   * @param widgetList
   * @param ctype
   * @param request
   */
  public static void setup(IWidget[] widgetList, ContentType ctype, HttpServletRequest request) {
    SortedMap sortedWidgets = ObjectEditorLogic.sortWidgets(widgetList);
    // Readers must use this exact attribute key to get the sorted widgets.
    request.setAttribute("ui.common.widget.Widgets", sortedWidgets);
    COEUtils.setupCustomJSP(request, ctype);
  }


  /**
   * Returns the row key of the RelatorAddForm object without its relator prefix.
   * @param raForm - RelatorAddForm object
   * @return
   */
  private static String findRowKeyToEdit(RelatorAddForm raForm) {
    // Null or empty keys are returned unchanged. Otherwise the key is taken to start with the
    // prefix for this relator id, and only the prefix length is cut off, so a key shorter than the
    // prefix throws StringIndexOutOfBoundsException.
    String rowKey = raForm.getRowKey();
    if (rowKey == null || rowKey.length() <= 0)
      return rowKey;
    String idPrefix = RelatorWidget.buildRowKeyPrefix(raForm.getRelatorId());
    int prefixSize = idPrefix.length();
    rowKey = rowKey.substring(prefixSize);
    return rowKey;
  }


  /**
   * Returns the row to be edited as specified by a row key in the RelatorAddForm object.
   * @param raForm - RelatorAddForm object
   * @param parentRelation - the parent type object
   * @param rdata - relation data for the row object.
   * @return
   * @throws ApplicationException
   */
  public static AttributedObject getRelationAttribute(RelatorAddForm raForm,
    AttributedObject parentRelation, RelationData rdata) throws ApplicationException {
    String rowKey = findRowKeyToEdit(raForm);
    // No row key means nothing is being edited, so no lookup is made.
    if ( (rowKey == null) || (rowKey.length() <= 0)) {
      return null;
    }
    return parentRelation.getRelationInstance(new AppObjectId(rowKey));
  }


    /**
      * Returns the rows that are not pending addition.
      */
   public static AttributedObject[] removePendingRows(AttributedObject[] rows) {
     // Null in gives null out, and an empty array gives an empty array. Kept rows stay in their
     // original order, and a null element throws.
     if(rows == null) return null;
     List tempList = Arrays.asList(rows);
     List   newList = new ArrayList();
     Iterator iter = tempList.iterator();
     while(iter.hasNext()) {
       AttributedObject row = (AttributedObject)iter.next();
       if(! row.isPendingAdd()) {
         newList.add(row);
       }
    }
    AttributedObject[] updatedRows = new AttributedObject[newList.size()];
    updatedRows = (AttributedObject[])newList.toArray(updatedRows);
    return updatedRows;
  }

}
