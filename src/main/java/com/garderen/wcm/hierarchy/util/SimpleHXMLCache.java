/*
 * Holds simple objects in memory by string key, and each entry expires after its own time-to-live.
 * All instances share one static map, guarded by one static lock, so a value put through one
 * instance can be read through any other. Expiry is checked only when a key is read, and an entry
 * found expired is removed at that point. Only getSimpleObject, the three-argument putSimpleObject
 * and removeSimpleObject keep or change state. Debug lines are written only when both the
 * BaseHierarchyServiceImpl.HXMLCacheLogDebug flag and the logger's debug level are on.
 */
package com.garderen.wcm.hierarchy.util;

import com.garderen.as.client.common.ref.ManagedObjectRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.ext.templating.cache.IObjectCache;
import com.garderen.ext.templating.cache.RenderedManagedObjectCacheKey;
import com.garderen.wcm.hierarchy.service.impl.BaseHierarchyServiceImpl;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SimpleHXMLCache implements IObjectCache
{

    private static final Log logger = LogFactory.getLog(SimpleHXMLCache.class);

    private static class SimpleHXMLCacheEntry
    {
        private Object obj;

        /**
         * Time-to-live in milliseconds, since it is compared with a difference of
         * System.currentTimeMillis values.
         */
        private long ttl;

        private long timestamp;

        public SimpleHXMLCacheEntry(Object o, long t)
        {
            obj = o;
            ttl = t;
            timestamp = System.currentTimeMillis();
        }

        public Object getObject()
        {
            return obj;
        }

        /**
         * The comparison is strict, so an entry with ttl 1000 stored at 5000 ms is still live at
         * 6000 and expired at 6001; a ttl of 0 expires one millisecond after the put, and a
         * negative ttl is expired at once.
         */
        public boolean isExpired()
        {
            return System.currentTimeMillis() - timestamp > ttl;
        }
    }

    /**
     * A plain HashMap, which is not thread-safe on its own, so every access goes through
     * SHXMLCLock.
     */
    private static HashMap<String, SimpleHXMLCacheEntry> SHXMLC = new HashMap<String, SimpleHXMLCacheEntry>();

    private static Object SHXMLCLock = new Object();

    /**
     * Returns null for a missing key, for an expired entry, and for a stored null, so callers
     * cannot tell these cases apart.
     */
    public Object getSimpleObject(String key) throws ApplicationException
    {
        if (BaseHierarchyServiceImpl.HXMLCacheLogDebug && logger.isDebugEnabled())
        {
            logger.debug("get " + key);
        }
        Object ret = null;
        synchronized (SHXMLCLock)
        {
            SimpleHXMLCacheEntry shxmlce = SHXMLC.get(key);
            if (shxmlce != null) {
                // Removes the entry while the lock is still held, so no other thread can read it
                // between the check and the removal.
                if (shxmlce.isExpired()) {
                    SHXMLC.remove(key);
                } else {
                    ret = shxmlce.getObject();
                }
            }
        }
        return ret;
    }

    public void initialize() throws ApplicationException
    {
    }

    public void removeAll() throws ApplicationException
    {
    }

    public void putSimpleObject(String key, Object object) throws ApplicationException
    {
    }

    /**
     * Replacing an existing key also restarts its time-to-live, because the new entry records the
     * current time.
     */
    public void putSimpleObject(String key, Object object, long ttl) throws ApplicationException
    {
        if (BaseHierarchyServiceImpl.HXMLCacheLogDebug && logger.isDebugEnabled())
        {
            logger.debug("put " + key);
        }
        // The entry and its timestamp are created before the lock is taken, so the time spent
        // waiting for the lock counts against the ttl.
        SimpleHXMLCacheEntry shxmlce = new SimpleHXMLCacheEntry(object, ttl);
        synchronized (SHXMLCLock)
        {
            SHXMLC.put(key, shxmlce);
        }
    }

    /**
     * Removing a key that is not present does nothing.
     */
    public void removeSimpleObject(String key) throws ApplicationException
    {
        if (BaseHierarchyServiceImpl.HXMLCacheLogDebug && logger.isDebugEnabled())
        {
            logger.debug("remove " + key);
        }
        synchronized (SHXMLCLock)
        {
            SHXMLC.remove(key);
        }
    }

    public void removeAllSimpleObjects() throws ApplicationException
    {
    }

    public ManagedObject getManagedObject(ManagedObjectVCMRef key) throws ApplicationException
    {
        return ManagedObject.newInstance("FOO");
    }

    public ManagedObject getManagedObject(ManagedObjectRef key) throws ApplicationException
    {
        return ManagedObject.newInstance("FOO");
    }

    public void putManagedObject(ManagedObject object) throws ApplicationException
    {
    }

    public void removeManagedObject(ManagedObjectVCMRef key) throws ApplicationException
    {
    }

    public void removeAllManagedObjects() throws ApplicationException
    {
    }

    public String getRenderedManagedObject(RenderedManagedObjectCacheKey key) throws ApplicationException
    {
        return new String();
    }

    public void putRenderedManagedObject(RenderedManagedObjectCacheKey key, String renderedManagedObject) throws ApplicationException
    {
    }

    public void removeRenderedManagedObject(RenderedManagedObjectCacheKey key) throws ApplicationException
    {
    }

    public void removeAllRenderedManagedObjects() throws ApplicationException
    {
    }
}
