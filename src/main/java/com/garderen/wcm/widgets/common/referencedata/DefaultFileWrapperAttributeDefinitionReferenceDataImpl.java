package com.garderen.wcm.widgets.common.referencedata;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.DataType;
import com.garderen.as.client.common.ReferenceData;
import com.garderen.as.client.exception.ApplicationException;

public class DefaultFileWrapperAttributeDefinitionReferenceDataImpl
		extends TopRelationAttributeDefinitionReferenceDataImpl {

	@Override
	protected boolean considerAttributeDefinition(final AttributeDefinitionData add) throws ApplicationException {
		boolean ret = false;
		if (add != null && !add.getAutoGen() && add.getReferencedAttributeDefinition() == null) {
			final ReferenceData refData = add.getReference();
			final DataType dt = add.getDataType();
			ret = refData != null && (dt.isString() || refData.isContentTypeKeys());
		}
		return ret;
	}

}
