/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.authz.client;

/** Checked failure of the server's Authz service. */
public class AuthzException extends Exception {
}
