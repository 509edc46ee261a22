/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

/** How a reference column names its target. */
public class ReferenceType {
    public static final ReferenceType VCM_GUID = new ReferenceType();
    public static final ReferenceType FILE_PATH = new ReferenceType();
    public static final ReferenceType CONTENT_TYPE_KEYS = new ReferenceType();

    public static ReferenceType getInstance(String name) {
        return name.equals("guid") ? VCM_GUID : name.equals("path") ? FILE_PATH : CONTENT_TYPE_KEYS;
    }
}
