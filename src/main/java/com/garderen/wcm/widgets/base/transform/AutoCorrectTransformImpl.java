package com.garderen.wcm.widgets.base.transform;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;

import java.util.Enumeration;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Auto implementation of an attribute definitions transform impl based on a specific
 * properties files for correction text mappings.
 */
public class AutoCorrectTransformImpl implements ITransformable {
  
  /**
   * A ResourceBundle base name, resolved against the default locale on every call.
   */
  public static String AUTO_CORRECT_PROPERTY_FILE = "com.garderen.wcm.sample.transform.auto-correct";
  
  private static ContextLogger log = LoggingManager.getContextLogger(AutoCorrectTransformImpl.class);

  /**
   * Auto implementation of an attribute definitions transform impl based on a specific
   * properties files for correction text mappings (keys are regular expressions, values
   * their replacements).
   */  
  public Object getTransformedValue(Object value, Map contextMap) throws ApplicationException {
    // Null and non-String values are returned unchanged.
    if ((value != null) && (value instanceof String)) {
      log.debug("autoCorrect before, string=" + (String) value);
      ResourceBundle bundle = ResourceBundle.getBundle(AUTO_CORRECT_PROPERTY_FILE);
      
      Enumeration keys = bundle.getKeys();
      while (keys.hasMoreElements()) {
        String fromRegExp = (String) keys.nextElement();
        String toThisString = bundle.getString(fromRegExp);
        
        if (log.isDebugEnabled()) {
          log.debug(" autoCorrect mapping: " + fromRegExp + " -> " +  toThisString);
        }
        
        // Keys are regular expressions applied one after another. Each one sees the output of the
        // ones before it, in the bundle's key enumeration order. Replacements may use $n group
        // references.
        value = ((String) value).replaceAll(fromRegExp, toThisString);        
      }
      log.debug("autoCorrect after, string=" + (String) value);
    }
    return value;
  }

}
