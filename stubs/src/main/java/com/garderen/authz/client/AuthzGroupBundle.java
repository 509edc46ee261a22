/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.authz.client;

import java.io.Serializable;

/** A group found by the authorization service. */
public class AuthzGroupBundle implements Serializable {
}
