/*
 * Processes the submit of a relator widget that edits a grid of related rows. submitPerformed only
 * flags the value as submitted; for nested widgets, populateInstance attaches the widget's
 * referenced attribute to the matching relation instance and then fetches the related row objects.
 * Unless the request command is refresh or doRelatorRemove, createSortedRelations parses the grid
 * and column XML posted for this widget, matches rows by relation id, and writes integer values
 * and sequential sort numbers into those objects in place. With manual sorting the array is then
 * reordered, and rows lacking the widget's attribute get one that refers to the shared attribute.
 */
package com.garderen.wcm.widgets.wcmrelator;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentRelationInstance;
import com.garderen.as.client.common.DataType;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.ref.ObjectTypeRef;
import com.garderen.as.client.exception.ASErrorCode;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.ui.cm.coe.struts.logic.ObjectEditorLogic;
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
import com.garderen.wcm.widgets.base.WCMBaseWidget;
import com.garderen.wcm.widgets.base.validation.IValidatable;
import com.garderen.wcm.widgets.base.validation.ValidationDef;
import com.garderen.wcm.widgets.base.validation.ValidationFactory;
import com.garderen.wcm.xml.XMLUtils;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class defines the Submit Listener for a WCMRelator widget.
 */
public class WCMRelatorSubmitListener extends WCMBaseRelatorSubmitListener implements WCMRelatorDef
{
	// Logging
	private static ContextLogger logger = LoggingManager.getContextLogger( WCMRelatorSubmitListener.class );
	
	/**
	 * Invoked by the WidgetTransform after the <code>populate</code> methods have
	 * been invoked on the widget's transform and any sub-widget's transforms.
	 * Marks the value on the WidgetSubmitEvent as submitted.
	 * 
	 * @param evt the widget event object for this widget
	 */
	public void submitPerformed(WidgetSubmitEvent evt)
		throws AuthorizationException,
				ApplicationException,
				ValidationException
	{
        // Mark value as submitted
        evt.setValueSubmitted(true);
	}

