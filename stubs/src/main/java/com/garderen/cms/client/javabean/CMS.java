/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.cms.client.javabean;

import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.server.Repository;
import com.garderen.cms.client.common.CMSException;
import com.garderen.cms.client.common.ObjectId;
import com.garderen.cms.client.common.ProjectItemBundle;
import com.garderen.cms.client.common.ProjectItemBundleFlags;
import com.garderen.cms.client.common.StaticFileBundle;
import com.garderen.cms.client.common.StaticFileBundleFlags;

import java.rmi.RemoteException;
import java.util.List;

/** The CMS API over the repository. */
public class CMS {

    /** The file placed at the path; CMSException if there is none. */
    public FileItem findObjectByPlacementPath(String path) throws RemoteException, CMSException {
        List files = StaticFile.placedAt(new String[] {path}).asList();
        if (files.isEmpty()) {
            throw new CMSException("No file placed at " + path);
        }
        return new FileItem((StaticFile) files.get(0));
    }

    /** The asked-for fields of the object; CMSException if there is none. */
    public ProjectItemBundle getBundle(ObjectId id, ProjectItemBundleFlags flags) throws RemoteException, CMSException {
        ManagedObject mo = Repository.get().find(id.getId());
        if (mo == null) {
            throw new CMSException("No object " + id);
        }
        return flags instanceof StaticFileBundleFlags && mo instanceof StaticFile
                ? new StaticFileBundle((StaticFile) mo, (StaticFileBundleFlags) flags) : new ProjectItemBundle(mo, flags);
    }
}
