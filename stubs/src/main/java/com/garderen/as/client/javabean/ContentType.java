/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.javabean;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.AttributeType;
import com.garderen.as.client.common.ContentTypeData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.server.Repository;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.w3c.dom.Element;

/** A content type (seed element {@code <type>}). */
public class ContentType extends ObjectType {
    /** Project holding the content types; logical paths are relative to it. */
    private static final String ROOT = "/System/AppSvcs/ObjectTypes/ContentType";

    public ContentType(Element e) {
        super(e, new ContentTypeData(e), "ContentType");
    }

    public static IPagingList findAll() {
        return new PagingList(Repository.get().find(ContentType.class));
    }

    /** The content type of that name, or null. */
    public static ContentType findByName(String name) {
        ObjectType t = named(name);
        return t instanceof ContentType ? (ContentType) t : null;
    }

    public static ContentType findById(ContentTypeRef ref) {
        return (ContentType) Repository.get().find(ref.getId());
    }

    public ContentTypeData getData() {
        return (ContentTypeData) super.getData();
    }

    /** The project path relative to the content-type root ("" for the root). */
    public String getLogicalPath() {
        String path = super.getLogicalPath();
        return path.startsWith(ROOT) ? path.substring(ROOT.length()) : path;
    }

    public ContentTypeRef getObjectTypeRef() {
        return new ContentTypeRef(this);
    }

    /** The attribute definitions of all relations; the system ones only if asked. */
    public AttributeDefinitionData[] getAllAttributeDefinitions(boolean withSystem) throws RemoteException {
        List all = new ArrayList();
        for (Enumeration e = getData().enumerateRelation(); e.hasMoreElements();) {
            AttributeDefinitionData[] adds = ((RelationData) e.nextElement()).getAttributeDefinition();
            for (int i = 0; i < adds.length; i++) {
                if (withSystem || adds[i].getAttributeType() == AttributeType.USER) {
                    all.add(adds[i]);
                }
            }
        }
        return (AttributeDefinitionData[]) all.toArray(new AttributeDefinitionData[all.size()]);
    }

    /** A new, unsaved content instance of this type, in the type's project. */
    public ContentInstance newInstance() {
        return new ContentInstance(this);
    }
}
