/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.w3c.dom.Element;

/** Definition of a content type. */
public class ContentTypeData extends ObjectTypeData {

    public ContentTypeData(Element e) {
        super(e);
    }

    /** The key attribute definitions of the top relation. */
    public AttributeDefinitionData[] getKeyAttributeDefinitions() {
        List keys = new ArrayList();
        AttributeDefinitionData[] all = getTopRelation().getAttributeDefinition();
        for (int i = 0; i < all.length; i++) {
            if (all[i].isKey()) {
                keys.add(all[i]);
            }
        }
        return (AttributeDefinitionData[]) keys.toArray(new AttributeDefinitionData[keys.size()]);
    }

    public RelationData[] getRelationsForTable(String table) {
        List found = new ArrayList();
        for (Enumeration e = enumerateRelation(); e.hasMoreElements();) {
            RelationData r = (RelationData) e.nextElement();
            if (r.getTable().equals(table)) {
                found.add(r);
            }
        }
        return (RelationData[]) found.toArray(new RelationData[found.size()]);
    }
}
