/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.javabean;

import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.server.Repository;

import java.util.Iterator;

import org.w3c.dom.Element;

/** An object type (seed element {@code <objectType>}). */
public class ObjectType extends ManagedObject {
    private ObjectTypeData data;

    public ObjectType(Element e) {
        this(e, new ObjectTypeData(e), "ObjectType");
    }

    protected ObjectType(Element e, ObjectTypeData data, String typeName) {
        super(e, typeName);
        this.data = data;
        setName(data.getName());
    }

    /** The type of that name, or null. */
    public static ObjectType findByName(String name) throws ApplicationException, ValidationException {
        return named(name);
    }

    static ObjectType named(String name) {
        for (Iterator it = Repository.get().find(ObjectType.class).iterator(); it.hasNext();) {
            ObjectType t = (ObjectType) it.next();
            if (t.getData().getName().equals(name)) {
                return t;
            }
        }
        return null;
    }

    public ObjectTypeData getData() {
        return data;
    }

    /** Replaces the definition (the content-type editor's working copy). */
    public void setData(ObjectTypeData data) {
        this.data = data;
    }
}
