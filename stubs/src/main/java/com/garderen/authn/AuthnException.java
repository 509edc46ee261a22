/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.authn;

/** Checked failure of the server's Authn service. */
public class AuthnException extends Exception {

    public AuthnException(String message) {
        super(message);
    }
}
