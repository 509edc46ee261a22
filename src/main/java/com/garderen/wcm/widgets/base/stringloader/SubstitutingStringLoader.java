package com.garderen.wcm.widgets.base.stringloader;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.util.AuthorizationUtils;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * This implementation returns replaces select acceptable tokens with context values;
 * 
 */
public class SubstitutingStringLoader implements IStringLoader, Serializable { 
                
  public static String TOKEN_REQUEST_LOCALE = "\\$\\{request.locale\\}";
  public static String TOKEN_SYSTEM_USERID = "\\$\\{system.userId\\}";
  
  public static transient ContextLogger log = LoggingManager.getContextLogger(SubstitutingStringLoader.class);
  
  /**
   * This implementation returns the string as-is (inputString) with replacement of select tokens
   * with values of the context (e.g. request.locale).
   * <BR><BR>
   * This implemented does substitution of the following tokens with values:
   * <BR>${request.locale} -> <i>context request locale</i> 
   * <BR>${system.userId} -> <i>user id for current context</i> 
   * @param inputString - source string to perform token replacement on
   * @param contextMap  - provides the HttpServletRequest in the context map with the key,
   * <i>CONTEXT_REQUEST</i> (only used for ${request.Locale} currently...
   * @return String
   * @exception ApplicationException
   */
  public String getString(String inputString, Map contextMap) throws ApplicationException {
    
    // source
    String returnStr = inputString;

    // Each token is checked before its value is computed. The request locale and current user are
    // only fetched when their token is present.
    if (Pattern.compile(TOKEN_REQUEST_LOCALE).matcher(returnStr).find()) {
      // replace request locale token...
      Locale locale = getRequestLocale(contextMap);
      // A missing request yields the literal text "null" in place of the token, not the JVM
      // default locale.
      String requestLocale = (locale == null) ? "null" : locale.toString();

      // apply substitution    
      returnStr = returnStr.replaceAll(TOKEN_REQUEST_LOCALE, requestLocale);
    }
    
    // This runs after the locale replacement, so it also sees any text that replacement produced.
    if (Pattern.compile(TOKEN_SYSTEM_USERID).matcher(returnStr).find()) {
      // replace system user id
      String systemUserId = AuthorizationUtils.getCurrentUser();
      
      // apply substitution
      returnStr = returnStr.replaceAll(TOKEN_SYSTEM_USERID, systemUserId);        
    }
    
    return returnStr;    
  }
  
  /**
   * Subclasses may override this to take the locale from elsewhere. A null return is allowed and
   * handled by the caller. contextMap must be non-null here.
   */
  protected Locale getRequestLocale(Map contextMap) {
    Locale locale = null;
    HttpServletRequest request = (HttpServletRequest) contextMap.get(CONTEXT_REQUEST);
    if (request != null) { 
      locale = request.getLocale(); 
    }
    return locale;
  }
}
