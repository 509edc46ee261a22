package com.garderen.wcm.widgets.base.stringloader;

import com.garderen.as.client.exception.ApplicationException;

import java.io.Serializable;
import java.util.Map;

/**
 * Loads the message from the message key.  This implementation returns the message key 
 * as-is (inputString as the message).
 */
public class DefaultStringLoader implements IStringLoader, Serializable { 
  /**
   * The input is returned unchanged, null included, and the context map is never read.
   */
  public String getString(String inputString, Map context) throws ApplicationException {
    return inputString;
  }
}
