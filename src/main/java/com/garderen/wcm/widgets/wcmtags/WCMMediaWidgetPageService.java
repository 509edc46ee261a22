/*
 * Copies a media widget's settings from the request map into a WCMMediaWidget and its two child
 * widgets. The three-argument edit rejects other widget types, runs the base-class edit, then
 * calls the prefixed edit with the widget's own prefix. The prefixed edit sets allowMedia, then
 * passes the same map to the unstructured-content child's page service and then to the
 * content-select child's page service. Each child gets the parent prefix followed by its own
 * prefix, so request keys nest.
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

public class WCMMediaWidgetPageService extends WCMBaseWidgetPageService
{

	private static ContextLogger logger;
	static
	{
		logger = LoggingManager.getContextLogger(WCMMediaWidgetPageService.class.getName());
	}

	
	/**
	 * @param widget A Media widget
	 * @param ar the request data
	 * @param ae some ActionErrors
	 * @exception IREditException an error occurred
	 */

	public void edit(IVCMWidget widget, HashMap ar, ActionErrors ae) throws IREditException
	{

		// Any other widget class is refused with an IREditException built from message "16" and
		// the class name, before any setting changes.
		if (!(widget instanceof WCMMediaWidget))
		{
			MsgObject msg = CtmBeansMsg.getMsgObject("16", widget.getClass().getName());
			throw new IREditException(this, msg);
		}

		WCMMediaWidget mediaWidget = (WCMMediaWidget) widget;
		super.edit(mediaWidget, ar, ae);
		edit(mediaWidget, ar, ae, mediaWidget.getPrefix());
		
	}

	public void edit(WCMMediaWidget mediaWidget, HashMap ar, ActionErrors ae, String prefix) 
		throws IREditException {
		
		/* 	allowMedia setting	*/
		String reqAllowMedia = (String)ar.get(prefix + "allowMedia");
		// Only the exact value "on" enables media. A missing key gives null, which fails equals
		// and disables media, as does any other value.
		if (WCMTagsConstants.ALLOW_VAL.equals(reqAllowMedia)) {
			mediaWidget.setAllowMedia(WCMTagsConstants.ALLOW);
		} else {
			mediaWidget.setAllowMedia(WCMTagsConstants.DISALLOW);
		}
		
		/* 	unstructured content widget settings	*/
		WCMUnstructuredContentWidget ucWidget = mediaWidget.getUcWidget();
		WCMUnstructuredContentWidgetPageService ucWidgetPageService = (WCMUnstructuredContentWidgetPageService)ucWidget.getWidgetPageService();
		ucWidgetPageService.edit(ucWidget, ar, ae, prefix + ucWidget.getPrefix());

		/* 	content select widget settings	*/
		WCMContentSelectWidget csWidget = mediaWidget.getCsWidget();
		// override the ID type value so the content select widget uses GUIDs
		ar.put(prefix + csWidget.getPrefix() + "idType", "GUID"); 
		// The idType entry was written into the caller's map just before this, so this edit always
		// sees GUID whatever the form sent. The map still holds that entry afterwards.
		WCMContentSelectWidgetPageService csWidgetPageService = (WCMContentSelectWidgetPageService)csWidget.getWidgetPageService();
		csWidgetPageService.edit(csWidget, ar, ae, prefix + csWidget.getPrefix());		
		
	}

}
