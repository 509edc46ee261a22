/*
 * Turns a submitted content relator widget into the rows of a relation on the item being edited.
 * populateInstance first checks that the relator and its sub-table column agree in id type and
 * object types. It then finds the ContentRelationInstance that owns the relation and reads two
 * form parameters keyed by the widget's form name: the relator XML and the column metadata.
 * createSortedRelations merges those with the existing relation rows and with any file uploaded
 * this session, and the result replaces the relation. updateAttribute, getColumnValue and
 * convertValue fill each new row, pairing XML columns with metadata entries by position.
 */
package com.garderen.wcm.widgets.wcmcontentrelator;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentRelationInstance;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.common.ref.ObjectTypeRef;
import com.garderen.as.client.exception.ASErrorCode;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.ui.cm.coe.struts.logic.ObjectEditorLogic;
import com.garderen.as.ui.common.UiCommonMsg;
import com.garderen.as.ui.common.util.managedobject.ContentUtils;
import com.garderen.as.ui.common.util.session.VgnSession;
import com.garderen.as.ui.common.util.session.VgnSessionMgr;
import com.garderen.as.ui.common.widgets.FileTransformingWidget;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.as.ui.common.widgets.UiCommonWidgetsMsg;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.common.msg.WidgetErrorMsg;
import com.garderen.wcm.common.msg.WidgetMsg;
import com.garderen.wcm.util.widgets.WidgetErrorCode;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.wcm.widgets.wcmrelator.WCMBaseRelatorSubmitListener;
import com.garderen.wcm.xml.XMLUtils;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Submit listener for the content relator widget; it expects the event's widget to be a
 * WCMContentRelatorTransformingWidget whose relator widget is a WCMContentRelatorWidget.
 */
public class WCMContentRelatorSubmitListener extends WCMBaseRelatorSubmitListener
{
  /**
   * Shared by all instances; most messages are guarded by isDebugEnabled so string building is
   * skipped when debug is off.
   */
  private static ContextLogger logger = LoggingManager.getContextLogger(WCMContentRelatorSubmitListener.class.getName());



