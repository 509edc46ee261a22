/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

/** How a reference column names its target. */
public class ReferenceType {
    public static final ReferenceType VCM_GUID = new ReferenceType("guid");
    public static final ReferenceType FILE_PATH = new ReferenceType("path");
    public static final ReferenceType CONTENT_TYPE_KEYS = new ReferenceType("keys");

    private final String name;

    private ReferenceType(String name) {
        this.name = name;
    }

    public static ReferenceType getInstance(String name) {
        return name.equals("guid") ? VCM_GUID : name.equals("path") ? FILE_PATH : CONTENT_TYPE_KEYS;
    }

    public String toString() {
        return name;
    }
}
