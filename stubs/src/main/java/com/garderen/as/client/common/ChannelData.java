/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

import com.garderen.as.client.common.ref.SiteRef;
import com.garderen.cms.client.common.ObjectId;

import java.io.Serializable;

import org.w3c.dom.Element;

/** Data of a channel (seed element {@code <channel>} inside a {@code <site>}). */
public class ChannelData implements Serializable {
    private final ObjectId id;
    private final String name;
    private final String description;
    private final int orderAsSibling;
    private final boolean active;
    private final SiteRef siteRef;

    public ChannelData(Element e, SiteRef siteRef, int orderAsSibling) {
        id = new ObjectId(e.getAttribute("id"));
        name = e.getAttribute("name");
        description = e.getAttribute("description");
        active = !"false".equals(e.getAttribute("active"));
        this.orderAsSibling = orderAsSibling;
        this.siteRef = siteRef;
    }

    public ObjectId getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getOrderAsSibling() {
        return orderAsSibling;
    }

    public boolean getActive() {
        return active;
    }

    public SiteRef getSiteRef() {
        return siteRef;
    }
}
