/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.authz.client;

/** The authorization service: users, groups and the current user. */
public interface IAuthzOps {
    /** Login id of the current user. */
    String getCurrentUser() throws AuthzException;

    void flushUserCache(String userId) throws AuthzException;

    /** Users matching the filter's set fields ("*" wildcards), at most max. */
    AuthzUserBundle[] getUserBundles(AuthzUserBundle filter, AuthzUserBundleFlags flags, int max) throws AuthzException;

    /** Groups whose name matches ("*" wildcards). */
    AuthzGroupBundle[] getGroupBundles(String name, AuthzGroupBundleFlags flags) throws AuthzException;
}
