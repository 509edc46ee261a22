package com.garderen.wcm.widgets.base.transform;

import com.garderen.as.client.exception.ApplicationException;

import java.util.Map;

public class ToUpperTransformImpl implements ITransformable{
  
  /**
   * This toUpper transform implementation will change the case of the string to 
   * upper case.
   * 
   * @param value the current state of the raw attribute value before transformation
   * @param contextMap
   * @return the value in all upper case.
   * @throws ApplicationException
   */  
  public final Object getTransformedValue(Object value, Map contextMap) throws ApplicationException {
    
    // Null and non-String values pass through unchanged. Case mapping uses the JVM default locale.
    if ((value != null) && (value instanceof String)) {
      String stringValue = (String) value;
      value = stringValue.toUpperCase();
    }
    
    return value;
  }

}
