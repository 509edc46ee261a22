/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.common.widgets):
 * the widget of a relator attribute, the reference column of a child relation: it shows the
 * relation's rows below the edited item (its data is the RelatorData XML, rendered by its
 * XSL view) and saves them through RelatorSubmitListener. Row keys of its form fields are
 * buildRowKeyPrefix(relator id) + the row's id.
 */
package com.garderen.as.ui.common.widgets;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.IRelatedAttribute;
import com.garderen.as.ui.cm.coe.struts.logic.ObjectEditorLogic;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.exolab.castor.xml.Marshaller;

import java.io.StringWriter;

public class RelatorWidget extends TransformingWidget
{
	public RelatorWidget(AttributeDefinitionData data)
	{
		super(data);
		setSupportsNesting(true);
	}

	/** "coe_relator_" + the relator id + "_", or null without an id. */
	public static String buildRowKeyPrefix(String relatorId)
	{
		return relatorId == null || relatorId.length() == 0 ? null : "coe_relator_" + relatorId + "_";
	}

	protected void configureSubmitEventListener()
	{
		addSubmitEventListener(new RelatorSubmitListener());
	}

	/** The relation's summary columns other than the relator's own, and its rows below the editor's item. */
	public String getData() throws ApplicationException
	{
		PropertyPage page = PropertyUtils.getPropertyPage(_request);
		RelationData relation = _data.getParentData();
		IRelatedAttribute ra = ObjectEditorLogic.verifyParent((IRelatedAttribute) page.getAttribute("vignette.coe.ContentInstance"), relation);
		RelatorData rd = new RelatorData();
		rd.setId(_data.getId().getId());
		rd.setPageKey(page.getSessionKey());
		AttributeDefinitionData[] adds = relation.getAttributeDefinition();
		for (int i = 0; i < adds.length; i++) {
			if (shown(adds[i])) {
				rd.addColumn(column(adds[i].getDisplayName()));
			}
		}
		AttributedObject[] rows = ra.getRelations(relation.getName());
		for (int i = 0; i < rows.length; i++) {
			Row row = new Row();
			row.setId(rows[i].getRelationId().getId());
			for (int j = 0; j < adds.length; j++) {
				AttributeData ad = rows[i].getAttribute(adds[j].getName());
				if (shown(adds[j])) {
					row.addColumn(column(ad == null || ad.getValue() == null ? "" : ad.getValue().toString()));
				}
			}
			rd.addRow(row);
		}
		StringWriter out = new StringWriter();
		try {
			Marshaller.marshal(rd, out);
		} catch (Exception e) {
			throw ApplicationException.getOne(this, UiCommonWidgetsMsg.getMsgObject("5", getWidgetName(), e.getMessage()), e);
		}
		return out.toString();
	}

	private boolean shown(AttributeDefinitionData add)
	{
		return add.getSummary() && add.getVisible() && !add.getName().equals(_data.getName());
	}

	private static Column column(String value)
	{
		Column c = new Column();
		c.setValue(value);
		c.setVisible(true);
		return c;
	}
}
