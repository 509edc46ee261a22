/*
 * Turns a submission of the content multi-select widget into the full list of relation rows for
 * the edited object. populateInstance reads the widget's configuration from the attribute
 * definition. It gathers the chosen ids from the request, as one comma-separated ordered list in
 * manual sort mode or as repeated parameters otherwise, plus any id left in the session by a
 * content upload. Existing rows whose key column matches a chosen id are reused and the rest are
 * created fresh. The resulting list replaces the object's relations through
 * ObjectEditorLogic.setRelations, while submitPerformed only flags the event as submitted.
 */
package com.garderen.wcm.widgets.wcmcontentmultiselect;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentRelationInstance;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.ref.ObjectTypeRef;
import com.garderen.as.client.exception.ASErrorCode;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.ui.cm.coe.struts.logic.ObjectEditorLogic;
import com.garderen.as.ui.common.UiCommonMsg;
import com.garderen.as.ui.common.util.session.VgnSession;
import com.garderen.as.ui.common.util.session.VgnSessionMgr;
import com.garderen.as.ui.common.widgets.FileTransformingWidget;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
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

public class WCMContentMultiSelectSubmitListener extends WCMBaseRelatorSubmitListener
{
    private static ContextLogger logger = LoggingManager.getContextLogger((WCMContentMultiSelectSubmitListener.class).getName());

