/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common.ref;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.server.Repository;
import com.garderen.cms.client.common.ObjectId;

import java.rmi.RemoteException;

/** Reference to a Channel. */
public class ChannelRef extends ManagedObjectVCMRef {

    public ChannelRef(String id) {
        super(id);
    }

    public ChannelRef(ObjectId id) {
        super(id.getId());
    }

    public ManagedObject retrieveManagedObject() throws ApplicationException, ValidationException {
        return Repository.get().find(getId());
    }

    public Channel getChannel(RequestParameters rp) throws RemoteException {
        return (Channel) Repository.get().find(getId());
    }
}
