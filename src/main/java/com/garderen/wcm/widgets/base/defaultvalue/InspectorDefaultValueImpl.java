/*
 * Diagnostic default value that logs the whole context map at debug level, or logs a warning when
 * the map is null. It always returns the fixed string "aValue".
 */
package com.garderen.wcm.widgets.base.defaultvalue;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.widgets.util.DebugInfo;

import java.util.Map;

/**
 * Inspector implemenation. This will always return "aValue".
 *
 */
public class InspectorDefaultValueImpl implements IDefaultable  {

    private static ContextLogger log = LoggingManager.getContextLogger(InspectorDefaultValueImpl.class);

    public Object getDefaultValue(Map context) throws ApplicationException {

        if (context != null) {
            log.debug(DebugInfo.dumpContextMap(context));
        } else {
            log.warn("getDefaultValue, context was null.");
        }
        // The result never depends on the context, whatever it contains.
        return "aValue";
    }
}