    /**
     * Returns without touching the relations when the form says it is not dirty, when the widget
     * is hidden, or when a refresh or switch command carries neither selections nor an uploaded
     * id; otherwise it rewrites the whole relation. Failures other than an ApplicationException
     * are wrapped as ILLEGAL_STATE application exceptions.
     */
    @Override
    public void populateInstance(WidgetSubmitEvent event)
                         throws AuthorizationException, ApplicationException, ValidationException
    {
        try
        {
            IAttributedObject attributedObject = event.getAttributedObject();

            IWidget widget = event.getWidget();

            WCMContentMultiSelectWidget contentMultiSelectWidget = null;

            AttributeDefinitionData  data= widget.getAttributeDefinitionData();

            try
            {
                // The widget configuration is parsed from the attribute definition's widget data
                // on every submit; a parse failure becomes an ILLEGAL_STATE application exception.
                contentMultiSelectWidget = new WCMContentMultiSelectWidget(data.getWidgetData());
            }
            catch(Exception ex )
            {
                throw WidgetUtils.getApplicationException(WidgetErrorCode.ILLEGAL_STATE,
                        this, null, new Exception("FeatureException in dr widget submit listener", ex));
            }

            // The subtable column is the column source that holds the related content id in each
            // relation row; it is the key for matching submitted ids against existing rows.
            String subtablecol= contentMultiSelectWidget.getSubTableColumn();
            String sortType = contentMultiSelectWidget.getSortType();
            String orderingCol = contentMultiSelectWidget.getOrderingColumn();

            HttpServletRequest request = event.getRequest();
            String paramId = widget.getFormName();

            // A dirty flag of "false", in any case, keeps the stored relations as they are; a
            // missing flag does not stop processing.
            String isDirty = request.getParameter("dirty");
            if (isDirty != null && isDirty.equalsIgnoreCase("false"))
                return;       
 

            // A widget in HIDDEN mode leaves the relation unchanged.
            if( "HIDDEN".equals(((WCMContentMultiSelectTransformingWidget)widget).getAuthorizedModeValue()) )
            {
				return;
            }

            String[] submittedContent = null;
            if ("manual".equals(sortType))
            {
                // The configured ordering column is a column source; it is swapped for the
                // matching attribute name because getAttribute and the later comparison with
                // rcol.getName() work by name.
                orderingCol = getXMLAttributeName(event.getContentType(), orderingCol);
                // The ordered ids arrive as one value under "orderedGuid" plus the form name, e.g.
                // "a,b,c" gives three ids at positions 0, 1 and 2; an empty value leaves
                // submittedContent null.
                String orderedGuids = request.getParameter("orderedGuid" + paramId);
                if(!StringUtility.isEmpty(orderedGuids))
                 submittedContent = orderedGuids.split(",");	
            }
            else
				submittedContent = request.getParameterValues(paramId);

            // Get guid from session
			String createSF = null;
			// The upload session key is derived from the form name, so only an item created
			// through this widget is picked up.
			String sessionKey = FileTransformingWidget.getUploadSessionKey(widget.getFormName());
			if ((null != request) && (null != request.getSession(false)))
			{
				VgnSessionMgr.setupActiveSession(request);
				VgnSession session = VgnSessionMgr.getSession( request, false );
				if(session == null)
				{
					MsgObject mo = UiCommonMsg.getMsgObject( "43" );
					// A request that has an HTTP session but no active application session fails
					// with an INVALID_SESSION validation error.
					throw ValidationException.getOne(ASErrorCode.INVALID_SESSION, this, mo);

				}
				else
				{
					createSF = (String)session.getAttribute( sessionKey );
					// Removing the value after reading it means the uploaded item is added once; a
					// later submit will not add it again.
					session.removeAttribute( sessionKey );
				}

			}

            // With nothing selected and nothing uploaded, a refresh or switch command leaves the
            // relation untouched instead of clearing it.
            if(submittedContent== null &&
                    (request.getParameter("cmd").equalsIgnoreCase("refresh") ||
                            request.getParameter("cmd").equalsIgnoreCase("switch")) &&
					StringUtility.isEmpty(createSF))
                return;

            ObjectTypeRef contentTypeRef = event.getContentType().getObjectTypeRef();
            AttributeData primaryKeyAttribute=attributedObject.getAttribute(
                    data.getReferencedAttributeDefinitionName());

            // When the owner has no primary key attribute yet, an empty one is built from the top
            // relation's definition and set on the owner, so new rows have an attribute to
            // reference.
            if (primaryKeyAttribute == null)
            {
                RelationData topRelation = event.getContentType().getData().getTopRelation();
                AttributeDefinitionData primaryKeyData = topRelation.getAttributeDefinition(
                                                            data.getReferencedAttributeDefinitionName());
                primaryKeyAttribute = new AttributeData(primaryKeyData,
                                                        null, contentTypeRef);
                attributedObject.setAttribute(primaryKeyAttribute);
            }

            String relatorName = data.getName();

            RelationData rdata = (RelationData)data.getParentData();

            AttributeDefinitionData rcols[] = rdata.getAttributeDefinition();

            AttributedObject oldRelationList[] =  (AttributedObject[])ObjectEditorLogic.getRelations(
                                                        attributedObject, rdata);

            // Existing rows are indexed by their subtable column value so they can be found by
            // submitted id; a row without that value is stored under "", and rows sharing a value
            // keep only the last one.
            Map oldRelations = new HashMap();
            List newRelations = new Vector();

            if (oldRelationList != null)
            {
                for (int i=0; i<oldRelationList.length;i++)
                {
                    String colValue = "";
                    AttributeData attrd[] = oldRelationList[i].getAttributes();
                    for(int z = 0 ;z <attrd.length;z++)
                    {
                        AttributeData attr = attrd[z];
                        String colsrc=attr.getAttributeDefinition().getColumnSource();
                        if(colsrc.equalsIgnoreCase(subtablecol) && attr.getValue() != null)
                            colValue = attr.getValue().toString();
                    }
                    
                    oldRelations.put(colValue,oldRelationList[i]);
                }
            }

            if(submittedContent!= null) //it can be null -> cause may be it has a single select to attach
      {
        for (int contentCnt = 0; contentCnt < submittedContent.length; contentCnt++)
              {
                    // A submitted id that matches an existing row reuses that row object with its
                    // stored values.
                    if (oldRelations.containsKey(submittedContent[contentCnt]))
                {
                 AttributedObject obj = (AttributedObject)oldRelations.get(submittedContent[contentCnt]);
                 // this case is equal to a relation being dragged and dropped.
                 // just reset the ordering column values....
                 if("manual".equals(sortType))
                            {
                     AttributeData adata = obj.getAttribute(orderingCol);
                     // In manual mode the ordering value is the zero-based position in the
                     // submitted list, stored as a string.
                     adata.setValue(contentCnt+"");
                              }
                 newRelations.add(obj);
                }
                else
                {
                    AttributedObject ao = new ContentRelationInstance(contentTypeRef);
                    AttributeDefinitionData refCol = rdata.getAttributeDefinition(relatorName);
                    ao.setAttribute(getReferenceColumn(refCol,primaryKeyAttribute, contentTypeRef));
             //set gen stuff now.
                    for(int j=0;j<rcols.length;j++)	
                    {
                        AttributeDefinitionData rcol = rcols[j];
                        if(rcol.getAutoGen() || rcol.getsGeneratedValue())
                        {
                            ao.setAttribute(new AttributeData(rcol, null, contentTypeRef));
                        }
                    }		

                    for(int j=0;j<rcols.length;j++)	
                    {
                        AttributeDefinitionData rcol = rcols[j];
                        String attributeValue = submittedContent[contentCnt];
                        // Each column gets the position if it is the ordering column in manual
                        // mode, the submitted id if it is the subtable column, and null otherwise.
                        if("manual".equals(sortType) && rcol.getName().equalsIgnoreCase(orderingCol))
                            attributeValue = contentCnt+"";
                        else
                            if(!subtablecol.equalsIgnoreCase(rcol.getColumnSource()))
                                attributeValue = null;

                        // Generated columns are set again with a null value; a required column
                        // with no value is skipped rather than set to null.
                        if(rcol.getAutoGen() || rcol.getsGeneratedValue())
                        {
                            attributeValue = null;
                        }
                        else
                            if(attributeValue == null && rcol.getRequired())
                                continue;

            // Transform the column value between genuid and uname
                   if(attributeValue != null)
                   {
							// Only the id in the subtable column goes through the widget's
							// getValueByIdType before it is stored.
							if(subtablecol.equalsIgnoreCase(rcol.getColumnSource()))
                        attributeValue = ((WCMContentMultiSelectTransformingWidget)widget).getValueByIdType(attributeValue);
						}

                       // The string is converted to the column's data type; null values are still
                       // set, so the column is present on the row.
                       ao.setAttribute(new AttributeData(rcol,
								WidgetUtils.transformStringToDataType(rcol.getDataType(),attributeValue),	
                                                           contentTypeRef));
					}

                    newRelations.add(ao);
                }
                
				}
      }
            // Add in the new relation item for the newly created and checked out content
			if(createSF != null && !"".equals(createSF))
			{
				// The uploaded content gets its own row whose subtable column holds the converted
				// id, while every other column is set from a null value.
				AttributedObject ao = new ContentRelationInstance(contentTypeRef);
                                String attributeValue = ((WCMContentMultiSelectTransformingWidget)widget).getValueByIdType(createSF);

				for(int j=0;j<rcols.length;j++)	
				{
					AttributeDefinitionData rcol = rcols[j];
					if(rcol.getColumnSource().equals(subtablecol))
                                ao.setAttribute(new AttributeData(rcol,
                                        WidgetUtils.transformStringToDataType(rcol.getDataType(),attributeValue), contentTypeRef));
					else
                                ao.setAttribute(new AttributeData(rcol,
										WidgetUtils.transformStringToDataType(rcol.getDataType(),null), contentTypeRef));
				}
				
				if("manual".equals(sortType) && orderingCol != null && orderingCol.length() >0)
				{
					// The new row goes after every submitted row: with three submitted ids its
					// ordering is 3, stored as an Integer unlike the string positions above.
					Integer order = new Integer(newRelations.size());
					ao.getAttribute(orderingCol).setValue(order);
				}
				newRelations.add(ao);
            }
			AttributedObject[] temp = new AttributedObject[0];
			
            AttributedObject[] temp2 = (AttributedObject[])newRelations.toArray(temp);

			
            // The full list replaces the relation, so existing rows absent from the submission are
            // removed.
            ObjectEditorLogic.setRelations(attributedObject, (RelationData)rdata, temp2);
        }
        catch (ApplicationException ex)
        {
                throw ex;
        }
        catch(Exception ex )
        {
            // Any other exception is wrapped with its message as an ILLEGAL_STATE application
            // exception.
            throw WidgetUtils.getApplicationException(WidgetErrorCode.ILLEGAL_STATE,
                    this, null, new Exception("Failure processing dr. widget submit listener, got as far as : " + ex.getMessage(), ex));
        }

    }

