/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

import java.io.Serializable;

/** Id of an application object (type, attribute definition, relation row). */
public class AppObjectId implements Serializable {
    private final String id;

    public AppObjectId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public boolean equals(Object o) {
        return o instanceof AppObjectId && id.equals(((AppObjectId) o).id);
    }

    public int hashCode() {
        return id.hashCode();
    }

    public String toString() {
        return id;
    }
}
