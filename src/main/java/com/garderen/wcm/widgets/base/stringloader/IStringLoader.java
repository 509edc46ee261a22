package com.garderen.wcm.widgets.base.stringloader;

import com.garderen.as.client.exception.ApplicationException;

import java.util.Map;

/**
 * Interface for extended functionality that may be defined at the design slot level.
 * 
 */
public interface IStringLoader { 
  // context element to get request referrence from...
  public static final String CONTEXT_REQUEST  = "CONTEXT_REQUEST";
  /**
   * Context keys are plain strings. The loaders shown read an HttpServletRequest from the map
   * under CONTEXT_REQUEST.
   */
  public static final String CONTEXT_WIDGET   = "CONTEXT_WIDGET";
  
  /**
   * Loads the message from the message key.
   * 
   * @param inputString - element defined by subclass (typically the message key)
   * @param contextMap  - provides factory generated context which is designed to provide more
   * 										 information to the subclass (e.g. an HttpServletRequest)
   * @return String
   * @exception ApplicationException
   */
  public String getString(String inputString, Map contextMap) throws ApplicationException;
}
