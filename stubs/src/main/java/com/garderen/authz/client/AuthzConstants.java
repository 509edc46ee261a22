/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.authz.client;

/** Names the authorization service knows. */
public interface AuthzConstants {
    /** The group every user is in. */
    String ALL_USERS = "AllUsers";
}
