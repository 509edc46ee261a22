/*
 * Copies a text widget's settings from the request map into a WCMTextWidget. The three-argument
 * edit rejects other widget types, runs the base-class edit, then calls the prefixed edit with an
 * empty prefix. The prefixed edit sets the default value, size and max length. A non-numeric size
 * or max length adds an error to the ActionErrors and leaves that setting unchanged instead of
 * throwing.
 */
package com.garderen.wcm.widgets.wcmtext;

import com.garderen.as.client.exception.ValidationException;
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

public class WCMTextWidgetPageService extends WCMBaseWidgetPageService
{
	private static ContextLogger logger;
	static
	{
		logger = LoggingManager.getContextLogger(WCMTextWidgetPageService.class.getName());
	}

	/**
	 * @param widget
	 *            A Text Widget
	 * @param ar
	 *            the request data
	 * @param ae
	 *            some ActionErrors
	 * @exception IREditException
	 *                an error occurred
	 */
	public void edit(IVCMWidget widget, HashMap ar, ActionErrors ae) throws IREditException
	{
		if (!(widget instanceof WCMTextWidget))
		{
			MsgObject msg = CtmBeansMsg.getMsgObject("16", widget.getClass()
					.getName());
			throw new IREditException(this, msg);
		}

		WCMTextWidget textWidget= (WCMTextWidget) widget;
		super.edit(textWidget, ar, ae);
		edit(textWidget, ar, ae, "");
	}
	
	public void edit(WCMTextWidget textWidget, HashMap ar, ActionErrors ae, String prefix)
		throws IREditException {
		
		// Keys are the prefix plus "_Size", "_Value" and "_Maxlength"; with the empty prefix from
		// the other edit they are just "_Size" and so on.
		String reqSize = (String) ar.get(prefix + "_Size");
		String reqValue = (String) ar.get(prefix + "_Value");
		String reqMaxlength = (String) ar.get(prefix + "_Maxlength");

		if (logger.isDebugEnabled())
		{
			logger.debug(" TextWidget V2 config variable values ");
	        logger.debug(" _Size " + reqSize);
	        logger.debug(" _Value " + reqValue);
	        logger.debug(" _Maxlength " + reqMaxlength);
		}
		
		
		// A missing _Value keeps the stored default, but an empty one overwrites it with "".
		if (reqValue != null)
		{
			textWidget.setDefaultValue(reqValue);
		}
		
		// A missing, empty or whitespace-only size clears the setting to "" without error.
		if ( reqSize == null || reqSize.trim().length() < 1) {
			textWidget.setSize("");
		} else {
			try {
				// only numeric sizes are accepted
				Integer.valueOf( reqSize );
				// The parse only validates and the raw string is stored, so "007" is kept as
				// "007". Input such as " 5" (not trimmed before parsing) or "3000000000" (beyond
				// int range) fails instead.
				textWidget.setSize(reqSize);
			} catch ( NumberFormatException skip ) {
				MsgObject mo1 = CtmBeansMsg.getMsgObject( "12" );
				MsgObject mo2 = CtmBeansMsg.getMsgObject( "11", mo1.localize() );
				// Message "11" wraps the localized "12" text. The error is filed under
				// ValidationException's class name, and the size keeps its previous value.
				ae.add( ValidationException.class.getName(), new VgnActionError( mo2 ) );
			}
		}
		
		// Max length follows the same rules as size, with message "13" inside "11".
		if ( reqMaxlength == null || reqMaxlength.trim().length() < 1) {
			textWidget.setMaxlength("");
		} else {
			try {
				// only numeric max lengths are accepted
				Integer.valueOf( reqMaxlength );
				textWidget.setMaxlength(reqMaxlength);
			} catch ( NumberFormatException skip ) {
				MsgObject mo1 = CtmBeansMsg.getMsgObject( "13" );
				MsgObject mo2 = CtmBeansMsg.getMsgObject( "11", mo1.localize() );
				ae.add( ValidationException.class.getName(), new VgnActionError( mo2 ) );
			}
		}
		
	}
}
