/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.cms.client.javabean;

import com.garderen.as.server.Repository;
import com.garderen.authz.client.AuthzConstants;
import com.garderen.authz.client.AuthzUserBundle;
import com.garderen.cms.client.common.CMSException;
import com.garderen.cms.client.common.ObjectId;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * A user: seed element {@code <user id=".." firstName=".." lastName=".." password=".."
 * groups="..">}, any other attributes (email, ...) searchable. Members of a group are members of
 * the groups above it, and every user is in {@link AuthzConstants#ALL_USERS}.
 */
public class WfUser {
    private final Element seed;
    private final List groups;

    public WfUser(Element e) {
        seed = e;
        groups = Arrays.asList(e.getAttribute("groups").split(","));
    }

    public ObjectId getId() throws RemoteException, CMSException {
        return new ObjectId(seed.getAttribute("id"));
    }

    public String getName() throws RemoteException, CMSException {
        return seed.getAttribute("firstName") + " " + seed.getAttribute("lastName");
    }

    public AuthzUserBundle getAuthzUser() {
        AuthzUserBundle b = new AuthzUserBundle();
        b.setId(seed.getAttribute("id"));
        b.setFirstName(seed.getAttribute("firstName"));
        b.setLastName(seed.getAttribute("lastName"));
        return b;
    }

    /** The groups the user is put in directly. */
    public WfGroup[] getGroups() throws RemoteException, CMSException {
        WfGroup[] result = new WfGroup[groups.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (WfGroup) Repository.get().getGroups().get(groups.get(i));
        }
        return result;
    }

    public boolean inGroup(String group) {
        if (group.equals(AuthzConstants.ALL_USERS)) {
            return true;
        }
        for (int i = 0; i < groups.size(); i++) {
            for (WfGroup g = (WfGroup) Repository.get().getGroups().get(groups.get(i)); g != null; g = g.getParent()) {
                if (group.equals(g.getNameOf())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether one of the user's groups (or a group above) grants the capability. */
    public boolean holds(String capability) {
        for (Iterator it = Repository.get().getGroups().values().iterator(); it.hasNext();) {
            WfGroup g = (WfGroup) it.next();
            if (inGroup(g.getNameOf()) && g.grants(capability)) {
                return true;
            }
        }
        return false;
    }

    public boolean checkPassword(String password) {
        return seed.getAttribute("password").equals(password);
    }

    /** Whether each of the given seed attributes has the given value. */
    boolean hasAttributes(Map attributes) {
        for (Iterator it = attributes.entrySet().iterator(); it.hasNext();) {
            Map.Entry en = (Map.Entry) it.next();
            if (!seed.getAttribute(String.valueOf(en.getKey())).equals(en.getValue())) {
                return false;
            }
        }
        return true;
    }

    String getLogin() {
        return seed.getAttribute("id");
    }
}
