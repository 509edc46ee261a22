/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.common.widgets):
 * saves a relator: drops the rows whose ids are posted under the relator's form name (its
 * "remove" boxes) and links the other rows of the relation to their parent, giving each its
 * reference column, which takes the value of the parent's referenced attribute.
 */
package com.garderen.as.ui.common.widgets;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.IRelatedAttribute;
import com.garderen.as.ui.cm.coe.struts.logic.ObjectEditorLogic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RelatorSubmitListener implements WidgetSubmitListener, Serializable
{
	public void submitPerformed(WidgetSubmitEvent evt)
	{
		String[] removed = evt.getRequest().getParameterValues(evt.getWidget().getFormName());
		evt.setValue(removed == null ? new String[0] : removed);
		evt.setValueSubmitted(true);
	}

	public void populateInstance(WidgetSubmitEvent evt) throws ApplicationException
	{
		AttributeDefinitionData data = evt.getWidget().getAttributeDefinitionData();
		RelationData relation = data.getParentData();
		IRelatedAttribute parent = ObjectEditorLogic.verifyParent((IRelatedAttribute) evt.getAttributedObject(), relation);
		AttributeDefinitionData key = data.followReferencedAttributeDefinition();
		AttributeData keyData = key == null ? null : parent.getAttribute(key.getName());
		List removed = evt.getValue() instanceof String[] ? Arrays.asList((String[]) evt.getValue()) : new ArrayList();
		List<AttributedObject> rows = new ArrayList<AttributedObject>();
		AttributedObject[] all = parent.getRelations(relation.getName());
		for (int i = 0; i < all.length; i++) {
			if (removed.contains(all[i].getRelationId().getId())) {
				continue;
			}
			if (keyData != null && all[i].getAttribute(data.getName()) == null) {
				AttributeData link = new AttributeData(data, null, keyData.getObjectTypeRef());
				link.setReferencedAttributeData(keyData);
				all[i].setAttribute(link);
			}
			rows.add(all[i]);
		}
		parent.setRelations(relation.getName(), rows.toArray(new AttributedObject[rows.size()]));
	}
}
