/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.javabean;

import com.garderen.authz.client.Capability;

/** Result of a capability check: the capabilities the user holds. */
public class AuthzOpsCapResult {
    private final Capability[] passed;

    AuthzOpsCapResult(Capability[] passed) {
        this.passed = passed;
    }

    public Capability[] getPassedCapabilities() {
        return passed;
    }
}
