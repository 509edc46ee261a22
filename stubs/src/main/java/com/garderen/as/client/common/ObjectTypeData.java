/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Definition of an object type: names and relations (the first relation without parent is the top one). */
public class ObjectTypeData implements Serializable {
    private final String name;
    private final String displayName;
    private final String description;
    private final List relations = new ArrayList();

    /** Reads a {@code <type>} element of the seed. */
    public ObjectTypeData(Element e) {
        name = e.getAttribute("name");
        displayName = e.hasAttribute("displayName") ? e.getAttribute("displayName") : name;
        description = e.getAttribute("description");
        NodeList list = e.getElementsByTagName("relation");
        for (int i = 0; i < list.getLength(); i++) {
            relations.add(new RelationData((Element) list.item(i), this));
        }
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public Enumeration enumerateRelation() {
        return new Vector(relations).elements();
    }

    public RelationData getTopRelation() {
        for (int i = 0; i < relations.size(); i++) {
            RelationData r = (RelationData) relations.get(i);
            if (r.getParentRelation() == null) {
                return r;
            }
        }
        return null;
    }

    /** The attribute definition of that name in any relation, or null. */
    public AttributeDefinitionData getAttributeDefinition(String attrName) {
        for (int i = 0; i < relations.size(); i++) {
            AttributeDefinitionData add = ((RelationData) relations.get(i)).getAttributeDefinition(attrName);
            if (add != null) {
                return add;
            }
        }
        return null;
    }
}
