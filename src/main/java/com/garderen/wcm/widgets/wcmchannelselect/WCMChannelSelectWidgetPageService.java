package com.garderen.wcm.widgets.wcmchannelselect;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.CtmBeansMsg;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.util.StringUtility;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.wcm.widgets.base.WCMBaseWidgetPageService;

import java.util.HashMap;

import org.apache.struts.action.ActionErrors;

public class WCMChannelSelectWidgetPageService extends WCMBaseWidgetPageService
{
	
	private static ContextLogger logger = LoggingManager.getContextLogger(WCMChannelSelectWidgetPageService.class.getName());
	
/**
* Update the given widget to reflect values from the input data map.
*
* @param widget_ the widget to change
* @param data_ a map of keys and values
* @param errors a 'struts' type ActionErrors object in which validaton errors can be accumulated
* @exception IREditException the given widget is not a WCMChannelSelectWidget
*/
@Override
	public void edit(IVCMWidget widget_, HashMap data_, ActionErrors errors)	throws IREditException
	{
		if (logger.isDebugEnabled()) logger.debug( "WCMChannelSelectWisdgetPageService::edit()" );
		// Any widget that is not a channel select widget is rejected with an edit exception that
		// names its class. The cast below depends on this check.
		if (!(widget_ instanceof WCMChannelSelectWidget))
		{
				MsgObject msg = CtmBeansMsg
						.getMsgObject("16", widget_.getClass().getName());
						throw new IREditException(this, msg);
		}
		WCMChannelSelectWidget channelSelectWidget = (WCMChannelSelectWidget) widget_;
		// populate common config variable to associated wcb object
		super.edit(channelSelectWidget, data_, errors); 
	    
	    //get the values for config configuration fields from relevant arguments passed to the method
	    String pageSize = (String) data_.get( "pageSize" );
	    // This is the same "managedRef" key that IWCMContentMultiSelectDef.IS_MANAGEDREF holds.
	    String isManagedRef = (String) data_.get( "managedRef");
	    if(logger.isDebugEnabled()) {
	    	logger.debug(" ChannelSelectWidget config variable values ");	    	
	    	logger.debug(" pageSize " + pageSize );
	    	logger.debug(" managedRef " + isManagedRef );
	    }
	    
	    // A missing or blank page size clears the setting to "". A non-blank value is stored as
	    // the original string, and only if it parses as an int. " 20" fails to parse even though
	    // it is not blank.
	    if( pageSize !=null && pageSize.trim().length()>=1) {
	      try 
	      {
	      	// only checks that the page size is a number
	      	Integer.valueOf(pageSize);
	        channelSelectWidget.setPageSize(pageSize);
	      }
	      catch( NumberFormatException sizeEx) 
	      {
	        // A bad number leaves the previous page size in place and adds a validation error.
	        // Nothing is thrown.
	        MsgObject mo1 = CtmBeansMsg.getMsgObject("12");
	        MsgObject mo2 = CtmBeansMsg.getMsgObject("11", mo1.localize());
	        errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(mo2));
	      }      
	    }
	    else {
	      channelSelectWidget.setPageSize( "" );
	    }	    
	    
	    // The managed ref is required. If it is missing or empty, a validation error is added and
	    // the previous value stays.
	    if (!StringUtility.isEmpty(isManagedRef)) {
	      channelSelectWidget.setManagedRef(isManagedRef);
  		}	
	    else {
	      WidgetUtils.addValidationError( errors, "Value for this field is required" );
	    }	    
	     
	} 
}
