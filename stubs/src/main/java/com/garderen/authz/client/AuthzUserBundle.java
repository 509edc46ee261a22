/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.authz.client;

import java.io.Serializable;

/** A user's id and names; also the filter of a user search. */
public class AuthzUserBundle implements Serializable {
    private String id;
    private String firstName;
    private String lastName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean hasFirstName() {
        return firstName != null;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public boolean hasLastName() {
        return lastName != null;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
