/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.javabean;

import com.garderen.as.client.common.ProjectData;
import com.garderen.as.client.exception.ASErrorCode;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.server.Repository;
import com.garderen.cms.client.common.ObjectId;
import com.garderen.util.CustomerMsg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

/** A project (folder) of the repository; seed element {@code <project path=".." groups="..">}. */
public class Project extends ManagedObject {
    private final ProjectData data;

    public Project(Element e) {
        super(e, "Project");
        data = new ProjectData(e);
        setName(data.getName());
    }

    /** The path of the parent project ("" for a root project). */
    public String getLogicalPath() {
        return data.getProjectPath().substring(0, data.getProjectPath().lastIndexOf('/'));
    }

    public static Project findProjectByPath(String path) {
        for (Iterator it = Repository.get().find(Project.class).iterator(); it.hasNext();) {
            Project p = (Project) it.next();
            if (p.data.getProjectPath().equals(path)) {
                return p;
            }
        }
        return null;
    }

    public static Project findById(ObjectId id) {
        return (Project) Repository.get().find(id.getId());
    }

    public static IPagingList getRootProjects() throws ApplicationException, ValidationException {
        return children("");
    }

    private static PagingList children(String parentPath) {
        List list = new ArrayList();
        for (Iterator it = Repository.get().find(Project.class).iterator(); it.hasNext();) {
            Project p = (Project) it.next();
            if (p.getLogicalPath().equals(parentPath)) {
                list.add(p);
            }
        }
        return new PagingList(list);
    }

    public ProjectData getProjectData() {
        return data;
    }

    /** The sub-projects; the current user must be allowed in this project. */
    public IPagingList getSubprojects() throws AuthorizationException {
        if (!Authorization.inAcl(data.getAcl())) {
            throw AuthorizationException.getOne(ASErrorCode.UNKNOWN, this,
                    CustomerMsg.getMsgObject("Not authorized in project " + data.getProjectPath()));
        }
        return children(data.getProjectPath());
    }

    /** Number of sub-projects (kind "VGN_ALL_PROJECTS") or of all objects in the project. */
    public int getChildrenCount(String kind) throws AuthorizationException {
        if (kind.equals("VGN_ALL_PROJECTS")) {
            return getSubprojects().size();
        }
        int n = 0;
        for (Iterator it = Repository.get().find(ManagedObject.class).iterator(); it.hasNext();) {
            n += data.getProjectPath().equals(((ManagedObject) it.next()).getLogicalPath()) ? 1 : 0;
        }
        return n;
    }
}
