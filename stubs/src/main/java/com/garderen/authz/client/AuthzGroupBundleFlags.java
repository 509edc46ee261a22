/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.authz.client;

/** Which fields of a group bundle to fill. */
public class AuthzGroupBundleFlags {
    private boolean all;

    public void setAll() {
        all = true;
    }

    public boolean isAll() {
        return all;
    }
}
