package com.garderen.wcm.widgets.base.transform;

import com.garderen.as.client.exception.ApplicationException;

import java.util.Map;

/**
 * Transform to lowercase.
 */
public class ToLowerTransformImpl implements ITransformable{
  
  /**
   * This toLower transform implementation will change the case of the string to 
   * lower case.
   * 
   * @param value the current state of the raw attribute value before transformation
   * @param contextMap
   * @return the value in all lower case.
   * @throws ApplicationException
   */  
  public final Object getTransformedValue(Object value, Map contextMap) throws ApplicationException {
    
    // Null and non-String values pass through unchanged. Case mapping uses the JVM default locale.
    if ((value != null) && (value instanceof String)) {
      String stringValue = (String) value;
      value = stringValue.toLowerCase();
    }
    
    return value;
  }

}
