/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

import com.garderen.cms.client.common.ObjectId;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

/** Data of a project; its ACL is the list of groups allowed in it (empty: everyone). */
public class ProjectData implements Serializable {
    private final ObjectId id;
    private final String name;
    private final String description;
    private final String projectPath;
    private final List acl;

    public ProjectData(Element e) {
        id = new ObjectId(e.getAttribute("id"));
        projectPath = e.getAttribute("path");
        name = projectPath.substring(projectPath.lastIndexOf('/') + 1);
        description = e.getAttribute("description");
        acl = Arrays.asList(e.getAttribute("groups").length() == 0 ? new String[0] : e.getAttribute("groups").split(","));
    }

    public ObjectId getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getProjectPath() {
        return projectPath;
    }

    /** Names of the groups allowed in the project. */
    public List getAcl() {
        return acl;
    }
}
