/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.server;

import com.garderen.authz.client.AuthzGroupBundle;
import com.garderen.authz.client.AuthzGroupBundleFlags;
import com.garderen.authz.client.AuthzUserBundle;
import com.garderen.authz.client.AuthzUserBundleFlags;
import com.garderen.authz.client.IAuthzOps;
import com.garderen.cms.client.javabean.WfOps;
import com.garderen.cms.client.javabean.WfUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The authorization service over the seeded users and groups. */
public class AuthzOps implements IAuthzOps {

    public String getCurrentUser() {
        return Repository.get().getCurrentUser();
    }

    /** Nothing is cached: the users are read from the repository at each call. */
    public void flushUserCache(String userId) {
    }

    public AuthzUserBundle[] getUserBundles(AuthzUserBundle filter, AuthzUserBundleFlags flags, int max) {
        List found = new ArrayList();
        for (Iterator it = Repository.get().getUsers().values().iterator(); it.hasNext() && found.size() < max;) {
            AuthzUserBundle u = ((WfUser) it.next()).getAuthzUser();
            if (match(filter.getId(), u.getId()) && match(filter.getFirstName(), u.getFirstName())
                    && match(filter.getLastName(), u.getLastName())) {
                if (!flags.isAll()) {
                    u.setFirstName(null);
                    u.setLastName(null);
                }
                found.add(u);
            }
        }
        return (AuthzUserBundle[]) found.toArray(new AuthzUserBundle[found.size()]);
    }

    private static boolean match(String filter, String value) {
        return filter == null || WfOps.matches(filter, value);
    }

    public AuthzGroupBundle[] getGroupBundles(String name, AuthzGroupBundleFlags flags) {
        List found = new ArrayList();
        for (Iterator it = Repository.get().getGroups().keySet().iterator(); it.hasNext();) {
            if (WfOps.matches(name, (String) it.next())) {
                found.add(new AuthzGroupBundle());
            }
        }
        return (AuthzGroupBundle[]) found.toArray(new AuthzGroupBundle[found.size()]);
    }
}
