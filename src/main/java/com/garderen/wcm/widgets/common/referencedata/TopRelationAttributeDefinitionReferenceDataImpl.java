/*
 * Supplies the parent attribute-definition reference data with the attribute definitions of an
 * object type's top relation, and accepts every one of them; subclasses override the filter to
 * narrow that list.
 */
package com.garderen.wcm.widgets.common.referencedata;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.exception.ApplicationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TopRelationAttributeDefinitionReferenceDataImpl extends AttributeDefinitionReferenceDataImpl
{

    @Override
    protected List<AttributeDefinitionData> getAttributeDefinitions(ObjectTypeData otd) throws ApplicationException
    {
        List<AttributeDefinitionData> ret = new ArrayList<AttributeDefinitionData>();
        // A null object type, or a top relation with no definition array, gives an empty list
        // rather than null.
        if (otd != null)
        {
            AttributeDefinitionData[] addArray = otd.getTopRelation().getAttributeDefinition();
            if (addArray != null)
            {
                ret.addAll(Arrays.asList(addArray));
            }
        }
        return ret;
    }

    @Override
    protected boolean considerAttributeDefinition(AttributeDefinitionData add) throws ApplicationException
    {
        return true;
    }
}
