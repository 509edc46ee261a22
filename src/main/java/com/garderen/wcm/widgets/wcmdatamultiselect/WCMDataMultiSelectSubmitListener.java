/*
 * Rebuilds the relation rows behind a data multi-select widget when a form is submitted.
 * populateInstance skips the work when the form reports "dirty" as false or the widget is in
 * HIDDEN mode. Otherwise it reads the selected values, either from a comma-separated ordered list
 * in manual sort mode or from the multi-valued form parameter. Existing rows are indexed by their
 * sub-table value column: a selected value that matches an existing row reuses it, and an
 * unmatched value gets a new row whose reference column points at the object's primary key
 * attribute. The new list then replaces the object's relations, so rows that are no longer
 * selected are dropped.
 */
package com.garderen.wcm.widgets.wcmdatamultiselect;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentRelationInstance;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.ref.ObjectTypeRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.ui.cm.coe.struts.logic.ObjectEditorLogic;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.util.StringUtility;
import com.garderen.wcm.util.widgets.WidgetErrorCode;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.wcm.widgets.wcmrelator.WCMBaseRelatorSubmitListener;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Data multi select widget submit listener.  It does the work of populating the relation.  The
 * populateInstance method updates the relations in the attributed object.  It creates new relations for newly
 * selected values and keeps the existing relations whose values are still selected, so their data is retained.
 */
public class WCMDataMultiSelectSubmitListener extends WCMBaseRelatorSubmitListener
{
  /** Logger **/
  private static ContextLogger logger = LoggingManager.getContextLogger(WCMDataMultiSelectSubmitListener.class.getName());

