/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

import java.io.Serializable;

/** One key attribute of a content-type-keys reference. */
public class KeyData implements Serializable {
    private String attributeDefinitionName;

    public String getAttributeDefinitionName() {
        return attributeDefinitionName;
    }

    public void setAttributeDefinitionName(String name) {
        attributeDefinitionName = name;
    }
}
