/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.cms.config.component;

/** A generic resource installed in the content delivery service. */
public class GenericResourceComponent {
    public static final String NODE_NAME = "GenericResource";
}
