/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.cm.coe.struts.logic):
 * the content editor's work on an item's relation rows: finding the row that owns a
 * relation, reading and writing a relation's rows, and saving the widgets of one row.
 */
package com.garderen.as.ui.cm.coe.struts.logic;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentRelationInstance;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.client.javabean.IRelatedAttribute;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;
import com.garderen.util.VgnException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

public class ObjectEditorLogic
{
	/**
	 * The object holding the rows of the relation: the given one when it is of the relation's
	 * parent relation (an item stands for its top relation), else the first row of the parent
	 * relation below it; the given one when there is none.
	 */
	public static IRelatedAttribute verifyParent(IRelatedAttribute ra, RelationData relation)
	{
		AttributedObject parent = ra == null || relation.getParentRelation() == null ? null
			: findRelationInstance(ra, relation.getParentRelation());
		return parent == null ? ra : parent;
	}

	/** The object itself, or the first row below it, of the named relation; null when there is none. */
	public static AttributedObject findRelationInstance(IRelatedAttribute ra, String relationName)
	{
		String name = ra instanceof ContentInstance
			? ((ContentInstance) ra).getContentType().getData().getTopRelation().getName() : ((AttributedObject) ra).getRelationName();
		if (relationName.equals(name)) {
			return (AttributedObject) ra;
		}
		String[] relations = ra.getRelationNames();
		for (int i = 0; i < relations.length; i++) {
			AttributedObject[] rows = ra.getRelations(relations[i]);
			for (int j = 0; j < rows.length; j++) {
				AttributedObject found = findRelationInstance(rows[j], relationName);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static AttributedObject[] getRelations(IAttributedObject ao, RelationData rdata)
	{
		return ((IRelatedAttribute) ao).getRelations(rdata.getName());
	}

	public static void setRelations(IAttributedObject ao, RelationData rdata, AttributedObject[] rows)
	{
		((IRelatedAttribute) ao).setRelations(rdata.getName(), rows);
	}

	/** The editor's widgets of the attributes of the relation. */
	public static IWidget[] findWidgetsForRelation(WidgetManager widgetMgr, RelationData rdata)
	{
		List<IWidget> found = new ArrayList<IWidget>();
		IWidget[] widgets = widgetMgr.getWidgets();
		for (int i = 0; i < widgets.length; i++) {
			if (widgets[i].getAttributeDefinitionData().getParentData().getName().equals(rdata.getName())) {
				found.add(widgets[i]);
			}
		}
		return found.toArray(new IWidget[found.size()]);
	}

	/**
	 * Saves the posted values of the relation's widgets on the target row; with no target, on a
	 * new row, holding all the relation's attributes, added to the parent's rows of the relation when no widget failed. Widgets of
	 * reference columns are left out: the relator links the rows to their parent. Failures go
	 * in the errors under the attribute's name.
	 */
	public static void doPopulate(IWidget[] widgets, HttpServletRequest request, ContentType ctype, RelationData rdata,
		AttributedObject parent, AttributedObject target, ActionErrors errors)
	{
		AttributedObject row = target != null ? target : new ContentRelationInstance(ctype.getObjectTypeRef());
		AttributeDefinitionData[] adds = rdata.getAttributeDefinition();
		for (int i = 0; i < adds.length && target == null; i++) {
			if (adds[i].getReferencedAttributeDefinitionName() == null) {
				row.setAttributeValue(adds[i].getName(), null);
			}
		}
		for (int i = 0; i < widgets.length; i++) {
			if (widgets[i].getAttributeDefinitionData().getReferencedAttributeDefinitionName() == null) {
				try {
					((TransformingWidget) widgets[i]).fireSubmitEvent(new WidgetSubmitEvent(widgets[i], request, row, parent, ctype));
				} catch (VgnException e) {
					errors.add(widgets[i].getAttributeDefinitionData().getName(), new VgnActionError(e.getMsgObject()));
				}
			}
		}
		if (target == null && errors.isEmpty()) {
			List<AttributedObject> rows = new ArrayList<AttributedObject>(Arrays.asList(parent.getRelations(rdata.getName())));
			rows.add(row);
			parent.setRelations(rdata.getName(), rows.toArray(new AttributedObject[rows.size()]));
		}
	}

	/** Sets the widgets to the values of the row (none for a fresh row), initialising them for the request first if asked. */
	public static void doInitWidgets(IWidget[] widgets, HttpServletRequest request, RelationData rdata, AttributedObject ao,
		boolean initialize) throws VgnException
	{
		for (int i = 0; i < widgets.length; i++) {
			TransformingWidget tw = (TransformingWidget) widgets[i];
			if (initialize) {
				tw.initialize(request);
			}
			tw.setValue(ao.getAttributeValue(tw.getAttributeDefinitionData().getName()));
		}
	}

	/** The widgets by their position in the editor. */
	public static SortedMap sortWidgets(IWidget[] widgets)
	{
		SortedMap sorted = new TreeMap();
		for (int i = 0; i < widgets.length; i++) {
			sorted.put(Integer.valueOf(i), widgets[i]);
		}
		return sorted;
	}
}
