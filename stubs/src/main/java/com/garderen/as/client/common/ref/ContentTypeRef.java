/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common.ref;

import com.garderen.as.client.common.AppObjectId;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.server.Repository;

import java.rmi.RemoteException;

/** Reference to a content type. */
public class ContentTypeRef extends ObjectTypeRef {

    public ContentTypeRef(String id) {
        super(id);
    }

    public ContentTypeRef(AppObjectId id) {
        super(id.getId());
    }

    public ContentTypeRef(ContentType type) {
        super(type);
    }

    public ManagedObject retrieveManagedObject() throws ApplicationException, ValidationException {
        return Repository.get().find(getId());
    }

    public ContentType getContentType() throws RemoteException, ApplicationException {
        return (ContentType) Repository.get().find(getId());
    }
}
