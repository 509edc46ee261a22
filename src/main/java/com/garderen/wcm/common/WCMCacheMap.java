package com.garderen.wcm.common;

import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;

import java.util.HashMap;

/**
 * WCMCacheMap, individual cache objects are added to this map using the "put" method
 * provided by the Map interfaces.
 *
 * Putting a null value removes the key from the cache, so a caller can use
 * the containsKey method to tell whether a key is cached.
 *
 * This class does not support the concept of a key without a value.
 */
public class WCMCacheMap extends HashMap {

    private static transient ContextLogger log =
        LoggingManager.getContextLogger(WCMCacheMap.class);

    /**
     * Overloads rather than overrides HashMap.get, so only calls made with a String key type are
     * logged here.
     */
    public Object get(String key) {
        if (log.isDebugEnabled())
            log.debug("returning cached object, key=" + key);
        return super.get(key);
    }


    /**
     * Overloads HashMap.put, so the null-removes rule holds only for calls made with a String key
     * type.
     */
    public void put(String key, Object value) {
        if (value != null) {
            if (log.isDebugEnabled()) {
                // Long values are cut for the log: a value of 50 or more characters logs its first
                // 50 followed by "...(more)...".
                int displayLength = 50;
                String displayValue;
                if (value.toString().length() < displayLength){
                    displayValue = value.toString();
                }
                else {
                    displayValue = value.toString().substring(0,
                            displayLength)+"...(more)...";
                }
                log.debug("object added to cache, key=" + key +
                            ", value=" + displayValue);
            }
            super.put(key, value);
        }
        else {
            if (log.isDebugEnabled())
                log.debug("null value remove from cache, key=" + key);
            // A null value removes the key, which keeps containsKey a reliable test for a cached
            // entry.
            if (this.containsKey(key))
                this.remove(key);
        }
    }
}
