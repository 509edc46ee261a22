/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common.ref;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.server.Repository;
import java.rmi.RemoteException;

import java.io.Serializable;

/** Reference to a repository object by its id. */
public class ManagedObjectRef implements Serializable {
    private final String id;

    public ManagedObjectRef(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** The object referred to, or null if the repository has none with this id. */
    public ManagedObject retrieveManagedObject() throws RemoteException, ApplicationException, ValidationException {
        return Repository.get().find(id);
    }

    public boolean equals(Object o) {
        return o instanceof ManagedObjectRef && id.equals(((ManagedObjectRef) o).id);
    }

    public int hashCode() {
        return id.hashCode();
    }
}
