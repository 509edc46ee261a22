package com.garderen.wcm.common;

import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;

import javax.servlet.http.HttpServletRequest;

/**
 * WCMCacheMap, individual cache objects are added to this map using the "put" method
 * provided by the Map interfaces when it is desired to have a temporary cache
 * of objects scoped to the request.
 * 
 */
public class WCMRequestCacheMap extends WCMCacheMap{

    private static ContextLogger log = LoggingManager.getContextLogger(
            WCMRequestCacheMap.class);
    
    private static String WCM_REQUEST_MAP = "WCM_REQUEST_MAP";

    /**
     * Retrieve the WCMCacheMap associated with the given request.
     * <p>
     * If a WCMCacheMap is not currently associated with the request, a blank one is created, 
     * placed into the request object for future retrieval, and then returned.
     * @param request the current users request
     * @return the WCMCacheMap associated with the request, or a newly created one if none
     * was found. This should never return a null WCMCacheMap.
     */
    public static WCMRequestCacheMap getInstance(HttpServletRequest request) {
        WCMRequestCacheMap wcmCacheMap = null;  
        if (request != null) {
            // The cast fails if some other object is stored under this attribute name.
            wcmCacheMap = (WCMRequestCacheMap)request.getAttribute(WCM_REQUEST_MAP);
        }
        if (wcmCacheMap == null) {
            if (log.isDebugEnabled()) {
                log.debug("creating new WCMRequestCacheMap, name="+WCM_REQUEST_MAP);
            }
            wcmCacheMap = new WCMRequestCacheMap();
        }
        // Storing the map on the request lets every later call in the same request get the same
        // map.
        if (request != null) {
            request.setAttribute(WCM_REQUEST_MAP, wcmCacheMap);
        }
        return wcmCacheMap;
    }
    
}
