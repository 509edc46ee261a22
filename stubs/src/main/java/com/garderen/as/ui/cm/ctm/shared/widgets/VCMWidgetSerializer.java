/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.cm.ctm.shared.widgets):
 * writes a widget's features as its widget data.
 */
package com.garderen.as.ui.cm.ctm.shared.widgets;

import com.garderen.as.ui.cm.ctm.shared.IR.ModelException;

public class VCMWidgetSerializer
{
	public String serialize(VCMWidget widget) throws ModelException
	{
		StringBuilder xml = new StringBuilder();
		widget.writeFeatures(xml);
		return xml.toString();
	}
}