	/**
	 * Invoked by the WidgetTransform after the <code>submitPerformed</code> method
	 * has been invoked on the widget's <code>SubmitSupport</code>. This allows 
	 * the submit listener to do any required submit actions without having to 
	 * worry about storing values in the Attributed Object hierarchy.
	 * 
	 * This method checks if the ao passed is instance of Relation or
	 * Content, because the same Attribute definition might be present on more
	 * than one Content or Relation. If the relation of the passed object does
	 * not match the relation the widget's attribute definition belongs to, the
	 * correct relation instance is looked up and used instead.
	 * 
	 * @param evt the widget event object for this widget
	 *
	 * @exception ApplicationException if an error occurs while processing this
	 *                                     event
	 */
	public void populateInstance (WidgetSubmitEvent evt) throws AuthorizationException, ApplicationException, ValidationException 
	{
		if( logger.isDebugEnabled() )
        	logger.debug( "Entering RelatorSubmitListener populateInstance" );

        IAttributedObject ao = evt.getAttributedObject();
        IWidget widget = evt.getWidget();
        ContentType ctype = evt.getContentType();
		// The content type's object type reference becomes the owner reference of every
		// AttributeData created further down.
		ObjectTypeRef ref = ctype.getObjectTypeRef();

		AttributeDefinitionData data = widget.getAttributeDefinitionData();
		// The widget's definition points to a referenced definition; the relation that owns that
		// referenced definition is the one whose instance must carry the attribute, so its name is
		// the target that the submitted object is checked against.
		AttributeDefinitionData relAttrDef = data.followReferencedAttributeDefinition();
		RelationData referencedRelation = (RelationData) relAttrDef.getParentData();
		String realRelationName = referencedRelation.getName();
		
		// Non-nested relators leave the attributed object untouched; the lookups above still run
		// before this check.
		if (!((WCMRelatorTransformingWidget)widget).getWCMRelatorWidget().getNested())
            return; // Do nothing

        ContentRelationInstance aoCRI;
        
        // A relation instance is used as given, while a content instance contributes its top
        // user-data relation as the starting point for the relation-name check.
        if (ao instanceof ContentRelationInstance)
            aoCRI = (ContentRelationInstance) ao;
        else if (ao instanceof ContentInstance)
            aoCRI = ((ContentInstance) ao).getUserDataTopRelation();

        else {
            // Stays empty when the object is null, so the error message can still be built without
            // a class name.
            String className = "";
            
            if (ao != null)
                className = ao.getClass().getName();

            if( logger.isDebugEnabled() )
                logger.debug( "Received unexpected object type " 
                        + className 
                        + " in submit event.  Expected ContentRelationInstance or ContentInstance.");

            MsgObject msg = UiCommonWidgetsMsg.getMsgObject( "34", 
            className );
            throw ApplicationException.getOne(
                ASErrorCode.INVALID_PARAMETER,
                this,
                msg);
        }
        
		String targetRelationName = aoCRI.getRelationName();

		if( logger.isDebugEnabled() ) 
			logger.debug("\t Given parent: " + targetRelationName + " Real parent: " + realRelationName);
		
		// A mismatch means the submitted relation is not the one that owns the referenced
		// definition, so the owning instance is searched for starting from aoCRI.
		if (!realRelationName.equals(targetRelationName)) 
		{
			if( logger.isDebugEnabled() ) 
				logger.debug("\t Given relation name didn't match actual parent name, finding the correct ContentRelationInstance");
			
			// Reassigning ao makes all later attribute and relation work target the found
			// instance; aoCRI stays the original.
			ao = ObjectEditorLogic.findRelationInstance(aoCRI, realRelationName);
			if (ao == null) 
			{
				if( logger.isDebugEnabled() )
					logger.debug("Failed to find parent, throwing exception.");

				MsgObject msg = UiCommonWidgetsMsg.getMsgObject("33");
				throw ApplicationException.getOne(
					ASErrorCode.OBJECT_NOT_FOUND_ERROR,
					this,
					msg);
			}
			if( logger.isDebugEnabled() ) logger.debug("\t Found relation " + realRelationName);
		}

		// An attribute already on the relation is reused, so values stored earlier in this submit
		// are kept; otherwise an empty one is built from the referenced definition.
		AttributeData attr = (AttributeData) ao.getAttribute(relAttrDef.getName());
		if (attr == null) 
		{
			if( logger.isDebugEnabled() )
				logger.debug("\t Attribute definition didn't exist on relation " + realRelationName + ", adding it.");
				
			attr = new AttributeData(relAttrDef, null, ref);
		}

		// Set in both cases so that a newly built attribute becomes part of the relation instance.
		ao.setAttribute(attr);
		RelationData rdata = (RelationData) data.getParentData();
		// The related rows belong to the relation that owns the widget's own definition, looked up
		// under the resolved instance; a null result skips all grid processing.
		AttributedObject[] aos = (AttributedObject[]) ObjectEditorLogic.getRelations(ao, rdata);
        // Empty defaults mean that with no related rows neither the grid values nor the sort order
        // are touched.
        String orderingColumn = "";
        String sortType = "";
		if (aos != null)
		{
	        // The widget's ordering column is a column source; it is mapped to the attribute name,
	        // or to "" when no definition matches, which disables manual sorting below.
	        orderingColumn = getXMLAttributeName(ctype, ((WCMRelatorTransformingWidget)widget).getOrderingColumn());   
            sortType = ((WCMRelatorTransformingWidget)widget).getWCMRelatorWidget().getSortType();
            // Drops the first four characters of the form name; the rest suffixes the request
            // parameter names, so a form name "form42" gives "42".
            String widgetId = widget.getFormName().substring(4);
            try
            {
                String cmdValue = evt.getRequest().getParameter("cmd");
    
                // On refresh or row removal the posted grid values are not written into the rows.
                if (!(cmdValue.equalsIgnoreCase("refresh") || cmdValue.equalsIgnoreCase("doRelatorRemove")))
                {                    
                    // The returned array is the one passed in; only the values inside its objects
                    // change.
                    aos = createSortedRelations(evt.getRequest(), aos, orderingColumn, widgetId, sortType, evt);
                }
            }
            catch (IOException e)
            {
                // All three parse failures of the posted XML are logged and reported with the same
                // widget error message.
                if( logger.isErrorEnabled() )
                    logger.error(e.getMessage(), e);
                throw WidgetUtils.getApplicationException(this, WidgetErrorMsg.getMsgObject("37"), e);
            }
            catch (ParserConfigurationException e)
            {
                if( logger.isErrorEnabled() )
                    logger.error(e.getMessage(), e);
                throw WidgetUtils.getApplicationException(this, WidgetErrorMsg.getMsgObject("37"), e);                
            }
            catch (SAXException e)
            {
                if( logger.isErrorEnabled() )
                    logger.error(e.getMessage(), e);
                throw WidgetUtils.getApplicationException(this, WidgetErrorMsg.getMsgObject("37"), e);
            }
            // Reordering needs both a resolved ordering attribute and manual sort type, matching
            // the sort numbers that createSortedRelations assigns under the same conditions.
            if (orderingColumn.length()>0)
            {
                if ("manual".equals(sortType))
                {
                    WCMRelatorRowSorter rowSorter = new WCMRelatorRowSorter(orderingColumn);
                    aos = rowSorter.sort(aos);
                }
            }
            // Each related row that lacks the widget's own attribute gets a new one whose
            // referenced data is the relation-level attribute, so all rows point to the one shared
            // AttributeData.
            for (int i = 0; i < aos.length; i++) 
            {
    			IAttributedObject subAo = aos[i];
    
    			AttributeData localAttr = subAo.getAttribute(data.getName());
    			if (localAttr == null) 
    			{
    				AttributeData refattr = new AttributeData(data, null, ref);
    				refattr.setReferencedAttributeData(attr);
    				subAo.setAttribute(refattr);
    			}
    		}
	    }
	}

    
    private AttributedObject[] createSortedRelations (HttpServletRequest request, AttributedObject[] oldList, String orderColumn, 
                                                      String widgetid, String sortType, WidgetSubmitEvent evt)
        throws ApplicationException, IOException, ParserConfigurationException, SAXException
    {
        String relatorXML;
        String relatorMetaDataXML;

        relatorXML = null;
        relatorMetaDataXML=null;
        // Parameter names are compared case-insensitively against both widget-suffixed names; if
        // several match, the last one read wins.
        Enumeration enu =request.getParameterNames();

        while(enu.hasMoreElements()){
            String name = (String)enu.nextElement();
            if (name.equalsIgnoreCase("relatorxml"+widgetid)){
                relatorXML = request.getParameter(name);
            }
            if (name.equalsIgnoreCase("relatorMetaDataXml"+widgetid)){
                relatorMetaDataXML = request.getParameter(name);
            }
        }
      
        // Without grid XML both documents are replaced by empty root elements, discarding any
        // posted metadata, so the loops below do nothing.
        if (relatorXML==null){ 
            relatorXML="<wcmrelatorxml></wcmrelatorxml>";
            relatorMetaDataXML="<wcmrelatorcolumnmetadata></wcmrelatorcolumnmetadata>";
        }

        if( logger.isDebugEnabled() )
        {
            logger.debug("WCMRelatorSubmitListener:: Relator XML is"+relatorXML);
            logger.debug("WCMRelatorSubmitListener:: RelatorMetaData XML is"+relatorMetaDataXML);
        }
        
        Node node=XMLUtils.xmlStringToNode(relatorXML);
        // The root's children are relator elements, and each relator's children are the rows.
        NodeList relatorsList= node.getChildNodes();
        List columnList  = getColumnList(relatorMetaDataXML);    
        // One counter spans all relators, so sort numbers keep rising across relator elements
        // instead of restarting.
        int newSortOrder = 1;
   
        for (int relatorCount=0; relatorCount<relatorsList.getLength(); relatorCount++)
        {
            Node relator = relatorsList.item(relatorCount);
            NodeList children = relator.getChildNodes();
            for (int xmlrowcount=0;xmlrowcount<children.getLength(); xmlrowcount++)
            {
                boolean isSortOrderSet = false;
                AttributedObject currentRowObject = null;
                AttributeDefinitionData add = null;
                AttributeData ad = null;
                // Only a row whose first child is named rowkey is matched to an object; any other
                // row leaves currentRowObject null and changes nothing.
                if (children.item(xmlrowcount).getFirstChild().getNodeName().equalsIgnoreCase("rowkey"))
                {
                    String rowkey = children.item(xmlrowcount).getFirstChild().getFirstChild().getNodeValue();
                    if (logger.isDebugEnabled())
                    {
                        logger.debug("Row Key got is "+rowkey);
                    }
                    currentRowObject = getCurrentRowAttributedObject(oldList, rowkey);
                }

                NodeList rowColumnList=children.item(xmlrowcount).getChildNodes();
                
                // If the object is in pending edit state then the ao would be a checked out version. 
                if (currentRowObject != null)
                { 
                    // For a row in pending-edit state the backup, when present, is written to
                    // instead of the object itself.
                    if (currentRowObject.isPendingEdit())
                    {
                        if (currentRowObject.getBackUp() != null)
                        {
                            currentRowObject = currentRowObject.getBackUp(); // Get checked in version
                        }
                    }
                }
                
                // Column nodes start after the first two children of a row, so child i maps to
                // metadata column i-2; with four children, children 2 and 3 use columns 0 and 1.
                for (int xmlcolumnindex=2; xmlcolumnindex<rowColumnList.getLength(); xmlcolumnindex++)
                {

                    // A value is cut at its first comma, so "12,abc" becomes "12"; a column node
                    // without a child keeps the empty string.
                    String columnValue="";
                    if (rowColumnList.item(xmlcolumnindex).getFirstChild()!=null){
                        columnValue = rowColumnList.item(xmlcolumnindex).getFirstChild().getNodeValue();

                        if(columnValue.indexOf(",")>-1)
                           columnValue = columnValue.substring(0, columnValue.indexOf(","));
                    }
                    String columnSource = (String)columnList.get(xmlcolumnindex-2);
                    // Columns are looked up on the row by the metadata name; unmatched rows and
                    // unknown columns are skipped.
                    ad = currentRowObject != null ? currentRowObject.getAttribute(columnSource) : null;

                    if (ad!=null)
                    {
                        add = ad.getAttributeDefinition();
                        DataType colDataType = add.getDataType();
                        boolean iscolAutoGen  = add.getAutoGen();

                        if (!iscolAutoGen)
                        {
                            // The ordering column takes the next counter value, ignoring the
                            // posted text, and marks the row as numbered.
                            if (columnSource.equalsIgnoreCase(orderColumn) && "manual".equals(sortType))
                            {
                                isSortOrderSet = true;
                                Integer intValue = new Integer(newSortOrder);
                                newSortOrder = newSortOrder + 1;
                                ad.setValue(intValue);
                            }
                            else
                            {
                                // Only int columns are copied, and only when non-empty; a
                                // non-numeric value makes the Integer constructor throw
                                // NumberFormatException, which this method does not catch.
                                if (colDataType.isInt())                  
                                {
                                    if (columnValue!=null && !columnValue.equals("")){
                                        Integer intValue = new Integer(columnValue);
                                        ad.setValue(intValue);
                                    }
                                }      
                            }
                        }
                    }
                }
                // If the sort order column was not set then that means that it was not displayed in the grid.
                // It is quite possible that the user might want to sort on the hidden column.
                // So put new value the hidden sort order column.
                if (!isSortOrderSet && currentRowObject != null && orderColumn != null)
                {
                	if (orderColumn.length() > 0 && "manual".equals(sortType))
                    {
                        isSortOrderSet = true;
                        Integer intValue = new Integer(newSortOrder);
                        // The counter advances even when the row lacks the ordering attribute,
                        // leaving a gap in the numbers.
                        newSortOrder = newSortOrder + 1;
                        AttributeData sortColAd = (AttributeData)currentRowObject.getAttribute(orderColumn);
                        if (sortColAd != null){
                            sortColAd.setValue(intValue);
                        }
                    }
                }
            }
        }
        return oldList;
    }


/**
 * Returns the first object whose relation id equals the row key, ignoring case, or null when none
 * does, which makes the caller skip that row.
 */
private AttributedObject getCurrentRowAttributedObject(AttributedObject[] aoslist, String rowkey)
    throws ApplicationException
    {
        for (int index=0; index<aoslist.length; index++)
        {
            String strId = aoslist[index].getRelationId().getId();
            if (strId.equalsIgnoreCase(rowkey))
            {
                return aoslist[index];
            }
        }
        return null;
    }

    
    /**
     * Reads the column metadata into a list of column names in document order, which
     * createSortedRelations indexes by row-child position minus two.
     */
    private List getColumnList(String metaXML) throws SAXException, IOException, ParserConfigurationException
    {
        List al = new ArrayList();
        Node node = XMLUtils.xmlStringToNode(metaXML);
        NodeList columnsList = node.getChildNodes();
        int ctr = 0;
        for (int b=0; b<columnsList.getLength(); b++)
        {
            // The name is the last child's value of each column element's second child; DOM item
            // returns null past the end, so column elements with fewer than two children are
            // skipped.
            Node nn  = (columnsList).item(b).getChildNodes().item(1);
            if (nn != null)
            {
                String colName = nn.getLastChild().getNodeValue();
                if (colName != null && colName.length() != 0)
                {
                    if (logger.isDebugEnabled())
                    {
                        logger.debug("al.add("+b+","+colName+");");
                    }
                    // ctr grows only on an add, so the list stays dense, and a skipped column
                    // shifts every later column one index down.
                    al.add(ctr++, colName);                    
                }
            }
        }
        return al;    
    }

