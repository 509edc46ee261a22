/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.common.util;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ReferenceData;
import com.garderen.as.client.common.RelationData;

/** Helpers on content type definitions. */
public class ContentUtil {

    /** The reference of the attribute's own relation that has the attribute as key, or null. */
    public static ReferenceData getExistingReference(AttributeDefinitionData add) {
        return getExistingReference(add, add.getParentData());
    }

    /** The reference of the relation that has the attribute as key, or null. */
    public static ReferenceData getExistingReference(AttributeDefinitionData add, RelationData relation) {
        ReferenceData[] refs = relation.getReference();
        for (int i = 0; i < refs.length; i++) {
            if (refs[i].hasKey(add.getName())) {
                return refs[i];
            }
        }
        return null;
    }
}
