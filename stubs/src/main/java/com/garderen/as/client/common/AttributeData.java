/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

import com.garderen.as.client.common.ref.ObjectTypeRef;
import com.garderen.as.client.exception.ApplicationException;

import java.io.Serializable;

/** The value of one attribute of an object. */
public class AttributeData implements Serializable {
    private final AttributeDefinitionData definition;
    private final ObjectTypeRef objectType;
    private Object value;
    private AttributeData referenced;

    public AttributeData(AttributeDefinitionData definition, Object value, ObjectTypeRef objectType) {
        this.definition = definition;
        this.value = value;
        this.objectType = objectType;
    }

    public String getName() {
        return definition.getName();
    }

    public AttributeDefinitionData getAttributeDefinition() {
        return definition;
    }

    public DataType getDataType() {
        return definition.getDataType();
    }

    public ObjectTypeRef getObjectTypeRef() {
        return objectType;
    }

    /** The value; for a reference column without its own value, the referenced attribute's value. */
    public Object getValue() {
        return value == null && referenced != null ? referenced.getValue() : value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setReferencedAttributeData(AttributeData referenced) throws ApplicationException {
        this.referenced = referenced;
    }
}
