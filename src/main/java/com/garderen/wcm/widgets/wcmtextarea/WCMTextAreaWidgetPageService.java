package com.garderen.wcm.widgets.wcmtextarea;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.CtmBeansMsg;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.widgets.base.WCMBaseWidgetPageService;

import java.util.HashMap;

import org.apache.struts.action.ActionErrors;

/**
 * Applies the textarea settings from the edit form to a WCMTextAreaWidget.
 */
public class WCMTextAreaWidgetPageService extends WCMBaseWidgetPageService {
	private static ContextLogger logger = LoggingManager.getContextLogger(WCMTextAreaWidgetPageService.class);
	
	public WCMTextAreaWidgetPageService () {
		if (logger.isDebugEnabled()) {
			logger.debug("WCMTextAreaWidgetPageService constructed");
		}
	}
	
	
	@Override
	public void edit(IVCMWidget widget, HashMap data, ActionErrors errors) throws IREditException {
		 
				
		// Any other widget type is rejected before the request data is read.
		if (!(widget instanceof WCMTextAreaWidget)) {
			MsgObject msg = CtmBeansMsg.getMsgObject("16", widget.getClass().getName());
			throw new IREditException(this, msg);
		}

		// so we have a valid widget
		WCMTextAreaWidget areaWidget = (WCMTextAreaWidget) widget;
        // The base fields are edited first, then the textarea fields.
        super.edit(areaWidget, data, errors);
		// An empty prefix means the request keys are "_Value", "_Wrap", "_Cols" and "_Rows".
		this.edit(areaWidget, data, errors, "");
		
    }
	
	/**
	 * This is the workhorse. The method does the labwork, 
	 * so to speak.
	 * @param areaWidget the Textarea Widget on which this page service is applied
	 * @param data HashMap of user input values
	 * @param errors ActionErrors
	 * @param prefix String prefix, used by the config params
	 * @throws IREditException 
	 */
	public void edit(WCMTextAreaWidget areaWidget, HashMap data, ActionErrors errors, String prefix) throws IREditException {
        // Get the user-entered default value from the request
        String reqValue = (String) data.get(prefix + "_Value");
        // Get the user-entered wrap attr (hard or virtual)
        String reqWrap = (String) data.get(prefix + "_Wrap");
        // Get the user-entered cols (width) attr value
        String reqCols = (String) data.get(prefix + "_Cols");
        // Get the user-entered rows (height) attribute value
        String reqRows = (String) data.get(prefix + "_Rows");
 
        if (logger.isDebugEnabled()) {
        	logger.debug(" TextAreaWidget V2 config variable values ");
        	logger.debug(" _Wrap " + reqWrap);;
        	logger.debug(" _Value " + reqValue);
        	logger.debug(" _Cols " + reqCols);
        	logger.debug(" _Rows " + reqRows);
        }
        // A missing value or wrap key leaves the stored setting unchanged, unlike cols and rows.
        // An empty string is stored as given.
        if (reqValue != null) {
            // overwrite any previous value
            areaWidget.setDefaultValue(reqValue);
        } 
        if (reqWrap != null) {
        	// update the property
        	areaWidget.setWrap(reqWrap);
        } 
        // update the width and height if they exist
        if ( reqCols != null && reqCols.trim().length() >= 1 ) {
        	// Cols is parsed only when it has a non-blank value; a missing or blank value clears
        	// it to null. Parsing does not trim, so " 40" fails. A parse failure records a
        	// validation error, leaves the old cols in place and lets the edit continue.
        	try {
        		areaWidget.setCols(Integer.valueOf(reqCols));
        	} catch (NumberFormatException sizeEx) {
    	    	// The error is filed under the ValidationException class name key so it is
    	    	// reported with the form.
    	    	MsgObject mo1 = CtmBeansMsg.getMsgObject("12");
    	    	MsgObject mo2 = CtmBeansMsg.getMsgObject("11", mo1.localize());
    			errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(mo2));
        	}
        } else {
        	// reset it if it's empty so there's no leftover values
        	areaWidget.setCols(null);
        }
        // Rows follows the same rules as cols: blank or missing clears it, and non-numeric text
        // records an error and keeps the old value.
        if ( reqRows != null && reqRows.trim().length() >= 1 ) {
        	try {
        		areaWidget.setRows(new Integer(reqRows));
        	} catch (NumberFormatException lengthEx) {
    	    	MsgObject mo1 = CtmBeansMsg.getMsgObject("14");
    	    	MsgObject mo2 = CtmBeansMsg.getMsgObject("11", mo1.localize());
    			errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(mo2));
        	}
        } else {
        	areaWidget.setRows(null);
        }
	}


}
