/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.javabean;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.server.Repository;
import com.garderen.authz.client.Capability;
import com.garderen.cms.client.common.ObjectId;
import com.garderen.cms.client.javabean.WfUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers from the current user's groups: a user holds the capabilities of its groups (the "VCM"
 * capability holds all of them), and may reach an object if its project's ACL is empty or names
 * one of its groups.
 */
public class Authorization {

    private static WfUser user() {
        return Repository.get().getCurrentWfUser();
    }

    public static boolean isAuthorized(Capability[] caps) throws ApplicationException, AuthorizationException {
        return holdsAll(caps);
    }

    private static boolean holdsAll(Capability[] caps) {
        for (int i = 0; i < caps.length; i++) {
            if (!user().holds(caps[i].getName())) {
                return false;
            }
        }
        return true;
    }

    /** Whether the current user is in one of the groups of the ACL (an empty ACL lets everyone in). */
    static boolean inAcl(List acl) {
        for (int i = 0; i < acl.size(); i++) {
            if (user().inGroup((String) acl.get(i))) {
                return true;
            }
        }
        return acl.isEmpty();
    }

    private static boolean mayReach(ManagedObject mo) {
        Project p = Project.findProjectByPath(mo.getLogicalPath());
        return p == null || inAcl(p.getProjectData().getAcl());
    }

    /** For each capability set, whether the user holds it on the object. */
    public static boolean[] isAuthorized(ManagedObject mo, List capabilities) {
        boolean[] ok = new boolean[capabilities.size()];
        for (int i = 0; i < ok.length; i++) {
            ok[i] = mayReach(mo) && holdsAll((Capability[]) capabilities.get(i));
        }
        return ok;
    }

    /** Whether the user holds the capabilities on all the objects. */
    public static boolean isAuthorized(ManagedObject[] mos, Capability[] caps) {
        for (int i = 0; i < mos.length; i++) {
            if (!mayReach(mos[i])) {
                return false;
            }
        }
        return holdsAll(caps);
    }

    /** Whether the user holds the capabilities on the object guarded by the ACL. */
    public static boolean isAuthorized(List acl, Capability[] caps, ObjectId id) {
        return inAcl(acl) && holdsAll(caps);
    }

    public static AuthzOpsCapResult hasCapabilities(Capability[] caps) {
        List passed = new ArrayList();
        for (int i = 0; i < caps.length; i++) {
            if (user().holds(caps[i].getName())) {
                passed.add(caps[i]);
            }
        }
        return new AuthzOpsCapResult((Capability[]) passed.toArray(new Capability[passed.size()]));
    }
}
