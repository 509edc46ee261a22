/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.cm.ctm.shared.widgets):
 * a widget's configuration in the content-type editor. Its features, added with addChild,
 * make its widget data: toXML() writes each as <xmlName>value</xmlName> (lists as nested
 * elements), with no enclosing element.
 */
package com.garderen.as.ui.cm.ctm.shared.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentTypeData;
import com.garderen.as.ui.cm.ctm.shared.IR.ModelException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlFeature;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;

import org.apache.struts.action.ActionErrors;

public class VCMWidget extends VCMXmlFeature implements IVCMWidget
{
	private boolean visible = true;

	public VCMWidget()
	{
		this(true);
	}

	/** The base widget has no features of its own; subclasses create theirs when doInit. */
	public VCMWidget(boolean doInit)
	{
		super("widget", "widget", (short) 1);
	}

	public String toXML() throws ModelException
	{
		return getSerializer().serialize(this);
	}

	void writeFeatures(StringBuilder xml) throws ModelException
	{
		writeChildren(xml);
	}

	public VCMWidgetSerializer getSerializer()
	{
		return new VCMWidgetSerializer();
	}

	/** The page service that applies the widget's configuration page. */
	public VCMWidgetPageService getWidgetPageService()
	{
		return new VCMWidgetPageService();
	}

	/** The widget that renders and saves an attribute configured with this widget. */
	public TransformingWidget getTransformingWidget(AttributeDefinitionData data)
	{
		return new TransformingWidget(data);
	}

	/** Hook run when the content type is saved: a widget that refers to other attributes links them here. */
	public void establishReferences(AttributeDefinitionData currentAttr, AttributeDefinitionData[] allAttributes,
		ContentTypeData ctd, ActionErrors errors)
	{
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}
}
