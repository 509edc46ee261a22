/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common.ref;

import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.server.Repository;

/** Reference to an object type. */
public class ObjectTypeRef extends ManagedObjectVCMRef {

    public ObjectTypeRef(String id) {
        super(id);
    }

    public ObjectTypeRef(ObjectType type) {
        super(type);
    }

    public ObjectType getObjectType() {
        return (ObjectType) Repository.get().find(getId());
    }
}