  /**
   * Rebuilds the relation rows on the edited object from the request. The setup check runs before
   * the try block, so its ValidationException reaches the caller unwrapped. Inside the try, any
   * exception is logged and rethrown as an ApplicationException with widget error message 37, and
   * that includes the ApplicationExceptions raised here.
   */
  @Override
public void populateInstance(WidgetSubmitEvent event)
    throws AuthorizationException, ApplicationException, ValidationException
  {
    if (logger.isDebugEnabled()) {
      logger.debug("Entering RelatorSubmitListener populateInstance");
    }
    validateContentRelatorSetup(event);
    try {
      IAttributedObject attributedObject = event.getAttributedObject();
      ContentRelationInstance aoCRI = null;
      String targetRelationName = null;
      ContentType ctype = event.getContentType();
      ContentTypeRef ref = new ContentTypeRef(ctype);
      //Calling the transforming widget for the relator widget
      IWidget widget = event.getWidget();
      WCMContentRelatorTransformingWidget transformWidget = null; 
      AttributeDefinitionData data = widget.getAttributeDefinitionData();
      // Primary key value of the edited object, later attached as the referenced value of each new
      // row's reference column.
      AttributeData primaryKeyAttribute = attributedObject.getAttribute(data.getReferencedAttributeDefinitionName());
      try
      {
        transformWidget = (WCMContentRelatorTransformingWidget) widget;
      }
      catch (Exception ex)
      {
        // Reached when the widget is not the transforming relator type, since the cast then throws
        // ClassCastException.
        throw WidgetUtils.getApplicationException(WidgetErrorCode.ILLEGAL_STATE, this, null, new Exception("FeatureException in Content Relator CCE widget submit listener", ex));
      }

      HttpServletRequest request = event.getRequest();
      String paramId = widget.getFormName();
      String isDirty = "true";
      // Attempt to Get the related propertyData
      AttributeDefinitionData relAttrDef = data.followReferencedAttributeDefinition();
      RelationData referencedRelation = (RelationData) relAttrDef.getParentData();
      String realRelationName = referencedRelation.getName();

      if ( isDirty.equalsIgnoreCase("false") )
      {
        //We didn't make changes to this field, we shouldn't update it.
        return;
      }
      
      //  Locate the correct AttributedObject to update
      if ( attributedObject instanceof ContentRelationInstance )
      {
        // The event may carry either the relation instance itself or a whole content item; for a
        // content item its top user-data relation is the starting point.
        aoCRI = (ContentRelationInstance) attributedObject;
      }
      else if ( attributedObject instanceof ContentInstance )
      {
        aoCRI = ((ContentInstance)attributedObject).getUserDataTopRelation();
      }
      else
      {
        // Stays empty when the object is null, so the error message still gets a class name
        // argument.
        String className = "";
        if ( attributedObject != null )
        {
          className = attributedObject.getClass().getName();
        }
        if ( logger.isDebugEnabled() )
        {
          logger.debug("Received unexpected object type " + className + " in submit event." +
                "  Expected ContentRelationInstance or ContentInstance.");
        }
        MsgObject msg = UiCommonWidgetsMsg.getMsgObject("34", className);
        throw ApplicationException.getOne(ASErrorCode.INVALID_PARAMETER, this, msg);
      }

      //  Use the AttributedObject's object as a start point to traverse the object tree
      //  If the target relation name doesn't match the actual name
      //we need to traverse the entities to find the correct ContentRelationInstance
      //if it exists
      targetRelationName = aoCRI.getRelationName();

      if (logger.isDebugEnabled()) logger.debug("\t Given parent: "+targetRelationName+" Real parent: " +realRelationName);

      // When the starting relation is not the one owning the referenced attribute, its child
      // relations are searched for one with that name; if none exists the submit fails with
      // OBJECT_NOT_FOUND_ERROR.
      if (!realRelationName.equals(targetRelationName) )
      {
        if ( logger.isDebugEnabled() )
        {
          logger.debug("\t Given relation name didn't match actual parent name, finding the correct ContentRelationInstance");
        }

        //  Search the given aoCRI and all of it's child relationships
        attributedObject = ObjectEditorLogic.findRelationInstance(aoCRI, realRelationName);

        if ( attributedObject == null)
        {
          //  Couldn't find the right ContentRelationInstance
          if ( logger.isDebugEnabled() )
          {
            logger.debug("Failed to find parent, throwing exception.");
          }
          MsgObject msg = UiCommonWidgetsMsg.getMsgObject("33");
          throw ApplicationException.getOne(ASErrorCode.OBJECT_NOT_FOUND_ERROR, this, msg);
        }
        else
        {
          if ( logger.isDebugEnabled() )
          {
            logger.debug("\t Found relation "+realRelationName);
          }
        }
      }

      // Ensures the referenced attribute is present on the target relation, creating it with a
      // null value when absent, before its relation rows are read or replaced.
      AttributeData attr = attributedObject.getAttribute(relAttrDef.getName());
      if (attr == null)
      {
        if (logger.isDebugEnabled()) logger.debug("\t Attribute definition didn't exist on relation "+realRelationName+", adding it.");
        attr = new AttributeData(relAttrDef, null, ref);
      }
      attributedObject.setAttribute(attr);

      // Get the existing relation to update
      RelationData rdata = (RelationData) data.getParentData();
      // Existing rows of the widget's own relation; a null result becomes an empty array so
      // createSortedRelations can loop over it.
      AttributedObject[] aos = (AttributedObject[]) ObjectEditorLogic.getRelations(attributedObject, rdata);
      
      String orderCol = transformWidget.getOrderingColumn();
      String sortType = ((WCMContentRelatorWidget) transformWidget.getRelatorWidget()).getSortType();
      
      // The ordering column is configured as a column source; it is mapped to the attribute name
      // used by getAttribute, and becomes "" when nothing matches.
      orderCol = getXMLAttributeName (ctype, orderCol);
      
      String subCol = transformWidget.getSubTableColumn();
      // Column metadata that tells getColumnValue which XML column belongs to which column source;
      // when it is absent, existing rows are all kept as they are.
      String colMetaData = request.getParameter("relatorMetadata"+paramId);

      if (aos == null) {
        aos = new AttributedObject[0];
      }

      try {
        // Without relator XML an empty root is parsed, so no rows come from the form but existing
        // rows and an uploaded file are still handled.
        String relatorXML = request.getParameter("relatorxml"+paramId);
        if(relatorXML == null)
          relatorXML = "<wcmrelatorxml></wcmrelatorxml>";
        // create the rows which are new
        aos = createSortedRelations(relatorXML, aos, orderCol, ref, data, primaryKeyAttribute, subCol, colMetaData, sortType, event);
      }
      catch (IOException e) {
        logger.error(e.getMessage(), e);
        throw WidgetUtils.getApplicationException(this, WidgetErrorMsg.getMsgObject("37"), e);
      }
      catch (ParserConfigurationException e) {
        logger.error(e.getMessage(), e);
        throw WidgetUtils.getApplicationException(this, WidgetErrorMsg.getMsgObject("37"), e);
      }
      catch (SAXException e) {
        logger.error(e.getMessage(), e);
        throw WidgetUtils.getApplicationException(this, WidgetErrorMsg.getMsgObject("37"), e);
      }     

      if (aos != null) {
        ObjectEditorLogic.setRelations(attributedObject, rdata, aos);
      }


    } catch (Exception e) {
      logger.error(e.getMessage(), e);
      throw WidgetUtils.getApplicationException(this, WidgetErrorMsg.getMsgObject("37"), e);
    }
  }

