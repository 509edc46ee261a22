/*
 * Diagnostic reference data that logs the context map at debug level, or logs a warning when the
 * map is null. It then returns a one-option selection, built by mapToXml, with value "aValue" and
 * name "aName".
 */
package com.garderen.wcm.widgets.base.referencedata;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.widgets.util.DebugInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Reference data - inspector impl.
 *
 */
public class InspectorRefDataImpl extends AbstractReferenceDataImpl {

    /**
     * This hides the inherited logger; mapToXml still logs through the base one.
     */
    protected ContextLogger log = LoggingManager.getContextLogger(InspectorRefDataImpl.class);

    @Override
    public Object getReferenceData(Map context) throws ApplicationException {

        if (context != null) {
            log.debug(DebugInfo.dumpContextMap(context));
        } else {
            log.warn("getReferenceData, context was null.");
        }

        Map map = new HashMap();
        map.put("aValue", "aName");
        String xml = mapToXml(map);
        return xml;
    }
}
