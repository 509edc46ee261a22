package com.garderen.wcm.widgets.base.stringloader;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.util.AuthorizationUtils;
import com.garderen.wcm.util.widgets.WidgetUtils;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * This implementation returns an external string based on the inputString as a uri.
 * 
 */
public class SourceStringLoader implements IStringLoader, Serializable { 
                                            
  public static String PROTOCOL_PREFIX_RELATIVE = "uri://";
  public static String PROTOCOL_PREFIX_HTTP = "http://";
  
  /**
   * The tokens are regular expressions, so "$" and the braces are escaped. They are given to
   * Pattern.compile and replaceAll, not matched literally.
   */
  public static String TOKEN_HOST = "\\$\\{host\\}";
  public static String TOKEN_PORT = "\\$\\{port\\}";
  public static String TOKEN_REQUEST_LOCALE = "\\$\\{request.locale\\}";
  public static String TOKEN_SYSTEM_USERID = "\\$\\{system.userId\\}";
  
  public static ContextLogger log = LoggingManager.getContextLogger(SourceStringLoader.class);
  
  /**
   * The inputString is used as an absolute (http://) or relative (uri://) source location for 
   * the message value; any other inputString is used as-is (inputString as the message).
   * <BR><BR>
   * The input URI may include the tokens:
   * <UL>
   * <LI>${host} - will be replaced with the request.serverName
   * <LI>${port} - will be replaced with the request.serverPort
   * </UL>
   * 
   * This implemented does substitution of the following tokens with values:
   * <BR>${request.locale} -> <i>context request locale</i> 
   * <BR>${system.userId} -> <i>current user id</i> 
   * @param inputString - as a uri
   * @param contextMap  - provides the HttpServletRequest in the context map with the key,
   * <i>CONTEXT_REQUEST</i>
   * @return String
   * @exception ApplicationException
   */
  public String getString(String inputString, Map contextMap) throws ApplicationException {
    String returnStr = null;
    
    // The prefix checks are case-sensitive. Any other scheme falls through to the as-is branch and
    // still gets the locale and user substitutions.
    if (inputString.startsWith(PROTOCOL_PREFIX_HTTP)) {
      if (log.isDebugEnabled()) {
        log.debug("getString, raw source=" + inputString);
      }
      // A request must be present under CONTEXT_REQUEST when the URI holds ${host} or ${port},
      // since its server name and port are read directly.
      HttpServletRequest request = (HttpServletRequest) contextMap.get(CONTEXT_REQUEST);

      // handle substitution of host and port (tokens are regular expressions)
      if (Pattern.compile(TOKEN_HOST).matcher(inputString).find()) {
        inputString = inputString.replaceAll(TOKEN_HOST, request.getServerName());
      }
      if (Pattern.compile(TOKEN_PORT).matcher(inputString).find()) {
        inputString = inputString.replaceAll(TOKEN_PORT, Integer.toString(request.getServerPort()));
      }
      if (log.isDebugEnabled()) {
        log.debug("getString, request source=" + inputString);
      }
      returnStr = WidgetUtils.readContentByURI(inputString);
      if (log.isDebugEnabled()) {
        log.debug("getString, loaded source=" + returnStr);
      }
    } else if (inputString.startsWith(PROTOCOL_PREFIX_RELATIVE)) {
      // keep the leading slash of the relative uri
      inputString = inputString.substring(PROTOCOL_PREFIX_RELATIVE.length() - 1);
      if (log.isDebugEnabled()) {
        log.debug("getString, loading source=" + inputString);
      }
      returnStr = WidgetUtils.readContentByURI(inputString);
      if (log.isDebugEnabled()) {
        log.debug("getString, loaded source=" + returnStr);
      }
    } else {
      returnStr = inputString;
    }
    
    // This runs for all three branches, so tokens inside loaded content are replaced too, not just
    // tokens in the URI.
    String requestLocale = null;
    
    HttpServletRequest request = (HttpServletRequest) contextMap.get(CONTEXT_REQUEST);
    if (request != null) {
      requestLocale = request.getLocale().toString();
    } else {
      // With no request, the JVM default locale is used. SubstitutingStringLoader writes "null"
      // instead.
      requestLocale = Locale.getDefault().toString();
    }
    // Looked up on every call, even when the text has no ${system.userId} token.
    String systemUserId = AuthorizationUtils.getCurrentUser();

    // apply substitutions...    
    returnStr = returnStr.replaceAll(TOKEN_REQUEST_LOCALE, requestLocale)
                         .replaceAll(TOKEN_SYSTEM_USERID, systemUserId);

    return returnStr;    
  }
}
