/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.cms.client.common;

/** Checked failure of the server's CMS service. */
public class CMSException extends Exception {

    public CMSException(String message) {
        super(message);
    }
}