  /**
   * Returns the name of the first attribute definition whose column source equals columnSource,
   * ignoring case, e.g. a column source "sort_order" matching "SORT_ORDER" yields that
   * definition's name. Returns "" when there are no definitions, no match, or a RemoteException.
   */
  private String getXMLAttributeName (ContentType contentType, String columnSource) throws ApplicationException{

    try
    {
      AttributeDefinitionData[] attrDatas = contentType.getAllAttributeDefinitions(false);

      if(attrDatas == null)
        return "";

      for (int i = 0; i < attrDatas.length; i++){

        AttributeDefinitionData attrData = attrDatas[i];
        String attrColSource = attrData.getColumnSource();

        if (attrColSource.equalsIgnoreCase(columnSource) )
          return attrData.getName();
      }
    }
    catch (RemoteException e)
    {
      logger.error("WCMContentRelatorSubmitListener:: RemoteException", e);
      return "";
    }
    return ( "" );
  }

  /**
   * Builds the new row list: kept existing rows first, then rows created from the XML, then the
   * uploaded-file row. rowId records the submitted order, holding each submitted row key or a null
   * placeholder for a new row, so order numbers are positions in the submitted list. Example: rows
   * with key k1, then a new row, then key k2 give rowId [k1, null, k2]; the new row gets order 2
   * and the existing k2 row gets order 3.
   */
  private AttributedObject[] createSortedRelations(String relatorXML, AttributedObject[] oldList, String orderColumn, ObjectTypeRef ref, AttributeDefinitionData data, AttributeData primaryKeyAttribute, String subCol, String colMetaData, String sortType, WidgetSubmitEvent event) throws ApplicationException, IOException, ParserConfigurationException, SAXException, ValidationException
  {
    ArrayList rowId = new ArrayList();
    if (logger.isDebugEnabled())
      logger.debug("WCMRelatorSubmitListener:: Relator XML is" + relatorXML);

    Node node = XMLUtils.xmlStringToNode(relatorXML);
    // The root's children are relator elements; inside each, every child except "widgetid" is
    // taken as one row.
    NodeList relatorsList = node.getChildNodes();
    String nodeName = "";
    String nodevalue = "";
    List newRelations = new ArrayList();
    List newXMLRelations = new ArrayList();
    boolean isNew = true;
    for (int relatorIndex=0; relatorIndex < relatorsList.getLength(); relatorIndex++) {
      Node relator = relatorsList.item(relatorIndex);
      NodeList children = relator.getChildNodes();  
      
      for (int childIndex = 0; childIndex < children.getLength(); childIndex++) {
        if (! "widgetid".equals(children.item(childIndex).getNodeName())) {
          // this should be a row data
          NodeList row = children.item(childIndex).getChildNodes();
          isNew = true;
          for (int nodecnt=0; nodecnt<row.getLength(); nodecnt++) { 
            nodeName = row.item(nodecnt).getNodeName();
            // A row counts as existing only when its rowkey element has non-empty text; a missing
            // or empty key makes it a new row.
            if ("rowkey".equalsIgnoreCase(nodeName) && row.item(nodecnt).getFirstChild() != null) {
              nodevalue = row.item(nodecnt).getFirstChild().getNodeValue();
              if (nodevalue.length() > 0) {
                logger.debug("Row Key got is " + nodevalue);
                rowId.add(nodevalue);
                isNew = false;
              }
            }
          }
          if (isNew) {
            // create a new attribute object
            AttributedObject ao = new ContentRelationInstance(ref);
            updateAttribute (ao, ref, data, primaryKeyAttribute, row, subCol, colMetaData, event);
            if (("manual".equals(sortType)) && (orderColumn != null) 
                                                && (orderColumn.length()>0)) {
              // Order is the position this row takes, one past the rows seen so far; only applied
              // for manual sorting with a resolved ordering column.
              Integer order = new Integer(rowId.size()+1);
              ao.getAttribute(orderColumn).setValue(order);
            }
            newXMLRelations.add(ao);
            // Placeholder so the positions of later rows count this new row.
            rowId.add(null); // the new row takes its place among the rows
          }
        } // end of if row data
      } // end of for loop for NodeList children
    } // end of for loop for NodeList relatorslists      

    //Add a row for the file uploaded in this session, if any.
    IWidget widget = event.getWidget();
    HttpServletRequest request = event.getRequest();
    // The upload key is derived from the form name, so each widget reads only its own uploaded
    // file.
    String sessionKey = FileTransformingWidget.getUploadSessionKey(widget.getFormName());
    if ((request != null) && (request.getSession(false) != null))
    {
      // Only runs when the HTTP request already has a session; a missing application session then
      // fails with INVALID_SESSION.
      VgnSessionMgr.setupActiveSession(request);
      VgnSession session = VgnSessionMgr.getSession(request, false);
      if (session == null) {
        MsgObject mo = UiCommonMsg.getMsgObject("43");
        throw ValidationException.getOne(
                ASErrorCode.INVALID_SESSION, this, mo);
      }
      String createSF = (String)session.getAttribute(sessionKey);
      // The stored value is removed as it is read, so the uploaded file adds a row on this submit
      // only.
      session.removeAttribute(sessionKey);
      if ((createSF != null) && (!"".equals(createSF))) {
        AttributedObject ao = new ContentRelationInstance(ref);
        String attributeValue = convertValue (createSF, event);
        RelationData rdata = (RelationData) data.getParentData();
        AttributeDefinitionData[] rcols = rdata.getAttributeDefinition();
        // The uploaded file's converted id goes into the column whose source is the sub-table
        // column; every other column is set from a null string.
        for (int j = 0; j < rcols.length; j++) {
          AttributeDefinitionData rcol = rcols[j];
          if (rcol.getColumnSource().equals(subCol)) {
            ao.setAttribute(new AttributeData(rcol, WidgetUtils.transformStringToDataType(rcol.getDataType(), attributeValue), ref));
          } else {
            ao.setAttribute(new AttributeData(rcol, WidgetUtils.transformStringToDataType(rcol.getDataType(), null), ref));
          }
        }
        if (("manual".equals(sortType)) && (orderColumn != null) 
            && (orderColumn.length()>0)) {
          // No placeholder is added to rowId here, so this order is one past all rows listed in
          // the XML.
          Integer order = new Integer(rowId.size()+1);
          ao.getAttribute(orderColumn).setValue(order);
        }
        newXMLRelations.add(ao);
      }
    }

    //walk through the list of existing relations. Keep the ones whose row key was submitted
    // and the ones not listed as removed; skip the rest.
    for (int x = 0; x < oldList.length; x++) {  
      AttributedObject row = oldList[x] ; 
      if (colMetaData != null) {
        // With metadata present, an existing row is dropped when its id was not submitted as a row
        // key and isNewRow returns false for it.
        if(rowId.indexOf(row.getRelationId().getId())== -1 && !isNewRow(row, event)) {
            continue;
        }
        // indexOf returns -1 for an id that was not submitted, so such a kept row gets order 0.
        Integer order = new Integer(rowId.indexOf(row.getRelationId().getId())+1);
        if (("manual".equals(sortType)) && (orderColumn != null) 
                                    && (orderColumn.length()>0)) {
          // For a row with a pending edit and a backup, the backup copy is the one renumbered and
          // put into the result list.
          if (row.isPendingEdit() && (row.getBackUp() != null))  
            row = row.getBackUp();
          AttributeData ad = row.getAttribute(orderColumn);
          if (ad != null) {
            if (logger.isDebugEnabled())
              logger.debug("WCMRelatorSubmitListener:: OLD value" + ad.getValue());
            ad.setValue(order);
          }
          if (logger.isDebugEnabled())
            logger.debug("WCMRelatorSubmitListener:: NEW value" + order.intValue());
        }
      }
      newRelations.add(row); 
    }  

    // once done add the new rows after those that are edited or have not been touched.  
    newRelations.addAll(newXMLRelations);
    AttributedObject[] temp = new AttributedObject[0];
    oldList = (AttributedObject[]) newRelations.toArray(temp);
    return oldList;
  } 
  
