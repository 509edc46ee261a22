/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

import java.io.Serializable;

/** Workflow status of a repository object; approved objects are the published ones. */
public class ManagedObjectStatus implements Serializable {
    private static final String APPROVED = "approved";
    private final String name;

    private ManagedObjectStatus(String name) {
        this.name = name;
    }

    /** The status of that name ("approved", anything else is unapproved). */
    public static ManagedObjectStatus getInstance(String name) {
        return new ManagedObjectStatus(APPROVED.equalsIgnoreCase(name) ? APPROVED : "unapproved");
    }

    public boolean isApproved() {
        return name == APPROVED;
    }

    public boolean isUnapproved() {
        return !isApproved();
    }

    public String getDisplayName() {
        return isApproved() ? "Published" : "Unpublished";
    }

    public String toString() {
        return name;
    }
}
