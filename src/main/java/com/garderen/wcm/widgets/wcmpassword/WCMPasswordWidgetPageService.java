/*
 * Applies the configuration form's _Size and _Maxlength variables to a password widget. edit
 * rejects other widget types, runs the base edit, and then parses each variable. A blank or
 * missing value clears the setting, a number is stored, and anything else adds a validation error
 * while leaving the stored value unchanged.
 */
package com.garderen.wcm.widgets.wcmpassword;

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

public class WCMPasswordWidgetPageService extends WCMBaseWidgetPageService {
	private static ContextLogger logger = LoggingManager
			.getContextLogger(WCMPasswordWidgetPageService.class.getName());

	public void edit(IVCMWidget widget, HashMap vars, ActionErrors errors)
			throws IREditException {
		if (!(widget instanceof WCMPasswordWidget)) {
			MsgObject mo = CtmBeansMsg.getMsgObject("16", widget.getClass()
					.getName());
			throw new IREditException(this, mo);
		}

		WCMPasswordWidget passwordWidget = (WCMPasswordWidget) widget;
		super.edit(passwordWidget, vars, errors);

		String reqSize = (String) vars.get("_Size");
		String reqMaxlength = (String) vars.get("_Maxlength");

		if (logger.isDebugEnabled()) {
			logger.debug(" PasswordWidget V2 config variable values ");
			logger.debug(" _Size " + reqSize);
			logger.debug(" _Maxlength " + reqMaxlength);
		}

		// The blank check trims, but the parse does not. "" or "  " clears size and "20" stores
		// 20, while " 20" and "abc" both fail to parse and add an error.
		if (reqSize != null && reqSize.trim().length() >= 1) {
			try {
				Integer size = Integer.valueOf(reqSize);
				passwordWidget.setSize(size);
			} catch (NumberFormatException e) {
				// Message 12 is localized and nested inside message 11 to form a single validation
				// error.
				MsgObject mo = CtmBeansMsg.getMsgObject("12");
				mo = CtmBeansMsg.getMsgObject("11", mo.localize());
				errors.add(
						"com.garderen.as.client.exception.ValidationException",
						new VgnActionError(mo));
			}
		} else {
			passwordWidget.setSize(null);
		}

		if (reqMaxlength != null && reqMaxlength.trim().length() >= 1) {
			try {
				// Parsed by the same rule as size, so surrounding spaces also fail here.
				Integer maxLength = new Integer(reqMaxlength);
				passwordWidget.setMaxlength(maxLength);
			} catch (NumberFormatException e) {
				MsgObject mo = CtmBeansMsg.getMsgObject("13");
				mo = CtmBeansMsg.getMsgObject("11", mo.localize());
				errors.add(
						"com.garderen.as.client.exception.ValidationException",
						new VgnActionError(mo));
			}

		} else {
			passwordWidget.setMaxlength(null);
		}
	}
}
