/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.cms.client.javabean;

import com.garderen.cms.client.common.ObjectId;

import org.w3c.dom.Element;

/** A workflow role: seed element {@code <role id=".." name="..">}. */
public class WfRole {
    private final ObjectId id;
    private final String name;

    public WfRole(Element e) {
        id = new ObjectId(e.getAttribute("id"));
        name = e.getAttribute("name");
    }

    public ObjectId getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
