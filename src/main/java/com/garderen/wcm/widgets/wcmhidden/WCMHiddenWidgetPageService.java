/*
 * Applies the configuration form's values to a hidden widget. edit rejects any other widget type,
 * runs the base edit, and then copies the _Value form variable into the widget's default value.
 */
package com.garderen.wcm.widgets.wcmhidden;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.CtmBeansMsg;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.widgets.base.WCMBaseWidgetPageService;

import java.util.HashMap;

import org.apache.struts.action.ActionErrors;

public class WCMHiddenWidgetPageService extends WCMBaseWidgetPageService {
	private static ContextLogger logger = LoggingManager
			.getContextLogger(WCMHiddenWidgetPageService.class.getName());

	public void edit(IVCMWidget widget, HashMap vars, ActionErrors errors)
			throws IREditException {
		if (!(widget instanceof WCMHiddenWidget)) {
			MsgObject mo = CtmBeansMsg.getMsgObject("16", widget.getClass()
					.getName());
			// The message carries the rejected class name, so the error shows which widget type
			// was passed.
			throw new IREditException(this, mo);
		}

		WCMHiddenWidget lnkWidget = (WCMHiddenWidget) widget;
		super.edit(lnkWidget, vars, errors);

		String reqDefaultVal = (String) vars.get("_Value");

		if (logger.isDebugEnabled()) {
			logger.debug(" HiddenWidget V2 config variable values ");
			logger.debug(" _Label " + reqDefaultVal);
		}

		// A missing variable keeps the current default; an empty string is stored as given.
		if (reqDefaultVal != null) {
			lnkWidget.setDefaultvalue(reqDefaultVal);
		}
	}
}
