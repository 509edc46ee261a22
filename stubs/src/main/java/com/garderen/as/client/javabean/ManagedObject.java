/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.javabean;

import com.garderen.as.client.common.ManagedObjectStatus;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.common.ref.ObjectTypeRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.server.Repository;
import com.garderen.cms.client.common.ObjectId;

import java.util.Date;
import java.util.UUID;

import org.w3c.dom.Element;

/** An object of the repository: id (GUID), name, project, status and who made and changed it. */
public class ManagedObject extends AttributedObject {
    private String id;
    private String name;
    private final String typeName;
    private String projectPath;
    private final ManagedObjectStatus status;
    private final ManagedObjectSystemMetadata metadata;

    /** Reads the common attributes of a seed element. */
    protected ManagedObject(Element e, String typeName) {
        super((ObjectTypeRef) null, null);
        this.typeName = typeName;
        id = e.getAttribute("id");
        name = e.getAttribute("name");
        projectPath = e.getAttribute("project");
        status = ManagedObjectStatus.getInstance(e.getAttribute("status"));
        String creator = e.hasAttribute("creator") ? e.getAttribute("creator") : "admin";
        Date created = new Date(e.hasAttribute("created") ? Long.parseLong(e.getAttribute("created")) : 0L);
        metadata = new ManagedObjectSystemMetadata(creator, created, e.hasAttribute("modifier")
                ? e.getAttribute("modifier") : creator, e.hasAttribute("modified")
                ? new Date(Long.parseLong(e.getAttribute("modified"))) : created, e.getAttribute("comment"));
    }

    /** A new, unsaved object of the given type, made by the current user; it has no id until it is saved. */
    protected ManagedObject(String typeName, String projectPath) {
        super((ObjectTypeRef) null, null);
        this.typeName = typeName;
        this.projectPath = projectPath;
        status = ManagedObjectStatus.getInstance("unapproved");
        String user = Repository.get().getCurrentUser();
        metadata = new ManagedObjectSystemMetadata(user, new Date(), user, new Date(), "");
    }

    /** The object of that GUID, or null. */
    public static ManagedObject findByContentManagementId(ManagedObjectVCMRef ref)
            throws ApplicationException, ValidationException {
        return Repository.get().find(ref.getId());
    }

    public static ManagedObject findByContentManagementId(ManagedObjectVCMRef ref, RequestParameters rp)
            throws ApplicationException, ValidationException {
        return Repository.get().find(ref.getId());
    }

    /** A new instance of the content type of that name, or null if there is no such type. */
    public static ManagedObject newInstance(String typeName) {
        ObjectType ct = ObjectType.named(typeName);
        return ct instanceof ContentType ? ((ContentType) ct).newInstance() : null;
    }

    public ObjectId getId() {
        return id == null ? null : new ObjectId(id);
    }

    /** Gives a new object its GUID, of 40 characters ending in RCRD as the seed's. */
    protected void assignId() {
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "") + "0000RCRD";
        }
    }

    public String getName() throws ApplicationException {
        return name;
    }

    /** The name, for the server's own code (the client call may fail). */
    public String name() {
        return name;
    }

    protected void setName(String name) {
        this.name = name;
    }

    /** The object's GUID ref, or null while it is new. */
    public ManagedObjectVCMRef getContentManagementId() {
        return id == null ? null : new ManagedObjectVCMRef(id);
    }

    public ManagedObjectVCMRef getManagedObjectRef() {
        return getContentManagementId();
    }

    /** The path of the project holding the object. */
    public String getLogicalPath() {
        return projectPath;
    }

    public ManagedObjectStatus getManagedObjectStatus() {
        return status;
    }

    public ObjectType getObjectType() {
        return ObjectType.named(typeName);
    }

    public ObjectTypeRef getObjectTypeRef() {
        return new ObjectTypeRef(getObjectType());
    }

    ManagedObjectSystemMetadata getMetadata() {
        return metadata;
    }

    public String toString() {
        return typeName + " " + name + " (" + id + ")";
    }
}
