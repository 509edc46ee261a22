package com.garderen.wcm.widgets.base.defaultvalue;

import java.util.Date;
import java.util.Map;

/**
 * Returns the current system time of the server.
 *
 */
public class DefaultValueSystemTime implements IDefaultable {

    public Object getDefaultValue(Map context) {
        // A new Date on every call, taken from the server clock.
        return new Date();
    }
}
