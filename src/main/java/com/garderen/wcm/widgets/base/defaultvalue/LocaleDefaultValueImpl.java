package com.garderen.wcm.widgets.base.defaultvalue;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;

import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Default value implemenation returning a Locale object. If a request object is found
 * the local will be obtained from the request, otherwise, the default locale is used.
 *
 */
public class LocaleDefaultValueImpl  implements IDefaultable  {

    private static ContextLogger log = LoggingManager.getContextLogger(LocaleDefaultValueImpl.class);

    public Object getDefaultValue(Map contextMap) throws ApplicationException {
        // A null context map throws here, unlike the inspector. A missing request entry is
        // allowed.
        HttpServletRequest request = (HttpServletRequest) contextMap.get(DefaultValueDef.CONTEXT_REQUEST);
        Locale locale = null;
        if (request != null) {
            // A servlet request returns the server default locale when the client sends no
            // Accept-Language, so locale is not null here.
            locale = request.getLocale();
            if (log.isDebugEnabled()) {
                log.debug("getDefaultValue, locale from request="+locale.getDisplayName());
            }
        } else {
            // foll back on the default locale if there is no request object available
            locale = Locale.getDefault();
            if (log.isDebugEnabled()) {
                log.debug("getDefaultValue, using default locale="+locale.getDisplayName());
            }
        }
        return locale;
    }
}
