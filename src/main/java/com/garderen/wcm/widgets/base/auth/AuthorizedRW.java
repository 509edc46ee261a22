package com.garderen.wcm.widgets.base.auth;

import com.garderen.as.client.exception.ApplicationException;

import java.io.Serializable;
import java.util.Map;

/**
 * Fixed policy that ignores the context and never throws.
 */
public class AuthorizedRW implements  IAuthorizable, AuthorizedDef, Serializable {

    /**
     * Returns a read-write mode for all contexts.
     * 
     * @param context
     *            Context of the widget.
     * @return AuthorizedDef.MODE_READ_WRITE
     */
    public String getAuthorizedMode(Map context) throws ApplicationException {
        return MODE_READ_WRITE;
    }
}
