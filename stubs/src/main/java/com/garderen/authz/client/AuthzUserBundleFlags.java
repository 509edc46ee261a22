/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.authz.client;

/** Which fields of a user bundle to fill: the id always, the names once setAll() is called. */
public class AuthzUserBundleFlags {
    private boolean all;

    public void setAll() {
        all = true;
    }

    public boolean isAll() {
        return all;
    }
}
