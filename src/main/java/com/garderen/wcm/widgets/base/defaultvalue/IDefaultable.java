package com.garderen.wcm.widgets.base.defaultvalue;

import com.garderen.as.client.exception.ApplicationException;

import java.util.Map;

/**
 * Interface which must be implemented by a defaultable object
 *
 */
public interface IDefaultable {

    /**
     * Get the value to return to the widget.
     *
     */
    public Object getDefaultValue(Map context) throws ApplicationException;
}