  /**
   * Checks the "removedRows" parameter for this form: the row counts as new when its id does not
   * occur in that raw string (a substring search), and as not new when the parameter is absent.
   */
  private boolean isNewRow(AttributedObject row, WidgetSubmitEvent event)
  throws ApplicationException {
  String rowId = row.getRelationId().getId();
  IWidget widget = event.getWidget();
  String formName = widget.getFormName();
  HttpServletRequest request = event.getRequest();
  String removedRows = request.getParameter("removedRows"+formName);
  if (removedRows != null) {
    return ( removedRows.indexOf(rowId) < 0);
  }
  else
      return false;
  }

  private void updateAttribute(AttributedObject ao, ObjectTypeRef contentTypeRef, AttributeDefinitionData data, AttributeData primaryKeyAttribute, NodeList row, String subColumn, String colMetaData, WidgetSubmitEvent event) throws ApplicationException, IOException, ParserConfigurationException, SAXException, ValidationException  {
    String relatorName = data.getName();

    RelationData rdata = (RelationData) data.getParentData();
    AttributeDefinitionData[] rcols = rdata.getAttributeDefinition();
    AttributeDefinitionData refCol = rdata.getAttributeDefinition(relatorName);
    ao.setAttribute(getReferenceColumn(refCol, primaryKeyAttribute, contentTypeRef));
    
    // set to null values 
    for (int j = 0; j < rcols.length; j++) {
      AttributeDefinitionData rcol = rcols[j];
      // First pass nulls the generated columns; the second pass below sets every column of the
      // relation again.
      if(rcol.getAutoGen() || rcol.getsGeneratedValue())
        ao.setAttribute(new AttributeData(rcol, null, contentTypeRef));
    }

    String attributeValue = "";
    for (int j = 0; j < rcols.length; j++) {
      AttributeDefinitionData rcol = rcols[j];
      if(!rcol.getAutoGen() && !rcol.getsGeneratedValue()) {
         attributeValue = getColumnValue(row, rcol.getName(), colMetaData);
         if (subColumn.equals(rcol.getColumnSource()) && (attributeValue != null)) {
            // if multiple values are found pick the first one
            if (attributeValue.indexOf(",") > 0) {
                attributeValue = attributeValue.substring(0, attributeValue.indexOf(","));
            }
            attributeValue = convertValue (attributeValue, event);
         }
      }
      else
        attributeValue = null;
      ao.setAttribute(new AttributeData(rcol, WidgetUtils.transformStringToDataType(rcol.getDataType(), attributeValue), contentTypeRef));  
    }
  }

