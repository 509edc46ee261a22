package com.garderen.wcm.common;

import com.garderen.as.ui.common.util.session.VgnSession;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;

/**
 * WCMCacheMap, individual cache objects are added to this map using the "put" method
 * provided by the Map interfaces when it is desired to have a "session-like level"
 * of object scoping.
 * 
 */
public class WCMSessionCacheMap extends WCMCacheMap {
    
    private static ContextLogger log = LoggingManager.getContextLogger(
            WCMSessionCacheMap.class);    
    
    private static String WCM_SESSION_MAP = "WCM_SESSION_MAP";
    
    /**
     * Retrieve the WCMCacheMap associated with the given session.
     * <p>
     * If a WCMCacheMap is not currently associated with the session, a blank one is created, 
     * placed into the session object for future retrieval, and then returned.
     * @param session the current users session
     * @return the WCMCacheMap associated with the session, or a newly created one if none
     * was found. This should never return a null WCMCacheMap.
     */
    public static WCMSessionCacheMap getInstance(VgnSession session) {
        WCMSessionCacheMap wcmCacheMap = null;  
        if (session != null) {
            // The cast fails if some other object is stored under this attribute name.
            wcmCacheMap = (WCMSessionCacheMap)session.getAttribute(WCM_SESSION_MAP);
        }
        if (wcmCacheMap == null) {
            if (log.isDebugEnabled()) {
                log.debug("creating new WCMSessionCacheMap, name="+WCM_SESSION_MAP);
            }
            wcmCacheMap = new WCMSessionCacheMap();
        }
        // Storing the map in the session lets later calls for the same session get the same map.
        if (session != null) {
            session.setAttribute(WCM_SESSION_MAP, wcmCacheMap);
        }
        return wcmCacheMap;
    }
}
