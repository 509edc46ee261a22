package com.garderen.wcm.widgets.base.referencedata;

import com.garderen.as.client.exception.ApplicationException;

import java.util.Map;

/**
 * Common interface used for reference data clients. Implementation of this interface is to return a widget XML reference coding block.
 *
 */
public interface IReferenceData {

    // get a data structure as delcared by the implementation
    public Object getReferenceData(Map context) throws ApplicationException;
}
