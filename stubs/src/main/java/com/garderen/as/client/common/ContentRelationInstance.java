/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

import com.garderen.as.client.common.ref.ObjectTypeRef;
import com.garderen.as.client.javabean.AttributedObject;

/** A row of a relation of a content instance. */
public class ContentRelationInstance extends AttributedObject {

    public ContentRelationInstance(ObjectTypeRef typeRef) {
        super(typeRef, null);
    }

    /** The top-relation view of a content instance's values. */
    public ContentRelationInstance(AttributedObject values, String relationName) {
        super(values, relationName);
    }
}
