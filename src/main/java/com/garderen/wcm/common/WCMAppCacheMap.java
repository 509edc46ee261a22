package com.garderen.wcm.common;

import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;

/**
 * WCMCacheMap, individual cache objects are added to this map using the "put" method
 * provided by the Map interfaces when it is desired to have a cache of objects
 * shared across the whole application.
 */
public class WCMAppCacheMap extends WCMCacheMap {
    
    private static ContextLogger log = LoggingManager.getContextLogger(WCMAppCacheMap.class);
    
    /**
     * Created when the class loads, so every call to getInstance returns this one shared map.
     */
    private static WCMAppCacheMap _instance = new WCMAppCacheMap();

    /**
     * Returns a singleton instance of the 
     * application cache map.
     * 
     */
    public static WCMAppCacheMap getInstance() {
        // Checked again under the class lock so that two threads never both create a map.
        if (_instance == null) {
            synchronized (WCMAppCacheMap.class) {
                if (_instance == null) {
                    _instance = new WCMAppCacheMap();
                    if (log.isDebugEnabled())
                        log.debug("getInstance created new WCMCacheMap instance");
                }
            }
        }
        return _instance;       
    }
}
