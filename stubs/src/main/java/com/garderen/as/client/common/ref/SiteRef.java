/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common.ref;

import com.garderen.as.client.javabean.Site;
import com.garderen.as.server.Repository;

import java.rmi.RemoteException;

/** Reference to a Site. */
public class SiteRef extends ManagedObjectVCMRef {

    public SiteRef(String id) {
        super(id);
    }

    public Site getSite() throws RemoteException {
        return (Site) Repository.get().find(getId());
    }
}
