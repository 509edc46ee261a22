package com.garderen.wcm.widgets.base.auth;

import com.garderen.as.client.exception.ApplicationException;

import java.util.Map;

/**
 * The interface methods for the notion of determining the proper authorization
 * to bestow on the user looking at the widget.
 * 
 */
public interface IAuthorizable {
    /**
     * Returns the authorized mode for this instance of the authorized
     * interface.
     * 
     * @param context
     *            Map containing contextual information and required arguments.
     * @return String of either "RW", "RO", or "HIDDEN".
     * @exception ApplicationException
     */
    public String getAuthorizedMode(Map context) throws ApplicationException;
}
