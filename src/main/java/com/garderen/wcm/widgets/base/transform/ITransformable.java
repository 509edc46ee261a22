package com.garderen.wcm.widgets.base.transform;

import com.garderen.as.client.exception.ApplicationException;

import java.util.Map;

/**
 * Interface for transforming display attributes
 * 
 * Different Java implementations of this interface may be defined at the design 
 * slot attribute level.
 * 
 */
public interface ITransformable { 
  
  /**
   * Get the transformed value using the original raw value.
   * @param unformattedValue
   * @param contextMap
   * @return Object
   */
  public Object getTransformedValue(Object unformattedValue, Map contextMap) throws ApplicationException;
}
