/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.cms.client.common;

import java.io.Serializable;

import org.w3c.dom.Element;

/** A taxonomy category: seed element {@code <category id parent name path description>}. */
public class TaxonomyCategory implements Serializable {
    private final ObjectId id;
    private final String parentId;
    private final String name;
    private final String path;
    private final String description;

    public TaxonomyCategory(Element e) {
        id = new ObjectId(e.getAttribute("id"));
        parentId = e.hasAttribute("parent") ? e.getAttribute("parent") : null;
        name = e.getAttribute("name");
        path = e.getAttribute("path");
        description = e.getAttribute("description");
    }

    public ObjectId getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getDescription() {
        return description;
    }
}
