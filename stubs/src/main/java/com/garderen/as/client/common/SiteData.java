/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

import java.io.Serializable;

import org.w3c.dom.Element;

/** Data of a site. */
public class SiteData implements Serializable {
    private final String name;
    private final String appInstanceName;

    public SiteData(Element e) {
        name = e.getAttribute("name");
        appInstanceName = e.hasAttribute("appInstance") ? e.getAttribute("appInstance") : null;
    }

    public String getName() {
        return name;
    }

    public String getAppInstanceName() {
        return appInstanceName;
    }
}
