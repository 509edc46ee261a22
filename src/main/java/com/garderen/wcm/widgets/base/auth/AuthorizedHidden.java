package com.garderen.wcm.widgets.base.auth;

import com.garderen.as.client.exception.ApplicationException;

import java.io.Serializable;
import java.util.Map;

/**
 * Fixed policy that ignores the context.
 */
public class AuthorizedHidden implements  IAuthorizable, AuthorizedDef, Serializable {

    /**
     * Returns hidden, in all cases.
     * 
     * @param context
     *            Map containing contextual information
     * @return MODE_HIDDEN
     */
    public String getAuthorizedMode(Map context) throws ApplicationException {
        return MODE_HIDDEN;
    }
}
