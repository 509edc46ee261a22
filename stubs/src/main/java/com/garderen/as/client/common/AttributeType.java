/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

/** Kind of an attribute definition: user data or kept by the system. */
public class AttributeType {
    public static final AttributeType USER = new AttributeType();
    public static final AttributeType SYSTEM = new AttributeType();
}
