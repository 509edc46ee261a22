/*
 * Passes a display attribute value through unchanged, logging it at debug level; a null value is
 * logged as "null" and returned as null.
 */
package com.garderen.wcm.widgets.base.transform;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;

import java.util.Map;

/**
 * Default transform... returns the original value
 */
public class DefaultTransformImpl implements ITransformable {

  private static ContextLogger log = LoggingManager.getContextLogger(DefaultTransformImpl.class);

  /**
   * Default transform... returns the original value
   */  
  public final Object getTransformedValue(Object unformattedValue, Map contextMap) throws ApplicationException {
    // Checking first skips building the message when debug logging is off.
    if (log.isDebugEnabled()) {
      log.debug("null transform returning original value=" + String.valueOf(unformattedValue));
    }
    // Returns the same object reference, not a copy.
    return unformattedValue;    
  }
}
