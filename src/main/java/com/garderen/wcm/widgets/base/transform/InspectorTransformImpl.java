package com.garderen.wcm.widgets.base.transform;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.widgets.util.DebugInfo;

import java.util.Map;

/**
 * Transform inspector... just prints curent state and context.  useful for debug.
 */
public class InspectorTransformImpl implements ITransformable {

  private static ContextLogger log = LoggingManager.getContextLogger(InspectorTransformImpl.class);

  /**
   * This inspector transform implementation prints some debug info (current state of 
   * unformattedValue and context) using the debug log level.
   * 
   * @param unformattedValue
   *          the current state of the raw attribute value before transformation
   * @param contextMap
   * @return the same unformattedValue passed in as this is a no-op transform
   * @throws ApplicationException
   */  
  public final Object getTransformedValue(Object unformattedValue, Map contextMap) throws ApplicationException {
    
    // Only logs. The value is returned unchanged, whatever its type.
    if (unformattedValue == null) {
      log.debug("getTransformedValue, value=null");
    } else {
      log.debug("getTransformedValue, class=" + unformattedValue.getClass().getName() + ", value=" + unformattedValue.toString());
    }
    
    if (contextMap != null) {
      log.debug(DebugInfo.dumpContextMap(contextMap));
    } else { 
      // A null context is allowed. It only produces a warning.
      log.warn("getTransformedValue, context was null.");
    }
    
    return unformattedValue;
    
  }
}
