/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.cms.client.common;

import com.garderen.as.client.javabean.ManagedObject;

/** The asked-for fields of a project item: name and path (its project's path and its name). */
public class ProjectItemBundle {
    private final String name;
    private final String projectPath;

    public ProjectItemBundle(ManagedObject mo, ProjectItemBundleFlags flags) {
        name = flags.name ? mo.name() : null;
        projectPath = flags.projectPath ? mo.getLogicalPath() + "/" + mo.name() : null;
    }

    public String getName() {
        return name;
    }

    public String getProjectPath() {
        return projectPath;
    }
}
