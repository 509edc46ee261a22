/*
 * Applies submitted form data to an inline-tags widget. edit rejects any other widget type with an
 * IREditException, lets the base service handle the widget's own fields, then passes the same data
 * and error list to the link child's and media child's page services. Each child gets the prefix
 * extended with its own, matching how WCMInlineTagsWidget.initWidget scopes the children.
 */
package com.garderen.wcm.widgets.wcmtags;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.CtmBeansMsg;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.widgets.base.WCMBaseWidgetPageService;

import java.util.HashMap;

import org.apache.struts.action.ActionErrors;

public class WCMInlineTagsWidgetPageService extends WCMBaseWidgetPageService {

	private static ContextLogger logger = LoggingManager
	.getContextLogger(WCMInlineTagsWidgetPageService.class.getName());

	
	@Override
	public void edit(IVCMWidget widget, HashMap data, ActionErrors errors) throws IREditException 
	{
		// A widget of any other type fails before anything is changed, with its class name placed
		// in the message.
		if (!(widget instanceof WCMInlineTagsWidget)) {
			MsgObject msg = CtmBeansMsg.getMsgObject("16", widget.getClass().getName());
			throw new IREditException(this, msg);
		}

		WCMInlineTagsWidget itWidget = (WCMInlineTagsWidget)widget;

		super.edit(itWidget, data, errors);
		edit(itWidget, data, errors, itWidget.getPrefix());


	}
	
	 /**
	  * This overload can be called directly with an outer prefix. The link child is edited before
	  * the media child, and both add their problems to the same errors object.
	  */
	 public void edit(WCMInlineTagsWidget itWidget, HashMap data, ActionErrors errors, String prefix) throws IREditException
	 {
		 WCMLinkWidget linkWidget = itWidget.getLinkWidget();
		 // The cast assumes each child's getWidgetPageService returns the matching child service
		 // type.
		 WCMLinkWidgetPageService linkWidgetPageService = (WCMLinkWidgetPageService)linkWidget.getWidgetPageService();
		 linkWidgetPageService.edit(linkWidget, data, errors, prefix + linkWidget.getPrefix());
		 
		 WCMMediaWidget mediaWidget = itWidget.getMediaWidget();
		 WCMMediaWidgetPageService mediaWidgetPageService = (WCMMediaWidgetPageService)mediaWidget.getWidgetPageService();
		 mediaWidgetPageService.edit(mediaWidget, data, errors, prefix + mediaWidget.getPrefix());
		 
	 }
}
