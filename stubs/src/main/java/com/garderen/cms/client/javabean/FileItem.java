/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.cms.client.javabean;

import com.garderen.as.client.javabean.StaticFile;
import com.garderen.cms.client.common.CMSException;
import com.garderen.cms.client.common.ObjectId;
import com.garderen.cms.client.common.StaticFileBundle;
import com.garderen.cms.client.common.StaticFileBundleFlags;

import java.rmi.RemoteException;

/** A file of the repository, as the CMS API hands it out. */
public class FileItem {
    private final StaticFile file;

    FileItem(StaticFile file) {
        this.file = file;
    }

    public ObjectId getId() {
        return file.getId();
    }

    public StaticFileBundle getBundle(StaticFileBundleFlags flags) throws RemoteException, CMSException {
        return new StaticFileBundle(file, flags);
    }
}
