/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.authz.client;

import java.io.Serializable;

/** A capability, by its bare name (without the "VCM:" domain prefix). */
public class Capability implements Serializable {
    private final String name;

    public Capability(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