    /**
     * This method validated the value along with the validation information 
     * passed in the <code>Map</code> object
     *                     
     * @param   widgetDataMap Map that has validation paremeters
     * @param   value an <code>Object</code> to be validated
     * @param   evt a <code>WidgetSubmitEvent</code> object for this widget
     * @exception ApplicationException if an error occurs
     * @exception ValidationException   if the validation fails
     */
    private void performValidation(java.util.Map widgetDataMap, Object value, WidgetSubmitEvent evt) throws ApplicationException, ValidationException{
        
        // The keys are the ones getValidationInfo fills; an empty map yields nulls and no
        // validation.
        String validationMode    = (String)widgetDataMap.get("validationMode");
        String validationType       = (String)widgetDataMap.get("validationType");
        String validationExpr       = (String)widgetDataMap.get("validationExpr");
        String failureMessageExpr   = (String)widgetDataMap.get("failureMessage");
        String failureMessageType   = (String)widgetDataMap.get("failureMessageType");
        
        // do the validation
        if(validationType != null && !validationType.equals("NO") && (validationMode != null && (validationMode.equals("BOTH") || validationMode.equals("SERVER")))){
            if (validationType.equals("JC")){
                // For type JC the expression selects the validator; a null result from the factory
                // means the value passes without a check.
                IValidatable validate   = ValidationFactory.getValidatableInstance(validationExpr);
                if(validate != null){
                	if( logger.isDebugEnabled() )
                		logger.debug( " validating the value " + value);
                    java.util.Map context   = new Hashtable();
                    // The current widget is added to the context only when present, unlike the
                    // server branch, which always builds one.
                    WCMBaseWidget widget  =(WCMBaseWidget) getWCMBaseWidget();
                    if(widget!=null)
                        context.put("CONTEXT_WIDGET", widget);
                    context.put("CONTEXT_REQUEST", evt.getRequest());
                    context.put("CONTEXT_CURRENT_CONTENT_INSTANCE", evt.getParentAo());
                    context.put("CONTEXT_CURRENT_RELATION", evt.getAttributedObject());
                    
                    
                    // A false result becomes a ValidationException carrying the value, type and
                    // expression; value must be non-null for the message to be built.
                    boolean isValid = validate.isValid(value, context);
                    if( logger.isDebugEnabled() )
                    	logger.debug( " value has been validated to " + isValid);
                    
                    if(!isValid){
                        throw ValidationException.getOne(ASErrorCode.UNKNOWN,this,
                        WidgetMsg.getMsgObject(WidgetMsg.RELATOR_VALIDATION_FAILED,new String[]{value.toString(), validationType, validationExpr}));
                    }   
                }
            }
            else{   // for the other validation types
                // Every type other than JC is handled by the shared server validation class, which
                // reads the rules from the widget in the context.
                IValidatable validate   = ValidationFactory.getValidatableInstance(ValidationDef.SERVER_VALIDATIONS_CLASS);
                if(validate != null){
                	if( logger.isDebugEnabled() )
                		logger.debug( " validating the value " + value);
                    java.util.Map context   = new Hashtable();
                    // A fresh widget carries the parsed settings, so the validator sees the XML
                    // values rather than the live widget's.
                    WCMBaseWidget widget = new WCMBaseWidget();
                    widget.setValidationType(validationType);
                    widget.setValidationMode(validationMode);
                    widget.setValidationExpr(validationExpr);
                    widget.setFailureMessageType(failureMessageType);
                    widget.setFailureMessageType(failureMessageExpr);
                    
                    context.put("CONTEXT_WIDGET", widget);
                    context.put("CONTEXT_REQUEST", evt.getRequest());
                    context.put("CONTEXT_CURRENT_CONTENT_INSTANCE", evt.getParentAo());
                    context.put("CONTEXT_CURRENT_RELATION", evt.getAttributedObject());
                    
                    boolean isValid = validate.isValid(value, context);
                    if( logger.isDebugEnabled() )
                    	logger.debug( " value has been validated to " + isValid);
                    
                    if(!isValid){
                        throw ValidationException.getOne(ASErrorCode.UNKNOWN,this,
                        WidgetMsg.getMsgObject(WidgetMsg.RELATOR_VALIDATION_FAILED,new String[]{value.toString(), validationType, validationExpr}));
                    }   
                }
            }
        }
    }
    