  /**
   * Converts a selected id according to the relator's id type, ignoring case: "PK" becomes the
   * primary key for that id, "PP" becomes the placement path of the StaticFile found by content
   * management id, and any other type or a null value is returned unchanged.
   */
  private String convertValue (String value, WidgetSubmitEvent event) throws ApplicationException, ValidationException {
    //Calling the transforming widget for the relator widget
    IWidget transformWidget = event.getWidget();
    WCMContentRelatorTransformingWidget crTransformWidget = null;
    crTransformWidget = (WCMContentRelatorTransformingWidget) transformWidget;
    WCMContentRelatorWidget widget = (WCMContentRelatorWidget) crTransformWidget.getRelatorWidget();
    if (widget.getIdType().equalsIgnoreCase ("PK") && (value != null)) {                    
        value = ContentUtils.getPrimaryKeyForVcmId(value);
    }  else if (widget.getIdType().equalsIgnoreCase ("PP") && (value != null)) {
        String placementPath = null;
        StaticFile sf = (StaticFile) ManagedObject.findByContentManagementId (new ManagedObjectVCMRef(value));
        value = sf.getPlacementPath();
    }
    return value;
  }

  /**
   * Returns the text of the row's column whose metadata entry has columnSource as the text of its
   * second child node. The nth "column" element is paired with the nth metadata entry that has a
   * second child; entries without one are skipped. Returns null once the metadata runs out or the
   * matching column is empty. Example: metadata sources [title, img] with columns [Hello, x1] and
   * source "img" returns "x1".
   */
  private String getColumnValue(NodeList row, String columnSource, String colMetaData) throws IOException, ParserConfigurationException, SAXException {

      String value = null;
      // The metadata string is parsed again on every call, once per column per new row.
      Node node = XMLUtils.xmlStringToNode(colMetaData);
      NodeList childs = node.getChildNodes();
      NodeList columnNodes = null;
      Node source = null;
      int columnCnt = 0; 
      for (int cnt=0; cnt < row.getLength(); cnt++) {
          if (row.item(cnt).getNodeName().equals("column")) {
              do { 
                  if (columnCnt >= childs.getLength())
                      return value;
                  columnNodes = childs.item(columnCnt).getChildNodes();  
                  // The second child node of a metadata entry holds its column source; entries
                  // lacking it are passed over by the do-while.
                  source = columnNodes.item(1);
                  columnCnt++;
              } while (source == null);
              
              if ((source.getFirstChild() != null) && columnSource.equals (source.getFirstChild().getNodeValue())) {
                  if (row.item(cnt).getFirstChild() != null)
                      value = row.item(cnt).getFirstChild().getNodeValue();
                  else
                      value = null;
                  columnCnt++;
                  return value;
              } else if (columnCnt >= childs.getLength()) {
                  //This column source was probably not set to be an "Ordering Column" or "Content Column"
                  // or this could be a dynamic Column which has been removed.
                  return value;
              }
          }
      }
      return value;
  }

