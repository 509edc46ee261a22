/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.authz.client;

/** Which fields of a group bundle to fill (a found group has no fields to leave out). */
public class AuthzGroupBundleFlags {

    public void setAll() {
    }
}
