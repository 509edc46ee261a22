/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.cms.client.javabean;

import com.garderen.as.server.Repository;
import com.garderen.cms.client.common.CMSException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

/** A group of users: seed element {@code <group name=".." parent=".." capabilities="..">}. */
public class WfGroup {
    private final String name;
    private final String parent;
    private final List capabilities;

    public WfGroup(Element e) {
        name = e.getAttribute("name");
        parent = e.hasAttribute("parent") ? e.getAttribute("parent") : null;
        capabilities = Arrays.asList(e.getAttribute("capabilities").split(","));
    }

    public String getName() throws RemoteException, CMSException {
        return name;
    }

    String getNameOf() {
        return name;
    }

    /** The group holding this one, or null. */
    WfGroup getParent() {
        return (WfGroup) Repository.get().getGroups().get(parent);
    }

    boolean grants(String capability) {
        return capabilities.contains(capability) || capabilities.contains("VCM");
    }

    /** The users in this group or its sub-groups. */
    public WfUser[] getUsers() throws RemoteException, CMSException {
        List users = new ArrayList();
        for (Iterator it = Repository.get().getUsers().values().iterator(); it.hasNext();) {
            WfUser u = (WfUser) it.next();
            if (u.inGroup(name)) {
                users.add(u);
            }
        }
        return (WfUser[]) users.toArray(new WfUser[users.size()]);
    }

    public WfGroup[] getSubgroups() throws RemoteException, CMSException {
        List groups = new ArrayList();
        for (Iterator it = Repository.get().getGroups().values().iterator(); it.hasNext();) {
            WfGroup g = (WfGroup) it.next();
            if (name.equals(g.parent)) {
                groups.add(g);
            }
        }
        return (WfGroup[]) groups.toArray(new WfGroup[groups.size()]);
    }
}
