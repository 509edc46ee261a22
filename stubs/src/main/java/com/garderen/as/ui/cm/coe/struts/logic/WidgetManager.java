/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.cm.coe.struts.logic):
 * the content editor's widgets, of the item's attributes in all its relations, kept in the
 * editor's page under "vignette.coe.Widgets".
 */
package com.garderen.as.ui.cm.coe.struts.logic;

import com.garderen.as.ui.common.widgets.IWidget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WidgetManager implements Serializable
{
	private final List<IWidget> widgets = new ArrayList<IWidget>();

	public WidgetManager(Collection<? extends IWidget> widgets)
	{
		this.widgets.addAll(widgets);
	}

	public IWidget[] getWidgets()
	{
		return widgets.toArray(new IWidget[widgets.size()]);
	}

	/** The widget of the attribute definition of that id, or null. */
	public IWidget findWidgetByAttrDefId(String attrDefId)
	{
		for (IWidget w : widgets) {
			if (w.getAttributeDefinitionData().getId().getId().equals(attrDefId)) {
				return w;
			}
		}
		return null;
	}

	/** The widgets of the attributes of the relation. */
	public IWidget[] findWidgetsByRelation(com.garderen.as.client.common.RelationData rd)
	{
		return ObjectEditorLogic.findWidgetsForRelation(this, rd);
	}
}
