/*
 * Narrows the top-relation attribute list to definitions a thumbnail can be taken from.
 */
package com.garderen.wcm.widgets.common.referencedata;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.DataType;
import com.garderen.as.client.common.ReferenceData;
import com.garderen.as.client.exception.ApplicationException;

public class ThumbnailAttributeDefinitionReferenceDataImpl extends TopRelationAttributeDefinitionReferenceDataImpl
{

    @Override
    protected boolean considerAttributeDefinition(AttributeDefinitionData add) throws ApplicationException
    {
        boolean ret = false;
        if (add != null && !add.getAutoGen() && add.getReferencedAttributeDefinition() == null)
        {
            ReferenceData refData = add.getReference();
            DataType dt = add.getDataType();
            ret = refData != null && (dt.isString() || refData.isContentTypeKeys());
        }
        return ret;
    }
}
