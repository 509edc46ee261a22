/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common.ref;

import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.cms.client.common.ObjectId;

/** Reference to a repository object by its GUID. */
public class ManagedObjectVCMRef extends ManagedObjectRef {

    public ManagedObjectVCMRef(String guid) {
        super(guid);
    }

    public ManagedObjectVCMRef(ManagedObject mo) {
        super(mo.getId().getId());
    }

    public ObjectId getObjectId() {
        return new ObjectId(getId());
    }
}