  /** 
   * Method populateInstance
   * @param WidgetSubmitEvent
   * @throws AuthorizationException
   * @throws ApplicationException
   * @throws ValidationException
   */
  @Override
  public void populateInstance(WidgetSubmitEvent event) throws 
                                                AuthorizationException, 
                                                ApplicationException,
                                                ValidationException
  {
    // An ApplicationException passes through unchanged, and any other failure is wrapped as an
    // ILLEGAL_STATE ApplicationException.
    try
    {
      IAttributedObject attributedObject = event.getAttributedObject();
      IWidget widget = event.getWidget();
      WCMDataMultiSelectWidget dataMultiSelectWidget = null;
      AttributeDefinitionData data = widget.getAttributeDefinitionData();
      try
      {
        // The widget settings (sort type and column names) are rebuilt from the stored widget data
        // rather than taken from the event's widget.
        dataMultiSelectWidget = new WCMDataMultiSelectWidget(data.getWidgetData());
      }
      catch (Exception ex)
      {
        throw WidgetUtils.getApplicationException(
                                                  WidgetErrorCode.ILLEGAL_STATE, 
                                                  this, 
                                                  null,
                                                  new Exception("FeatureException in DataMultiSelect CCE widget submit listener", ex));
      }
      HttpServletRequest request = event.getRequest();
      // The form name is both the parameter name of the submitted values and the suffix of the
      // "orderedGuid" parameter.
      String paramId = widget.getFormName();

      //Skip the submit when the form is marked as not dirty
      String isDirty = (String)request.getParameter("dirty");
      // Only a "dirty" value of "false" (in any letter case) skips the submit. A missing parameter
      // lets processing continue.
      if (isDirty != null && isDirty.equalsIgnoreCase("false"))
      {
        return;
      }
      
      //If insufficient rights for perm on this widget, don't submit....
      if("HIDDEN".equals(((WCMDataMultiSelectTransformingWidget)widget).getAuthorizedModeValue()))
      {
        return;
      }
      
      String sortType = dataMultiSelectWidget.getSortType();
      String orderingCol = dataMultiSelectWidget.getOrderingColumn();
      String subtablecol = dataMultiSelectWidget.getSubTableValueColumn();
      String[] submittedData=null;
      if (DataMultiSelectDef.SORT_TYPE_MANUAL.equals(sortType))
      {
        // The ordering column is converted from a column source to an attribute name, because it
        // is later looked up with getAttribute and compared with rcol.getName().
        orderingCol = getXMLAttributeName(event.getContentType(), orderingCol);
        String orderedGuids = request.getParameter("orderedGuid" + paramId);
        if (!StringUtility.isEmpty(orderedGuids))
        {
          // For example, "a,b,c" gives positions 0, 1 and 2. An empty or missing list leaves
          // submittedData null, so every existing row is removed.
          submittedData = orderedGuids.split(",");
        }
      }
      else
      {
        // When nothing is selected, this returns null and the relation list ends up empty.
        submittedData = (String[]) request.getParameterValues(paramId);
      }
      ObjectTypeRef contentTypeRef = event.getContentType().getObjectTypeRef();
      AttributeData primaryKeyAttribute = attributedObject.getAttribute(data.getReferencedAttributeDefinitionName());
      // When the object has no primary key attribute yet, one is created with a null value from
      // the top relation's definition and attached. This gives new rows a key attribute to
      // reference.
      if (primaryKeyAttribute==null)
      {
        RelationData topRelation = event.getContentType().getData().getTopRelation();
        AttributeDefinitionData primaryKeyData = topRelation.getAttributeDefinition(data.getReferencedAttributeDefinitionName());
        primaryKeyAttribute = new AttributeData(primaryKeyData,null,contentTypeRef);        
        attributedObject.setAttribute(primaryKeyAttribute);        
      }  
      
      String relatorName = data.getName();
      RelationData rdata = (RelationData)data.getParentData(); //relator data
      AttributeDefinitionData[] rcols = rdata.getAttributeDefinition();
      // The current rows of this relation, before any change.
      AttributedObject[] oldRelationList = ((AttributedObject[])ObjectEditorLogic.getRelations(attributedObject, rdata));
      
      Map oldRelations = new HashMap();
      List newRelations = new Vector();
      if (oldRelationList!= null)
      {
        // Each old row is keyed by the value of the attribute whose column source matches the
        // sub-table column, ignoring case. A row with a null value is keyed as "". If two rows
        // share a value, the later row overwrites the earlier one in the map.
        for (int i=0;i<oldRelationList.length;i++)
        {
          String colValue = "";
          AttributeData[] attrd = oldRelationList[i].getAttributes();
          for (int z=0;z<attrd.length;z++)
          {
            AttributeData attr = attrd[z];
            String colsrc = attr.getAttributeDefinition().getColumnSource();
            if (colsrc.equalsIgnoreCase(subtablecol))
            {
              if ((attr.getValue()!=null))
                colValue = attr.getValue().toString();
            }
          }
          oldRelations.put(colValue, oldRelationList[i]);
        }  
      }
      if (submittedData != null)
      {
        for (int contentCnt=0;contentCnt<submittedData.length;contentCnt++) 
        {
          // A reused row keeps all its other column data; only its ordering value may change.
          if (oldRelations.containsKey(submittedData[contentCnt])) 
          {
            //Keep the existing relation, updating its order when sorted manually
            AttributedObject obj = (AttributedObject) oldRelations.get(submittedData[contentCnt]);
            if (DataMultiSelectDef.SORT_TYPE_MANUAL.equals(sortType))
            {
              AttributeData adata = obj.getAttribute(orderingCol);
              // The position is stored as a string, so the third submitted value gets "2".
              adata.setValue(contentCnt+"");
            }
            newRelations.add(obj);
          }
          else 
          {
            // A new row starts with the reference column wired to the primary key, then gets one
            // attribute per relation column.
            AttributedObject ao = new ContentRelationInstance(contentTypeRef);
            AttributeDefinitionData refCol = rdata.getAttributeDefinition(relatorName);
            ao.setAttribute(getReferenceColumn(refCol, primaryKeyAttribute, contentTypeRef));
            for (int i=0;i<rcols.length;i++)
            {
              AttributeDefinitionData rcol = rcols[i];
              // Each column starts from the submitted value. In manual mode the ordering column
              // gets the position instead, and columns other than the sub-table column get null.
              String attributeValue = submittedData[contentCnt];
              if((DataMultiSelectDef.SORT_TYPE_MANUAL.equals(sortType)) && (rcol.getName().equalsIgnoreCase(orderingCol)) )
              {
                attributeValue = contentCnt+"";
              }
              else if(!subtablecol.equalsIgnoreCase(rcol.getColumnSource())) {
                attributeValue = null;
              }
              if( rcol.getAutoGen() ||
                rcol.getsGeneratedValue())  {
                //do nothing, will be set by service
                attributeValue = null;
              }
              else {
                //have to check required/nullable
                if (attributeValue==null&&rcol.getRequired()) {
                  // A required column whose value is null is left off the row entirely, rather
                  // than being set to null.
                  continue;
                }
              }
              ao.setAttribute(new AttributeData(rcol, 
                                                WidgetUtils.transformStringToDataType(rcol.getDataType(), attributeValue), 
                                                contentTypeRef));
            }
            // New and reused rows are added in submitted order, and each repeat of a submitted
            // value adds another entry.
            newRelations.add(ao);
          }
        }
      }  
      // blank array needed for the toArray method!
      AttributedObject[] temp = new AttributedObject[0]; 
      AttributedObject[] temp2 = (AttributedObject[])newRelations.toArray(temp);  
      // The whole relation set is replaced, so old rows whose values were not submitted are no
      // longer attached.
      ObjectEditorLogic.setRelations(attributedObject,rdata,temp2);      
    }
    catch (ApplicationException ex)
    {
      throw ex;
    }
    catch (Exception ex)
    {
      throw WidgetUtils.getApplicationException(
                                                WidgetErrorCode.ILLEGAL_STATE, 
                                                this, 
                                                null,
                                                new Exception("Failure processing DataMultiSelect CCE widget submit listener, got as far as : "
      + ex.getMessage(), ex));
    }
  }

