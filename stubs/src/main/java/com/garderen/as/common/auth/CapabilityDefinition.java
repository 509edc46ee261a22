/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.common.auth;

import com.garderen.authz.client.Capability;

/** Makes capabilities by name. */
public class CapabilityDefinition {

    public static Capability createInstance(String name) {
        return new Capability(name);
    }
}