    /**
     * This method parses the XML String and returns a <code>Map</code> object 
     * with the validation parameters in it.
     *                     
     * @param   widgetData String for the validation XML
     * @return  Map with the validation parameters, empty if none were found
     */
    private Map getValidationInfo(String widgetData){
        String type  = "";
        String expr  = "";
        String mode = "";
        String fMsgExpr = "";
        String fMsgType = "";
        HashMap hm = new HashMap();
        // Values are cut out by string search, taking the first occurrence of each tag; without a
        // validationType tag the map stays empty.
        if(widgetData.indexOf("<validationType>")>=0){
            // 16 is the length of "<validationType>", so "<validationType>JC</validationType>"
            // yields "JC".
            type = widgetData.substring(widgetData.indexOf("<validationType>")+16, widgetData.indexOf("</validationType>"));
            // Nothing is stored unless the expression is in a CDATA block; in that case a
            // failureMessageExpr CDATA block must be present too, or the substring call below
            // throws.
            if(widgetData.indexOf("<validationExpr><![CDATA[")>=0){
                // 25 is the length of "<validationExpr><![CDATA[", so the expression is the text
                // up to the closing "]]>".
                expr = widgetData.substring(widgetData.indexOf("<validationExpr><![CDATA[")+25, widgetData.indexOf("]]></validationExpr>"));
                // 29 is the length of "<failureMessageExpr><![CDATA[".
                fMsgExpr = widgetData.substring(widgetData.indexOf("<failureMessageExpr><![CDATA[")+29, widgetData.indexOf("]]></failureMessageExpr>"));
                // A self-closing tag yields an empty string; otherwise 20 skips
                // "<failureMessageType>", and the value stays empty when neither form appears.
                if(widgetData.indexOf("<failureMessageType/>")>0)
                    fMsgType = "";
                else if(widgetData.indexOf("<failureMessageType>")>=0)
                    fMsgType = widgetData.substring(widgetData.indexOf("<failureMessageType>")+20, widgetData.indexOf("</failureMessageType>"));
                // As above, with 16 skipping "<validationMode>"; an empty mode later disables
                // server validation.
                if(widgetData.indexOf("<validationMode/>")>0)
                    mode = "";
                else if(widgetData.indexOf("<validationMode>")>=0)
                    mode = widgetData.substring(widgetData.indexOf("<validationMode>")+16, widgetData.indexOf("</validationMode>"));
                
                // The keys here are the ones performValidation reads; the failure expression is
                // stored under failureMessage.
                hm.put("validationType",type);
                hm.put("validationExpr",expr);
                hm.put("validationMode",mode);
                hm.put("failureMessageType",fMsgType);
                hm.put("failureMessage",fMsgExpr);
            }
        }
        return hm;
    }
    
