/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.cms.client.javabean;

import com.garderen.as.server.Repository;
import com.garderen.cms.client.common.CMSException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/** Workflow operations on the seeded users, groups and roles. */
public class WfOps {

    /** "*" wildcard match, case ignored. */
    public static boolean matches(String filter, String value) {
        return value.toLowerCase().matches(filter.toLowerCase().replace(".", "\\.").replace("*", ".*"));
    }

    /** The members of the group of that name, else the users whose id matches the filter. */
    public WfUser[] getUsers(String filter) throws RemoteException, CMSException {
        WfGroup group = getGroup(filter);
        if (group != null) {
            return group.getUsers();
        }
        List users = new ArrayList();
        for (Iterator it = Repository.get().getUsers().values().iterator(); it.hasNext();) {
            WfUser u = (WfUser) it.next();
            if (matches(filter, u.getLogin())) {
                users.add(u);
            }
        }
        return (WfUser[]) users.toArray(new WfUser[users.size()]);
    }

    public WfUser getUser(String id) throws RemoteException, CMSException {
        WfUser u = (WfUser) Repository.get().getUsers().get(id);
        if (u == null) {
            throw new CMSException("No user " + id);
        }
        return u;
    }

    public WfUser[] getUsersWithAttributes(Hashtable attributes) throws RemoteException, CMSException {
        List users = new ArrayList();
        for (Iterator it = Repository.get().getUsers().values().iterator(); it.hasNext();) {
            WfUser u = (WfUser) it.next();
            if (u.hasAttributes(attributes)) {
                users.add(u);
            }
        }
        return (WfUser[]) users.toArray(new WfUser[users.size()]);
    }

    /** The group of that name, or null. */
    public WfGroup getGroup(String name) throws RemoteException, CMSException {
        return (WfGroup) Repository.get().getGroups().get(name);
    }

    public WfGroup[] getGroups() throws RemoteException, CMSException {
        return getGroups("*");
    }

    /** The groups whose name matches the filter. */
    public WfGroup[] getGroups(String filter) throws RemoteException, CMSException {
        List groups = new ArrayList();
        for (Iterator it = Repository.get().getGroups().values().iterator(); it.hasNext();) {
            WfGroup g = (WfGroup) it.next();
            if (matches(filter, g.getNameOf())) {
                groups.add(g);
            }
        }
        return (WfGroup[]) groups.toArray(new WfGroup[groups.size()]);
    }

    /** The groups not held by another group. */
    public WfGroup[] getTopLevelGroups() throws RemoteException, CMSException {
        List groups = new ArrayList();
        for (Iterator it = Repository.get().getGroups().values().iterator(); it.hasNext();) {
            WfGroup g = (WfGroup) it.next();
            if (g.getParent() == null) {
                groups.add(g);
            }
        }
        return (WfGroup[]) groups.toArray(new WfGroup[groups.size()]);
    }

    public WfRole[] getRoles() throws RemoteException, CMSException {
        List roles = Repository.get().getRoles();
        return (WfRole[]) roles.toArray(new WfRole[roles.size()]);
    }
}
