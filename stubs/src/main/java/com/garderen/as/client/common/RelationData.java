/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** A relation (a table) of an object type, with its attribute definitions and references. */
public class RelationData implements Serializable {
    private final ObjectTypeData parent;
    private final String name;
    private final String table;
    private String parentRelation;
    private final List attributes = new ArrayList();
    private final List references = new ArrayList();

    /** Reads a {@code <relation>} element of the seed. */
    public RelationData(Element e, ObjectTypeData parent) {
        this.parent = parent;
        name = e.getAttribute("name");
        table = e.hasAttribute("table") ? e.getAttribute("table") : name;
        parentRelation = e.hasAttribute("parent") ? e.getAttribute("parent") : null;
        NodeList list = e.getElementsByTagName("attribute");
        for (int i = 0; i < list.getLength(); i++) {
            attributes.add(new AttributeDefinitionData((Element) list.item(i), this));
        }
        list = e.getElementsByTagName("reference");
        for (int i = 0; i < list.getLength(); i++) {
            Element r = (Element) list.item(i);
            ReferenceData ref = new ReferenceData(ReferenceType.getInstance(r.getAttribute("type")));
            KeyData key = new KeyData();
            key.setAttributeDefinitionName(r.getAttribute("attribute"));
            ref.addKey(key);
            references.add(ref);
        }
    }

    public String getName() {
        return name;
    }

    public String getTable() {
        return table;
    }

    public String getParentRelation() {
        return parentRelation;
    }

    public void setParentRelation(String parentRelation) {
        this.parentRelation = parentRelation;
    }

    public ObjectTypeData getParentData() {
        return parent;
    }

    public AttributeDefinitionData[] getAttributeDefinition() {
        return (AttributeDefinitionData[]) attributes.toArray(new AttributeDefinitionData[attributes.size()]);
    }

    public AttributeDefinitionData getAttributeDefinition(String attrName) {
        for (int i = 0; i < attributes.size(); i++) {
            AttributeDefinitionData add = (AttributeDefinitionData) attributes.get(i);
            if (add.getName().equals(attrName)) {
                return add;
            }
        }
        return null;
    }

    /** The attribute definitions of the given kinds. */
    public Enumeration enumerateAttributeDefinition(AttributeType[] types) {
        Vector v = new Vector();
        List kinds = Arrays.asList(types);
        for (int i = 0; i < attributes.size(); i++) {
            AttributeDefinitionData add = (AttributeDefinitionData) attributes.get(i);
            if (kinds.contains(add.getAttributeType())) {
                v.add(add);
            }
        }
        return v.elements();
    }

    /** The relations whose parent relation is this one. */
    public RelationData[] getChildren() {
        List children = new ArrayList();
        for (Enumeration e = parent.enumerateRelation(); e.hasMoreElements();) {
            RelationData r = (RelationData) e.nextElement();
            if (name.equals(r.getParentRelation())) {
                children.add(r);
            }
        }
        return (RelationData[]) children.toArray(new RelationData[children.size()]);
    }

    public ReferenceData[] getReference() {
        return (ReferenceData[]) references.toArray(new ReferenceData[references.size()]);
    }

    public int getReferenceCount() {
        return references.size();
    }

    public void addReference(ReferenceData ref) {
        references.add(ref);
    }

    public boolean removeReference(ReferenceData ref) {
        return references.remove(ref);
    }
}
