package com.garderen.wcm.widgets.wcmrelator;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.IRelatedAttribute;
import com.garderen.as.ui.cm.coe.struts.logic.ObjectEditorLogic;
import com.garderen.as.ui.cm.coe.struts.logic.WidgetManager;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.common.util.JavaScriptUtils;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.as.ui.common.widgets.RelatorWidget;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This is called to handle a "Remove" from the user when he interacts with the relator widget (the actual "Remove" button)
 * The first steps taken in this routine involve the retrieval of:
 * The RelatorID, which identifies the relator instance
 * The selected ids, which indicate which attributed objects need to be removed
 * 
 * With the above in hand, the handler compares the relation entries against the selected keys, and composes a new array missing the matches.
 * 
 * After which this new array is written back to the content instance held by the property page.
 */
public class WCMRelatorRemoveAction implements IWCMRelatorAction
{
    public WCMRelatorRemoveAction()
    {
        super();
    }

    /**
     * do the action
     * 
     * @param request
     * @param response
     * @return an XML collection of the removed ids, or the error message
     */
    public String doAction(HttpServletRequest request, HttpServletResponse response)
    {
        PrintWriter out = null;
        // Each removed relation id is appended, for example
        // "<IDCOLLECTION><ID>42</ID></IDCOLLECTION>". Any exception replaces this XML with its
        // message.
        String removeIdsXML = "<IDCOLLECTION>";

        try
        {
            String ID_XML_START = "<ID>";
            String ID_XML_END   = "</ID>";

            // Text printed to this writer goes straight to the response, apart from the returned
            // string.
            out = response.getWriter();

	        String selectedIds = request.getParameter("selectedIds");
           
	        String widgetId = request.getParameter("relatorId");
	        
            String idPrefix = RelatorWidget.buildRowKeyPrefix(widgetId);
            String prefix = "relatorId_";
            ArrayList keys = new ArrayList();
            int prefixSize = idPrefix.length();
            
            // selectedIds is comma-separated. Only keys carrying this relator's prefix are kept,
            // with the prefix removed: with prefix "P", "P42,Q7" yields ["42"]. A null selectedIds
            // throws, and the exception is returned as text.
            StringTokenizer st = new StringTokenizer(selectedIds, ",");
            while(st.hasMoreElements())
            {
                String key = (String)st.nextElement();
                if(key != null && key.length() > 0 && key.startsWith(idPrefix))
                {
                    String s = key.substring(prefixSize);
                    keys.add(s);
                }
            }
            
            String pageKey = request.getParameter("pageKey");
            PropertyPage propertyPage = PropertyUtils.getPropertyPage(request, pageKey);
            WidgetManager widgetMgr = (WidgetManager) propertyPage.getAttribute("vignette.coe.Widgets");

            // get the relator AttributeDefinition
            IWidget widget = widgetMgr.findWidgetByAttrDefId(JavaScriptUtils.decodeString(widgetId));
            AttributeDefinitionData data = widget.getAttributeDefinitionData();

            // Get the members of this relation
            RelationData relation = (RelationData) data.getParentData();

            // -----------------------------------------------------------------
            // Retrieve the IRelatedAttribute 
            // -----------------------------------------------------------------
            IRelatedAttribute ra = null;

            if (ra == null)
            {
                // Retrieve the AO we're trying to edit
              ra = (IRelatedAttribute) propertyPage.getAttribute("vignette.coe.ContentInstance");
            }

            // Composing an AttributedObject ArrayList to hold the entries that needs to remain.
            ArrayList aoList = new ArrayList();

            // The relations below are read from and written to the object verifyParent returns.
            ra = ObjectEditorLogic.verifyParent(ra, relation);

            // Get the relation from the parent
            AttributedObject[] aos = ra.getRelations(relation.getName());

            if (aos != null)
            {
                // Kept entries retain their original order; matched ones are only recorded in the
                // XML.
                for (int i = 0; i < aos.length; i++)
                {
                    // Remove the one that is marked for removal only
                    boolean B = matchKey(keys, aos[i].getRelationId().getId());

                    // Add it back into the ArrayList holding the remaining.
                    if (!B)
                    {
                        aoList.add(aos[i]);
                    }
                    else
                    {
                        removeIdsXML += ID_XML_START + aos[i].getRelationId().getId() + ID_XML_END;
                    }
                }
            }
            else
            {
                // In this case the relation is still reset below, to an empty array.
                out.println("No attributed object array found for name '" + relation.getName() + "'");
            }
		
            // Need to reset the array
            ra.setRelations(relation.getName(), (AttributedObject[]) aoList.toArray(new AttributedObject[0]));

            request.getSession().setAttribute("parentRelationAttr", ra);
            
            // The sheet is marked dirty even when no key matched.
            propertyPage.getSelectedSheet().setDirty(true);

        } catch (ApplicationException ae)
        {
            return ae.getMessage();
        } catch (Throwable e)
        {
            return e.getMessage();
        }

        return removeIdsXML + "</IDCOLLECTION>";
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // matchKey - small routine to scan through the key list to find a match. If so, stop and return true 
    //            otherwise, return false.
    //
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private static boolean matchKey(ArrayList keys, String relationId) throws ApplicationException
    {
        // This is an exact, case-sensitive linear scan, run once per relation entry. Duplicate
        // keys do not change the result.
        String key;
		Iterator it = keys.iterator();

		while(it.hasNext())
		{
            key = (String)it.next();
            
            if(key.equals(relationId))
            {
                return true;
            }
        }
        return false;

    }

}
