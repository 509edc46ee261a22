/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.common.util;

import com.garderen.as.client.javabean.Project;
import com.garderen.cms.client.common.ObjectId;

/** Helpers on repository object ids. */
public class CMSObjUtil {

    /** The path of the project with that id, or "" if there is none. */
    public static String strObjIDToPath(String id) {
        Project p = id == null || id.length() == 0 ? null : Project.findById(new ObjectId(id));
        return p == null ? "" : p.getProjectData().getProjectPath();
    }
}
