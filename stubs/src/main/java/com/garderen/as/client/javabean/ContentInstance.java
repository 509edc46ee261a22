/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.javabean;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentRelationInstance;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.common.ref.ObjectTypeRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.server.Repository;

import java.io.StringReader;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * An instance of a content type (seed element {@code <item type="..">}); its own attributes are
 * the values of the type's top relation.
 */
public class ContentInstance extends ContentItem {
    private final String contentTypeName;

    public ContentInstance(Element e) {
        super(e, e.getAttribute("type"));
        contentTypeName = e.getAttribute("type");
        setTypeRef(getObjectTypeRef());
        readValues(e);
        markSaved();
    }

    ContentInstance(ContentType type) {
        super(type.getData().getName(), type.getLogicalPath());
        contentTypeName = type.getData().getName();
        setTypeRef(getObjectTypeRef());
    }

    /**
     * An unsaved instance of the type with the values of the XML: a root element holding
     * {@code <attr name="..">value</attr>} and {@code <row relation="..">} elements.
     */
    public static ContentInstance importXML(ObjectTypeRef type, String xml, boolean save) {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement();
            ContentInstance ci = ((ContentType) Repository.get().find(type.getId())).newInstance();
            ci.readValues(root);
            if (save) {
                ci.save();
            }
            return ci;
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot import content XML: " + e.getMessage(), e);
        }
    }

    public ContentType getContentType() {
        return (ContentType) ObjectType.named(contentTypeName);
    }

    /** The ref of the item's content type (a ContentTypeRef). */
    public ObjectTypeRef getObjectTypeRef() {
        return new ContentTypeRef(getContentType());
    }

    /** The values of the top relation, as a relation row. */
    public ContentRelationInstance getUserDataTopRelation() {
        return new ContentRelationInstance(this, getContentType().getData().getTopRelation().getName());
    }

    /**
     * Stores the instance in the repository; a new one gets its GUID and is named by its first key
     * value, else its first summary value. Auto-generated attributes get their values and the rows'
     * columns that reference a key of the item get the item's value of it.
     */
    public void save() throws ApplicationException {
        assignId();
        AttributeData[] values = getRelationKeyAttributes();
        if (name() == null) {
            Object value = values.length > 0 ? values[0].getValue() : null;
            AttributeDefinitionData[] adds = getContentType().getData().getTopRelation().getAttributeDefinition();
            for (int i = 0; i < adds.length && value == null; i++) {
                value = adds[i].getSummary() ? getAttributeValue(adds[i].getName()) : null;
            }
            setName(value != null ? String.valueOf(value) : getId().getId());
        }
        for (Enumeration e = getContentType().getData().enumerateRelation(); e.hasMoreElements();) {
            AttributeDefinitionData[] adds = ((RelationData) e.nextElement()).getAttributeDefinition();
            for (int i = 0; i < adds.length; i++) {
                AttributedObject[] rows = rowsOf(adds[i]);
                for (int j = 0; j < rows.length; j++) {
                    if (adds[i].getAutoGen() && rows[j].getAttributeValue(adds[i].getName()) == null) {
                        rows[j].setAttributeValue(adds[i].getName(), nextValue(adds[i]));
                    } else if (adds[i].getReferencedAttributeDefinitionName() != null) {
                        rows[j].setAttributeValue(adds[i].getName(),
                                getAttributeValue(adds[i].getReferencedAttributeDefinitionName()));
                    }
                }
            }
        }
        markSaved();
        getMetadata().modified(Repository.get().getCurrentUser(), "saved");
        Repository.get().put(this);
    }

    /** The instance itself for an attribute of the top relation, else the rows of the attribute's relation. */
    private AttributedObject[] rowsOf(AttributeDefinitionData add) {
        return add.getParentData().getParentRelation() == null ? new AttributedObject[] {this}
                : getRelations(add.getParentData().getName());
    }

    /** One more than the highest value of the auto-generated attribute among the instances of the type. */
    private Object nextValue(AttributeDefinitionData add) {
        List items = Repository.get().find(ContentInstance.class);
        items.add(this);
        long max = 0;
        for (Iterator it = items.iterator(); it.hasNext();) {
            ContentInstance ci = (ContentInstance) it.next();
            AttributedObject[] rows = ci.contentTypeName.equals(contentTypeName) ? ci.rowsOf(add) : new AttributedObject[0];
            for (int i = 0; i < rows.length; i++) {
                Object v = rows[i].getAttributeValue(add.getName());
                max = v == null ? max : Math.max(max, Long.parseLong(v.toString()));
            }
        }
        return add.getDataType().parse(String.valueOf(max + 1));
    }
}