  /** 
   * Method submitPerformed
   * @param WidgetSubmitEvent
   * @throws AuthorizationException
   * @throws ApplicationException
   * @throws ValidationException
   */
  @Override
  public void submitPerformed(WidgetSubmitEvent event) throws 
                                AuthorizationException, 
                                ApplicationException,
                                ValidationException
  {
    // Since we can have no items selected, set the submitted event
    event.setValueSubmitted(true);
  }
  
  /**
   * Method getReferenceColumn
   * @param AttributeDefinitionData- current definition for this widget ref column
   * @param AttributeData- pkey data
   * @param ObjectTypeRef
   * @exception ApplicationException
   * @return- fully wired reference attribute data
   */ 
  private AttributeData getReferenceColumn(AttributeDefinitionData def, 
                                           AttributeData attr, 
                                           ObjectTypeRef ref) throws ApplicationException
  {  
    // Returns a reference attribute with a null value of its own, linked through
    // setReferencedAttributeData to the given primary key attribute.
    try
    {     
      AttributeData ad = new AttributeData(def,null,ref);
      ad.setReferencedAttributeData(attr);
      return ad;
    }
    catch(ApplicationException ex)
    {
      throw ex;
    }
    catch(java.lang.Exception ex)
    {
      throw WidgetUtils.getApplicationException(
                                                WidgetErrorCode.ILLEGAL_STATE, 
                                                this, 
                                                null,
                                                new Exception("Failure when getting reference column: ", ex));
    }
  }
  
  /**
   * Returns the name of the first attribute definition whose column source matches, ignoring case.
   * It returns "" when the definitions are null, when nothing matches, or when a RemoteException
   * occurs; that exception is logged at error level.
   */
  private String getXMLAttributeName(ContentType contentType, String columnSource)
    throws ApplicationException
  {
    try
    {

        AttributeDefinitionData[] attrDatas = contentType.getAllAttributeDefinitions(false);

        if ((attrDatas == null))
        {
          return "";
        }

        for (int i = 0; i < attrDatas.length; i++)
        {
          AttributeDefinitionData attrData = attrDatas[i];
          String attrColSource = attrData.getColumnSource();

          if (attrColSource.equalsIgnoreCase(columnSource))
          {
            return attrData.getName();
          }
        }
      return "";
    }
    catch(RemoteException e)
    {
      if (logger.isErrorEnabled())
      {
        logger.error("WCMContentRelatorSubmitListener:: RemoteException", e);
      }
      return "";
    }
  }

  
  
}
