/*
 * Builds relator XML listing the children of a relation, ordered by a key attribute in the
 * direction named by the order request parameter. doAction takes the relation from the
 * transforming widget's attribute definition, finds the parent object from the request or the
 * property page, gathers its related objects into a TreeMap keyed by the parent's first relation
 * key attribute as read from each child, and hands that map to WCMRelatorUtil.getRelatorXML. Any
 * failure yields an empty string.
 */
package com.garderen.wcm.widgets.wcmrelator;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.IRelatedAttribute;
import com.garderen.as.ui.cm.coe.struts.logic.ObjectEditorLogic;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;

import java.util.SortedMap;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WCMRelatorSortAction implements IWCMRelatorAction
{
	private static ContextLogger log = LoggingManager.getContextLogger(WCMRelatorSortAction.class.getName());
	
    public WCMRelatorSortAction()
    {}

    public String doAction(HttpServletRequest request, HttpServletResponse response)
    {   
        // Stays empty when order is missing or blank or when any step throws, so callers get an
        // empty string rather than an exception.
        String xmlString = "";
        try
        {
            String order = request.getParameter("order");
            if (order != null && order.length() != 0)
            {
            	log.debug("Sort Order:" + order);
            	PropertyPage page = PropertyUtils.getPropertyPage(request);
            	WCMRelatorTransformingWidget relatorTransWidget = WCMRelatorUtil.getTransformingWidget(request);
            	AttributeDefinitionData data = relatorTransWidget
    			.getAttributeDefinitionData();
    			RelationData relation = (RelationData) data.getParentData();    			    			
    			// The parent comes from the request attribute first; the ContentInstance stored on
    			// the property page is only the fallback.
    			IRelatedAttribute ra = (IRelatedAttribute) request
    					.getAttribute("parentRelationAttr");
    			if (ra == null) {
    				ra = (IRelatedAttribute) page
    						.getAttribute("vignette.coe.ContentInstance");
    			}
    			ra = ObjectEditorLogic.verifyParent(ra, relation);
            	AttributedObject[] ao = ra.getRelations(relation.getName());
            	log.debug("Length of AttributedObject Array :"+ ao.length);
            	AttributeData pkAttributes[] = ra.getRelationKeyAttributes();
            	
            	int arrLen = ao.length;
            	SortedMap sMap = new TreeMap();
            	// Only the parent's first relation key attribute serves as the sort key, and the
            	// cast below expects each child's value for it to be a String.
            	String pkAttrName = pkAttributes[0].getName();
            	String pkAttrValue = "";
            	for(int i=0; i<arrLen ; i++){
            		// TreeMap orders keys by natural String order, so a key of 10 sorts before 9,
            		// and two children with the same key value leave only the later one in the
            		// map.
            		pkAttrValue = (String)ao[i].getAttributeValue(pkAttrName);
            		
            		//Keyed by the primary key attribute value, with the AttributedObject as value
            		sMap.put(pkAttrValue, ao[i]);
            	}
            	// Any order value other than ascending, with case ignored, is passed as false.
            	xmlString = WCMRelatorUtil.getRelatorXML(
                        sMap, order.equalsIgnoreCase("ascending"));
            	if (log.isDebugEnabled()) {
					log.debug("Sorted XML:" + xmlString);
				}

                return xmlString;
            }
        }
        catch (ApplicationException e)
        {
        	if (log.isDebugEnabled()) {
				log.debug(e);
			}
        }
        catch (Throwable e)
        {
        	if (log.isDebugEnabled()) {
				log.debug("Exception while Sorting", e);
			}
        }
        return xmlString;

    }
}
