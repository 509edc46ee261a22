/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.authn;

import com.garderen.as.server.Repository;
import com.garderen.cms.client.javabean.WfUser;

/** Logs a seeded user in (for the calling thread) with the password of the seed. */
public class LoginMgr {
    private String user;

    public void login(AuthnBundle authn) throws AuthnException {
        WfUser u = (WfUser) Repository.get().getUsers().get(authn.getUsername());
        if (u == null || !u.checkPassword(authn.getPassword())) {
            throw new AuthnException("Login failed for " + authn);
        }
        user = authn.getUsername();
        Repository.setCurrentUser(user);
    }

    public void ensureLogin() throws AuthnException {
        if (user == null) {
            throw new AuthnException("Not logged in");
        }
        Repository.setCurrentUser(user);
    }
}
