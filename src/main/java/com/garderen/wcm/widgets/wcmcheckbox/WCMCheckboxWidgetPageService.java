package com.garderen.wcm.widgets.wcmcheckbox;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.CtmBeansMsg;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.wcm.widgets.base.WCMBaseWidgetPageService;

import java.util.HashMap;

import org.apache.struts.action.ActionErrors;

/**
 * The Page Widget for the Checkbox widget.
 *
 */
public class  WCMCheckboxWidgetPageService extends WCMBaseWidgetPageService
{

  private static ContextLogger logger = LoggingManager.getContextLogger(WCMCheckboxWidgetPageService.class.getName());
	
  
  /**
  * Update the given widget to reflect values from the input data map.
  *
  * @param widget_ the widget to change
  * @param data_ a map of keys and values
  * @param errors a 'struts' type ActionErrors object in which validaton errors can be accumulated
  * @exception IREditException the given widget is not a WCMCheckboxWidget
  */
@Override
public void edit(IVCMWidget widget_, HashMap data_, ActionErrors errors)
	throws IREditException
{
    // Any widget that is not a checkbox widget is rejected with an edit exception that names its
    // class.
    if (!(widget_ instanceof WCMCheckboxWidget))
    {
    	MsgObject msg = CtmBeansMsg.getMsgObject("16", widget_.getClass().getName());
    
    	throw new IREditException(this, msg);
    }

    WCMCheckboxWidget checkboxWidget = (WCMCheckboxWidget) widget_;
    super.edit(checkboxWidget, data_, errors); 
    
    String reqLabel = (String) data_.get( "_Label" );
    String reqValue = (String) data_.get( "_Value" );
    // Checked starts as "false" and is only ever set to "true" here. For example, type "CN" with
    // expression "yes" and value "yes" checks the box, but "Yes" does not.
    String reqChecked = "false";
    
    String defaultValueType = (String) data_.get( "_DefaultValueType");
	String defaultValueExpr = (String) data_.get( "_DefaultValueExpr");	
	
	// checked when a constant or string default value equals the checkbox value
	if ( 
			("CN".equals(defaultValueType) 
					|| "JSSTR".equals(defaultValueType) ) 			
			&& !WidgetUtils.isEmpty(defaultValueExpr)
	        && defaultValueExpr.equals( reqValue )
	   ) 
	{ 				
		reqChecked = "true";
	}
    if(logger.isDebugEnabled()) {
    	logger.debug(" CheckboxWidget V2 config variable values ");    	
    	logger.debug(" _Label " + reqLabel );
    	logger.debug(" _Value " + reqValue );
    	logger.debug(" _Checked " + reqChecked );
    }    
    // Label and value are stored exactly as received, including null when a key is absent. Checked
    // is always set to "true" or "false".
    checkboxWidget.setDefaultvalue(reqValue);
    checkboxWidget.setLabel(reqLabel);
    checkboxWidget.setChecked(reqChecked);
}
}
