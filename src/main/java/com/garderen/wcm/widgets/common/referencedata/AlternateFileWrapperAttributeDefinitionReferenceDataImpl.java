/*
 * Widens the superclass's list of attribute definitions. It appends the definitions held on each
 * direct child relation of the object type's top relation. Relations below those children are not
 * visited.
 */
package com.garderen.wcm.widgets.common.referencedata;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.exception.ApplicationException;

import java.util.Arrays;
import java.util.List;

public class AlternateFileWrapperAttributeDefinitionReferenceDataImpl
		extends DefaultFileWrapperAttributeDefinitionReferenceDataImpl {

	@Override
	protected List<AttributeDefinitionData> getAttributeDefinitions(final ObjectTypeData otd)
			throws ApplicationException {
		// The list from the superclass is extended in place, so it must accept additions; a null
		// object type returns that list unchanged.
		final List<AttributeDefinitionData> ret = super.getAttributeDefinitions(otd);
		if (otd != null) {
			final RelationData topRelation = otd.getTopRelation();
			final RelationData[] relationDataArray = topRelation.getChildren();
			if (relationDataArray != null) {
				for (final RelationData relationData : relationDataArray) {
					final AttributeDefinitionData[] addArray = relationData.getAttributeDefinition();
					// Child relations without definitions add nothing.
					if (addArray != null) {
						ret.addAll(Arrays.asList(addArray));
					}
				}
			}
		}
		return ret;
	}
}