  /**
   * Only marks the value as submitted; the relation rows are built in populateInstance.
   */
  @Override
public void submitPerformed(WidgetSubmitEvent event) throws AuthorizationException, ApplicationException, ValidationException {
    event.setValueSubmitted(true);
  }

  /**
   * Creates an empty-valued attribute for the reference column that points at the given attribute;
   * ApplicationExceptions pass through unchanged and any other failure becomes an ILLEGAL_STATE
   * ApplicationException.
   */
  private AttributeData getReferenceColumn(AttributeDefinitionData def, AttributeData attr, ObjectTypeRef ref)
    throws ApplicationException
  {
    try
    {
      AttributeData ad = new AttributeData(def, null, ref);
      ad.setReferencedAttributeData(attr);
      return ad;
    }
    catch (ApplicationException ex)
    {
      throw ex;
    }
    catch (Exception ex)
    {
      throw WidgetUtils.getApplicationException(WidgetErrorCode.ILLEGAL_STATE, this, null, new Exception("Failure when getting reference column: ", ex));
    }
  }
  
  /**
   * Checks every content type attribute whose column source matches the relator's sub-table
   * column, ignoring case. The attribute's widget data, wrapped in a widgetdata root, must give
   * the same idType ignoring case; a missing idType never matches. Unless the id type is GUID,
   * objectType must list the same types. A mismatch or an XML parse error stops the loop and
   * raises ValidationException with widget message 265.
   */
  private void validateContentRelatorSetup(WidgetSubmitEvent event) throws ValidationException,
  ApplicationException {
    boolean isConfiguredProperly = true;
    ContentType ctype = event.getContentType();
    WCMContentRelatorTransformingWidget transformWidget = (WCMContentRelatorTransformingWidget) event.getWidget();     
    transformWidget.getAttributeDefinitionData();
    WCMContentRelatorWidget widget = (WCMContentRelatorWidget) transformWidget.getRelatorWidget();
    String crSelectionType = widget.getIdType();
    String crObjectType = widget.getObjectType();
    String crSubTableColumn = widget.getSubTableColumn();

    AttributeDefinitionData[] attrDatas = null;

    try {
      attrDatas = ctype.getAllAttributeDefinitions(false);
    } catch (RemoteException re) {
      // A RemoteException is only logged, so the loop below then runs with the definitions still
      // unset.
      logger.error(re);
    }
    for (int i = 0; i < attrDatas.length; i++) {

      AttributeDefinitionData attrData = attrDatas[i];
      String attrColSource = attrData.getColumnSource();

      if (attrColSource.equalsIgnoreCase (crSubTableColumn)) {
          try {
            String subObjectType = "";
            String subSelectionType = null;
        
            Node node = XMLUtils.xmlStringToNode("<widgetdata>" + attrData.getWidgetData() + "</widgetdata>");
            NodeList children = node.getChildNodes();      
            for (int x=0; x<children.getLength(); x++) {
                Node child = children.item(x);
                if (child.getNodeName().equals("objectType")) {
                    if (child.getFirstChild() != null)
                        subObjectType = child.getFirstChild().getNodeValue();
                }
        
                if (child.getNodeName().equals("idType")) {
                    if (child.getFirstChild() != null)
                        subSelectionType = child.getFirstChild().getNodeValue();
                }
            }
            if (!crSelectionType.equalsIgnoreCase(subSelectionType)) {
                isConfiguredProperly = false;
                break;
            } else if (!isObjectTypesEqual(crObjectType, subObjectType) 
                            && !"GUID".equalsIgnoreCase(crSelectionType)) {
                isConfiguredProperly = false;
                break;
            }
          } catch (ParserConfigurationException e) {
              isConfiguredProperly = false;
              logger.debug(e);
              break;
          } catch (IOException e) {
              isConfiguredProperly = false;
              logger.debug(e);
              break;
          } catch (SAXException e) {
              isConfiguredProperly = false;
              logger.debug(e);
              break;
          }
      }
    }
    if (!isConfiguredProperly) {
        throw ValidationException.getOne(ASErrorCode.UNKNOWN, this, WidgetMsg.getMsgObject("265"));
    }
  }

  /**
   * Compares comma-separated type lists as sorted arrays, so order is ignored ("b,a" equals "a,b")
   * but spaces and duplicates count ("a, b" differs from "a,b", and "a,a" differs from "a").
   */
  private boolean isObjectTypesEqual(String crObjectType, String csObjectType) {
    String crObjects[] = crObjectType.split(",");
    String csObjects[] = csObjectType.split(",");
    Arrays.sort(crObjects);
    Arrays.sort(csObjects);
    return Arrays.equals(crObjects, csObjects);
  }
}
