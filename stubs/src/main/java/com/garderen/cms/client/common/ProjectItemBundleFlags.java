/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.cms.client.common;

/** Which fields of a project item bundle to fill. */
public class ProjectItemBundleFlags {
    boolean name;
    boolean projectPath;

    public void setName() {
        name = true;
    }

    public void setProjectPath() {
        projectPath = true;
    }
}
