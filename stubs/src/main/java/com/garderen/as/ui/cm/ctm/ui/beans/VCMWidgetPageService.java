/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.cm.ctm.ui.beans):
 * applies a widget's configuration page to the widget. The content-type editor calls
 * editBasedOnRequest with the page's post; edit takes the form fields as a map.
 */
package com.garderen.as.ui.cm.ctm.ui.beans;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidget;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

public class VCMWidgetPageService implements Serializable
{
	/** Checks that the widget is one this service edits; subclasses then read their fields. */
	public void edit(IVCMWidget widget, HashMap data, ActionErrors errors) throws IREditException
	{
		if (!(widget instanceof VCMWidget)) {
			throw new IREditException(this, CtmBeansMsg.getMsgObject("16", widget == null ? null : widget.getClass().getName()));
		}
	}

	public void editBasedOnRequest(IVCMWidget widget, HttpServletRequest request, ActionErrors errors)
		throws IREditException
	{
		HashMap data = new HashMap();
		for (Enumeration names = request.getParameterNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			data.put(name, request.getParameter(name));
		}
		edit(widget, data, errors);
	}
}