    /**
     * This method gets the XML Field Name of the attribute of the content type
     * whose column source matches the given column source.
     * @param contentType ContentType whose attribute definitions are searched
     * @param columnSource String Column source of the field
     * @exception ApplicationException if retrieval of the metadata fails.
     * @return XML Name of the field, or an empty string if none matches.
     */
    private String getXMLAttributeName(ContentType contentType, String columnSource)  throws ApplicationException
    {
        try 
        {
            // The definitions are fetched from the content type, and a null array yields "" just
            // like a missing match.
            AttributeDefinitionData[] attrDatas = contentType.getAllAttributeDefinitions(false);
            if (attrDatas == null)
            {
                return "";
            }
            for (int i=0; i<attrDatas.length; i++)
            {
                AttributeDefinitionData attrData = attrDatas[i];
                String attrColSource = attrData.getColumnSource();
                // The column source is compared ignoring case, and the first matching definition's
                // name is returned.
                if (attrColSource.equalsIgnoreCase(columnSource))
                {
                    return attrData.getName();
                }
            }
        }
        catch (RemoteException e) 
        {
        	if( logger.isErrorEnabled() )
        		logger.error("WCMContentRelatorSubmitListener:: RemoteException", e );
            
            // A remote failure while reading the definitions is logged and rethrown as an
            // ApplicationException with the remote error code.
            throw WidgetUtils.getApplicationException(WidgetErrorCode.ERR_REMOTE, this, null, e);
        }
        return "";
    }
    
}
