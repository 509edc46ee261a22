/*
 * Applies a submitted form to a WCMLinkWidget and its three child widgets. It checks the widget
 * type, lets the base service edit the shared fields, and then sets the two allow flags from
 * checkbox keys under the widget's prefix. Last, it hands the same request map to the unstructured
 * content page service and to the two content select page services, each under the link prefix
 * joined to the child's own prefix. Before each content select edit it writes an idType entry into
 * the map, so the request data is changed in place.
 */
package com.garderen.wcm.widgets.wcmtags;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.CtmBeansMsg;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.widgets.base.WCMBaseWidgetPageService;
import com.garderen.wcm.widgets.wcmcontentselect.WCMContentSelectWidget;
import com.garderen.wcm.widgets.wcmcontentselect.WCMContentSelectWidgetPageService;
import com.garderen.wcm.widgets.wcmunstructuredcontent.WCMUnstructuredContentWidget;
import com.garderen.wcm.widgets.wcmunstructuredcontent.WCMUnstructuredContentWidgetPageService;

import java.util.HashMap;

import org.apache.struts.action.ActionErrors;

public class WCMLinkWidgetPageService extends WCMBaseWidgetPageService {

	// -------------------------------------------------------------------------
	// Attributes
	// -------------------------------------------------------------------------

    private static ContextLogger logger = LoggingManager.getContextLogger
    	(WCMLinkWidgetPageService.class.getName());


    // -------------------------------------------------------------------------
    // IVCMWidgetPageService
    // -------------------------------------------------------------------------

    public void edit(IVCMWidget widget_, HashMap data_, ActionErrors errors)
    throws IREditException
    {
    	
        // Any other widget type is rejected with an IREditException before anything is edited, so
        // the cast below cannot fail.
        if (!(widget_ instanceof WCMLinkWidget))
        {
            MsgObject msg = CtmBeansMsg.getMsgObject(
                    "16",
                    widget_.getClass().getName());
            throw new IREditException(this, msg);
        }
        WCMLinkWidget linkWidget = (WCMLinkWidget)widget_;
        super.edit(linkWidget, data_, errors);
 
		// Edit the link widget's own fields under its prefix
		edit(linkWidget, data_, errors, linkWidget.getPrefix());
    }

	public void edit(WCMLinkWidget linkWidget, HashMap data_, ActionErrors errors, 
		String prefix) throws IREditException {

        // Both keys are the given prefix plus the unprefixed feature name; with prefix "lnk" the
        // items checkbox is read from "lnkallowItems".
        String reqAllowItems = (String)
                data_.get(prefix + WCMLinkWidget.ALLOW_ITEMS);

        String reqAllowFiles = (String)
        	    data_.get(prefix + WCMLinkWidget.ALLOW_FILES);
        
        // AllowItems, AllowFiles are both checkboxes. If checked, "on" is returned.
        if( "on".equals(reqAllowItems) )  {
        	// An unchecked checkbox sends no key, so a null or any value other than "on" stores
        	// "false".
        	linkWidget.setAllowItems("true");
        } else {
        	linkWidget.setAllowItems("false");
        }
        
        if( "on".equals(reqAllowFiles) )  {
        	linkWidget.setAllowFiles("true");
        } else {
        	linkWidget.setAllowFiles("false");
        }
        
        if (logger.isDebugEnabled())
        {
        	logger.debug(prefix + WCMLinkWidget.ALLOW_FILES + ": " + reqAllowFiles);
    	    logger.debug(prefix + WCMLinkWidget.ALLOW_ITEMS + ": " + reqAllowItems);
        }


        // The child page services are fetched through each child's getWidgetPageService and cast
        // to the concrete service type, because the prefixed edit overloads are called on them.
        WCMUnstructuredContentWidget ucWidget = linkWidget.getUcWidget();
        WCMUnstructuredContentWidgetPageService ucWidgetPageService = 
        	(WCMUnstructuredContentWidgetPageService) ucWidget.getWidgetPageService();
        ucWidgetPageService.edit(ucWidget, data_, errors, prefix + ucWidget.getPrefix());
        
        WCMContentSelectWidget csItemWidget = linkWidget.getCsItemWidget();
        // Set idType to GUID
        data_.put(prefix + csItemWidget.getPrefix() + "idType", "GUID"); 
        WCMContentSelectWidgetPageService csItemWidgetPageService = 
                (WCMContentSelectWidgetPageService) csItemWidget.getWidgetPageService();
        // The idType entry written just above must already be in data_ at this point, so this
        // service reads "GUID" for that key.
        csItemWidgetPageService.edit(csItemWidget, data_, errors, prefix + csItemWidget.getPrefix());
       
        WCMContentSelectWidget csFileWidget = linkWidget.getCsFileWidget();
        // Set idType to GUID
        data_.put(prefix + csFileWidget.getPrefix() + "idType", "GUID"); 
        WCMContentSelectWidgetPageService csFileWidgetPageService = 
                (WCMContentSelectWidgetPageService) csFileWidget.getWidgetPageService();
        // The file selector is edited last, with the same shared map and errors; any errors it
        // adds go into the same ActionErrors as those of the earlier children.
        csFileWidgetPageService.edit(csFileWidget, data_, errors, prefix + csFileWidget.getPrefix());
	}    

}