    @Override
    public void submitPerformed(WidgetSubmitEvent event)
                         throws AuthorizationException, ApplicationException, ValidationException
    {
        // Only marks the value as submitted; the relation work is done in populateInstance.
        event.setValueSubmitted(true);
    }

    /**
     * Builds an attribute for the relator column with no value of its own, whose referenced
     * attribute is the owner's primary key attribute, linking the new row to its owner.
     */
    private AttributeData getReferenceColumn(AttributeDefinitionData def, AttributeData attr, ObjectTypeRef ref) throws ApplicationException
    {

        try
        {
            AttributeData ad =  new AttributeData(def, null, ref);
            ad.setReferencedAttributeData(attr);
            return ad;
         }
        catch (ApplicationException ex)
        {
                throw ex;
        }
        catch(Exception ex )
        {
            throw WidgetUtils.getApplicationException(WidgetErrorCode.ILLEGAL_STATE,
                    this, null, new Exception("Failure when getting reference column: ", ex));
        }

    }

    /**
     * Maps a column source to the name of the first attribute definition of the content type whose
     * column source matches, ignoring case. Returns "" when there are no definitions, no match, or
     * a RemoteException, which is logged rather than thrown.
     */
    private String getXMLAttributeName(ContentType contentType, String columnSource) throws ApplicationException
    {
        try {
            AttributeDefinitionData[] attrDatas = contentType.getAllAttributeDefinitions(false);
            if  (attrDatas==null) return "";
               for (int i=0;i<attrDatas.length;i++) {
                AttributeDefinitionData attrData = attrDatas[i];
                String attrColSource = attrData.getColumnSource();
                if (attrColSource.equalsIgnoreCase(columnSource)) return attrData.getName();
               }
        } catch (RemoteException e) {
                if (logger.isErrorEnabled()) logger.error("WCMContentRelatorSubmitListener:: RemoteException", e);
        }
        return "";
    }
}
