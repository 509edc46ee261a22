/*
 * Fixed policy: every context, whatever its contents, is granted read-only mode, and the map is
 * never read.
 */
package com.garderen.wcm.widgets.base.auth;

import com.garderen.as.client.exception.ApplicationException;

import java.io.Serializable;
import java.util.Map;

public class AuthorizedRO implements  IAuthorizable, AuthorizedDef, Serializable {
    
    public String getAuthorizedMode(Map context) throws ApplicationException {
        return MODE_READ_ONLY;
    }
}
