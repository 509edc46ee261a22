package com.garderen.wcm.widgets.base.defaultvalue;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.util.AuthorizationUtils;

import java.util.Map;

/**
 * Default value implementation to determine the current user. This logic uses the authorization util call to get the
 * current user id.
 *
 */
public class CurrentUserDefaultValueImpl  implements IDefaultable {

    private static ContextLogger log = LoggingManager.getContextLogger(CurrentUserDefaultValueImpl.class);

    /**
     * Returns whatever AuthorizationUtils.getCurrentUser yields, so a null user id reaches the
     * widget unchanged. The context map is never read, so a null map is accepted.
     */
    public Object getDefaultValue(Map contextMap) throws ApplicationException {
        String vcmUserId = null;

        vcmUserId = AuthorizationUtils.getCurrentUser();

        if (log.isDebugEnabled()) {
            log.debug("getDefaultValue, userid=" + vcmUserId);
        }
        return vcmUserId;
    }
}
