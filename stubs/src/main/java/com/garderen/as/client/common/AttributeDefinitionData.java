/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Definition of one attribute (a column of a relation's table) of an object type. */
public class AttributeDefinitionData implements Serializable {
    private final RelationData parent;
    private final String name;
    private final String displayName;
    private final DataType dataType;
    private final String column;
    private final AttributeType attributeType;
    private final boolean autoGen;
    private final boolean generated;
    private final boolean required;
    private final boolean visible;
    private final boolean summary;
    private final boolean key;
    private final boolean extensible;
    private final Map localized = new HashMap();
    private String widgetName;
    private String widgetData;
    private String referencedName;

    /** Reads an {@code <attribute>} element of the seed. */
    public AttributeDefinitionData(Element e, RelationData parent) {
        this.parent = parent;
        name = e.getAttribute("name");
        displayName = e.hasAttribute("displayName") ? e.getAttribute("displayName") : name;
        dataType = DataType.getInstance(e.hasAttribute("type") ? e.getAttribute("type") : "String");
        column = e.hasAttribute("column") ? e.getAttribute("column") : name;
        attributeType = "true".equals(e.getAttribute("system")) ? AttributeType.SYSTEM : AttributeType.USER;
        autoGen = "true".equals(e.getAttribute("autoGen"));
        generated = "true".equals(e.getAttribute("generated"));
        required = "true".equals(e.getAttribute("required"));
        visible = !"false".equals(e.getAttribute("visible"));
        summary = "true".equals(e.getAttribute("summary"));
        key = "true".equals(e.getAttribute("key"));
        extensible = "true".equals(e.getAttribute("extensible"));
        widgetName = e.hasAttribute("widget") ? e.getAttribute("widget") : null;
        referencedName = e.hasAttribute("references") ? e.getAttribute("references") : null;
        NodeList labels = e.getElementsByTagName("label");
        for (int i = 0; i < labels.getLength(); i++) {
            Element l = (Element) labels.item(i);
            localized.put(l.getAttribute("key") + "." + l.getAttribute("index") + "."
                    + l.getAttribute("locale"), l.getTextContent());
        }
        NodeList data = e.getElementsByTagName("widgetData");
        widgetData = data.getLength() > 0 ? data.item(0).getTextContent().trim() : null;
    }

    public AppObjectId getId() {
        return new AppObjectId(parent.getParentData().getName() + "_" + parent.getName() + "_" + name);
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public DataType getDataType() {
        return dataType;
    }

    public AttributeType getAttributeType() {
        return attributeType;
    }

    public String getColumn() {
        return column;
    }

    public String getTable() {
        return parent.getTable();
    }

    /** "table.column". */
    public String getColumnSource() {
        return getTable() + "." + column;
    }

    public boolean getAutoGen() {
        return autoGen;
    }

    public boolean getsGeneratedValue() {
        return generated;
    }

    public boolean getRequired() {
        return required;
    }

    public boolean getVisible() {
        return visible;
    }

    public boolean getSummary() {
        return summary;
    }

    /** Whether the attribute is a key of its content type. */
    public boolean isKey() {
        return key;
    }

    public boolean isExtensible() {
        return extensible;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    public String getWidgetData() {
        return widgetData;
    }

    public void setWidgetData(String widgetData) {
        this.widgetData = widgetData;
    }

    public RelationData getParentData() {
        return parent;
    }

    /** The reference of the parent relation that has this attribute as a key, or null. */
    public ReferenceData getReference() {
        return com.garderen.as.common.util.ContentUtil.getExistingReference(this);
    }

    public String getReferencedAttributeDefinitionName() {
        return referencedName;
    }

    public void setReferencedAttributeDefinition(String name) {
        referencedName = name;
    }

    /** The attribute definition (of the same type) this one refers to, or null. */
    public AttributeDefinitionData getReferencedAttributeDefinition() {
        return referencedName == null ? null : parent.getParentData().getAttributeDefinition(referencedName);
    }

    /** Follows the references to the attribute definition at their end, or null if there is none. */
    public AttributeDefinitionData followReferencedAttributeDefinition() {
        AttributeDefinitionData add = getReferencedAttributeDefinition();
        while (add != null && add.getReferencedAttributeDefinition() != null) {
            add = add.getReferencedAttributeDefinition();
        }
        return add;
    }

    /** The label text for the locale's language (key, index) held by the definition, or the default. */
    public String getLocalizedKeyValue(Locale locale, String key, int index, String defaultValue) {
        String v = (String) localized.get(key + "." + index + "." + locale.getLanguage());
        return v == null ? defaultValue : v;
    }
}
