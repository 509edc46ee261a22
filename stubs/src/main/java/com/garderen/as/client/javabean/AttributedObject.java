/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.javabean;

import com.garderen.as.client.common.AppObjectId;
import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentRelationInstance;
import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.common.ref.ObjectTypeRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.server.Repository;
import com.garderen.util.VgnIllegalArgumentException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An object with attribute values and rows of child relations. A row made new stays pending
 * until its content instance is saved; the first change to a saved row keeps a back-up of it.
 */
public class AttributedObject implements IAttributedObject, IRelatedAttribute, Serializable {
    private ObjectTypeRef typeRef;
    private String relationName;
    private AppObjectId relationId = new AppObjectId(UUID.randomUUID().toString().replace("-", ""));
    private Map attributes = new LinkedHashMap();
    private Map relations = new LinkedHashMap();
    private boolean pendingAdd = true;
    private boolean pendingEdit;
    private AttributedObject backUp;

    protected AttributedObject(ObjectTypeRef typeRef, String relationName) {
        this.typeRef = typeRef;
        this.relationName = relationName;
    }

    /** Shares the values and rows of another object (a view of its top relation). */
    protected AttributedObject(AttributedObject values, String relationName) {
        this(values.typeRef, relationName);
        attributes = values.attributes;
        relations = values.relations;
        relationId = values.relationId;
    }

    protected void setTypeRef(ObjectTypeRef typeRef) {
        this.typeRef = typeRef;
    }

    /** The definition of the object's type. */
    protected ObjectTypeData getTypeData() {
        return ((ObjectType) Repository.get().find(typeRef.getId())).getData();
    }

    /** Reads {@code <attr name="..">value</attr>} and {@code <row relation="..">} children of a seed element. */
    protected void readValues(Element e) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) {
                continue;
            }
            Element c = (Element) n;
            if (c.getTagName().equals("attr")) {
                AttributeDefinitionData add = definition(c.getAttribute("name"));
                attributes.put(add.getName(), new AttributeData(add, add.getDataType().parse(c.getTextContent()), typeRef));
            } else if (c.getTagName().equals("row")) {
                String rel = c.getAttribute("relation");
                AttributedObject row = new ContentRelationInstance(typeRef);
                row.relationName = rel;
                row.readValues(c);
                List rows = new ArrayList(java.util.Arrays.asList(getRelations(rel)));
                rows.add(row);
                relations.put(rel, rows.toArray(new AttributedObject[rows.size()]));
            }
        }
    }

    private AttributeDefinitionData definition(String name) {
        AttributeDefinitionData add = getTypeData().getAttributeDefinition(name);
        if (add == null) {
            throw new VgnIllegalArgumentException("No attribute " + name + " in type " + getTypeData().getName());
        }
        return add;
    }

    /** Marks this object and its rows as saved. */
    protected void markSaved() {
        pendingAdd = false;
        pendingEdit = false;
        backUp = null;
        for (Iterator it = relations.values().iterator(); it.hasNext();) {
            AttributedObject[] rows = (AttributedObject[]) it.next();
            for (int i = 0; i < rows.length; i++) {
                rows[i].markSaved();
            }
        }
    }

    private void changing() {
        if (!pendingAdd && !pendingEdit) {
            backUp = new AttributedObject(typeRef, relationName);
            backUp.relationId = relationId;
            backUp.attributes = new LinkedHashMap(attributes);
            backUp.relations = new LinkedHashMap(relations);
            pendingEdit = true;
        }
    }

    public AttributeData[] getAttributes() throws ApplicationException {
        return (AttributeData[]) attributes.values().toArray(new AttributeData[attributes.size()]);
    }

    public AttributeData getAttribute(String name) throws ApplicationException {
        return (AttributeData) attributes.get(name);
    }

    public void setAttribute(AttributeData data) {
        changing();
        attributes.put(data.getName(), data);
    }

    public Object getAttributeValue(String name) {
        AttributeData ad = (AttributeData) attributes.get(name);
        return ad == null ? null : ad.getValue();
    }

    public void setAttributeValue(String name, Object value) {
        changing();
        AttributeData ad = (AttributeData) attributes.get(name);
        if (ad == null) {
            AttributeDefinitionData add = definition(name);
            attributes.put(add.getName(), new AttributeData(add, value, typeRef));
        } else {
            ad.setValue(value);
        }
    }

    public String getRelationName() {
        return relationName;
    }

    public AppObjectId getRelationId() {
        return relationId;
    }

    public boolean isPendingAdd() {
        return pendingAdd;
    }

    public boolean isPendingEdit() {
        return pendingEdit;
    }

    public AttributedObject getBackUp() {
        return backUp;
    }

    public AttributedObject[] getRelations(String name) {
        AttributedObject[] rows = (AttributedObject[]) relations.get(name);
        return rows == null ? new AttributedObject[0] : rows;
    }

    public void setRelations(String name, AttributedObject[] rows) {
        changing();
        for (int i = 0; i < rows.length; i++) {
            rows[i].relationName = name;
        }
        relations.put(name, rows.clone());
    }

    public String[] getRelationNames() {
        return (String[]) relations.keySet().toArray(new String[relations.size()]);
    }

    /** This object or the row with that id among the rows of all relations below it, or null. */
    public AttributedObject getRelationInstance(AppObjectId rowId) {
        if (relationId.equals(rowId)) {
            return this;
        }
        for (Iterator it = relations.values().iterator(); it.hasNext();) {
            AttributedObject[] rows = (AttributedObject[]) it.next();
            for (int i = 0; i < rows.length; i++) {
                AttributedObject found = rows[i].getRelationInstance(rowId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The values of the key attributes of this object. */
    public AttributeData[] getRelationKeyAttributes() throws ApplicationException {
        List keys = new ArrayList();
        for (Iterator it = attributes.values().iterator(); it.hasNext();) {
            AttributeData ad = (AttributeData) it.next();
            if (ad.getAttributeDefinition().isKey()) {
                keys.add(ad);
            }
        }
        return (AttributeData[]) keys.toArray(new AttributeData[keys.size()]);
    }
}
