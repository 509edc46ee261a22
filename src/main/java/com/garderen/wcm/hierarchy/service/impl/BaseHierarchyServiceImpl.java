package com.garderen.wcm.hierarchy.service.impl;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.config.ConfigUtil;
import com.garderen.ext.templating.cache.IObjectCache;
import com.garderen.ext.templating.util.SysUtil;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.common.WCMUpConfig;
import com.garderen.wcm.hierarchy.dto.NodeDTO;
import com.garderen.wcm.hierarchy.service.IHierarchyService;
import com.garderen.wcm.hierarchy.service.INode;
import com.garderen.wcm.hierarchy.service.INodeBuilder;
import com.garderen.wcm.hierarchy.service.INodeFilter;
import com.garderen.wcm.hierarchy.service.INodeTransformation;
import com.garderen.wcm.hierarchy.util.SimpleHXMLCache;

import java.util.Locale;

/**
 * Builds hierarchy XML from a node builder and a transformation service. The guid, depth, ciGuid
 * and related-id overloads cache their XML in one static cache shared by every instance; the
 * filter and associated overloads are never cached. All hydration and transformation runs under
 * one static lock, so it is serialized across instances.
 */
public class BaseHierarchyServiceImpl implements IHierarchyService {

    /* ContextLogger */
    private static final ContextLogger logger = LoggingManager.getContextLogger(BaseHierarchyServiceImpl.class);

    /* Error codes */
    protected static final String TRANSFORMATIONSERVICE_NOTAVAILABLE = "7";
    /**
     * Logged both for a missing node builder and for a missing associated node builder.
     * HierarchyServiceLocator logs the same value "6" when no service is found, so the code alone
     * does not tell these causes apart.
     */
    protected static final String ASSOCIATEDCHANNELBUILDERIMPL_NOTAVAILABLE = "6";

    /* NodeBuilder */
    private INodeBuilder nodeBuilder;

    /* NodeBuilder */
    private INodeBuilder associatedNodeBuilder;

    /* TransformService */
    private INodeTransformation transformationService;

    /* Locale */
    private Locale locale;

    /* depth of hierarchy out for output of HXML */
    private static int configDepthValue;

    /* caching for getHierarchyXml, falling back on SimpleHXMLCache if no
 * templating object cache is available; shared by all instances of
 * this impl, the node builder being part of the cache key */
    private static int HXMLCacheMaxSize = 30;
    /**
     * Time to live, in milliseconds, passed to putSimpleObject: 120000 ms is 120 seconds.
     */
    private static int HXMLCacheTTLMillis = 120000; /* 2 minutes */
    public static boolean HXMLCacheLogDebug = false;
    /**
     * When true, the templating object cache is not tried and SimpleHXMLCache is always used.
     */
    private static boolean HXMLCacheUseSimple = false;
    private static Object HXMLCacheKeysLock = new Object();
    /**
     * Keys currently tracked, oldest first. Slots 0 to HXMLCacheKeysIndex-1 are filled and
     * contiguous, and the rest are null. Read and written only while holding HXMLCacheKeysLock.
     */
    private static String[] HXMLCacheKeys = new String[0];
    private static int HXMLCacheKeysIndex = 0;
    /**
     * genCacheKey starts every key with "HXML/" plus the guid, so only keys whose guid is "0"
     * start with this prefix. Eviction removes these keys last.
     */
    private static final String HXMLCNOCacheKeyPrefix = "HXML/0/";
    private static IObjectCache HXMLOC = null;

    /**
     * Static, so every instance and every overload waits on the same lock. This also keeps each
     * setLocale/transform pair on a shared transformation service from interleaving with another.
     */
    private static Object hydrateNodeLock = new Object();

    static {
        /*
* configuration of maximum depth per AMS configuration space
*/
        String maxDepthString = WCMUpConfig.getConfigVal("wcmup.hierarchy.depth", "1");
        // If the lookup returns null, configDepthValue stays 0. A non-numeric value makes parseInt
        // throw, and class initialization then fails.
        if(null != maxDepthString) {
            configDepthValue = Integer.parseInt(maxDepthString);
        }

        /*
* configuration of caching
*/
        String cfgvar = WCMUpConfig.getConfigVal("wcmup.hierarchy.xml.cache.maxSize", String.valueOf(HXMLCacheMaxSize));
        // Each setting below keeps its compiled default when the lookup returns null. A malformed
        // number fails class initialization in the same way as the depth setting.
        if(null != cfgvar) {
            HXMLCacheMaxSize = Integer.parseInt(cfgvar);
        }
        cfgvar = WCMUpConfig.getConfigVal("wcmup.hierarchy.xml.cache.lifeTime", String.valueOf(HXMLCacheTTLMillis));
        if(null != cfgvar) {
            HXMLCacheTTLMillis = Integer.parseInt(cfgvar);
        }
        cfgvar = WCMUpConfig.getConfigVal("wcmup.hierarchy.xml.cache.logDebug", String.valueOf(HXMLCacheLogDebug));
        if(null != cfgvar) {
            HXMLCacheLogDebug = Boolean.parseBoolean(cfgvar);
        }
        cfgvar = WCMUpConfig.getConfigVal("wcmup.hierarchy.xml.cache.useSimple", String.valueOf(HXMLCacheUseSimple));
        if(null != cfgvar) {
            HXMLCacheUseSimple = Boolean.parseBoolean(cfgvar);
        }

        if(logger.isDebugEnabled()) {
            logger.debug("HXML cache size: " + HXMLCacheMaxSize + "  TTL: "
                    + HXMLCacheTTLMillis + "  Log: " + HXMLCacheLogDebug
                    + "  Use simple: " + HXMLCacheUseSimple
                    + "  CNO cache key prefix: " + HXMLCNOCacheKeyPrefix);
        }

        // The array is sized only after the configuration is read, so a configured maxSize
        // replaces the default of 30. maxSize must be at least 1, because the eviction step reads
        // slot 0 once the array is full.
        HXMLCacheKeys = new String[HXMLCacheMaxSize];

        /*
* Note:  "throwable" below, so just using try/catch(Exception e)
* wouldn't catch some errors, such as NoClassDefFoundError, which
* we need to catch in order to fall back on using our own cache
*/
        if(! HXMLCacheUseSimple) {
            try {
                // The object cache is taken only when this resource value is present and
                // non-empty. Otherwise HXMLOC stays null and the fallback below applies.
                String test = ConfigUtil.getGenericResourceValue("Properties",
                        "VgnExtTemplating Resource");
                if(null != test && test.length() > 0) {
                    HXMLOC = SysUtil.getObjectCache();
                }
            } catch(Throwable tt) {
                if(HXMLCacheLogDebug && logger.isDebugEnabled()) {
                    logger.debug(">>> caught throwable initializaing HXML cache: " + tt);
                }
            }
        }

        // After this line HXMLOC is never null, so no cache method checks for it.
        if(null == HXMLOC) {
            HXMLOC = new SimpleHXMLCache();
        }

        if(logger.isDebugEnabled()) {
            logger.debug("HXML cache type: " + HXMLOC.getClass().getName());
        }
    }

    /**
     * Needs at least two entries; a null entry appears as "null". Example:
     * {"g1","u1","2","B","en"} gives "HXML/g1/u1/2/" + hashCode of "2Ben" + "/5". Depth stays
     * readable, and the trailing count separates the 5-key, 6-key and related-id overloads.
     */
    private static String genCacheKey(String[] keys) {
        StringBuffer retsb = new StringBuffer("HXML/");
        retsb.append(keys[0]); /* 0 guid */
        retsb.append("/");
        retsb.append(keys[1]); /* 1 user */
        retsb.append("/");
        if(keys.length > 2) {
            /* the remaining keys are folded into their String.hashCode() */
            retsb.append(keys[2]); /* 2 depth */
            retsb.append("/");
            StringBuffer tmpsb = new StringBuffer();
            // Starts at 2, so the depth is also included in the hash.
            for(int ii = 2; ii < keys.length; ii++) { /* 2 and more */
                tmpsb.append(keys[ii]);
            }
            retsb.append(tmpsb.toString().hashCode());
            retsb.append("/");
        }
        retsb.append(keys.length); /* last */
        return(retsb.toString());
    }

    /**
     * Returns null on a miss, an expired entry or a failed lookup. A missed key is dropped from
     * the tracking list so the list follows only live entries.
     */
    private String getHierarchyXMLFromCache(String[] keys) {
        String key = genCacheKey(keys);

        if(HXMLCacheLogDebug && logger.isDebugEnabled()) {
            logger.debug("getHierarchyXMLFromCache " + key);
        }
        Object o = null;
        try {
            o = HXMLOC.getSimpleObject(key);
        } catch(ApplicationException ae) {
            if(HXMLCacheLogDebug && logger.isDebugEnabled()) {
                logger.debug("Could not get simple object with key " + key + " " + ae);
            }
        }
        if(null == o) { /* clean up keys so we aren't keeping references forever */
            synchronized(HXMLCacheKeysLock) {
                // Only filled slots are scanned. Only the first match is removed.
                for(int ii = 0; ii < HXMLCacheKeysIndex; ii++) {
                    if(HXMLCacheKeys[ii].equals(key)) {
                        // Shifts left to keep the filled slots contiguous and in age order.
                        // Copying the null slots past the index has no effect.
                        for(int jj = ii; jj < HXMLCacheKeys.length - 1;
                            jj++) {
                            HXMLCacheKeys[jj] = HXMLCacheKeys[jj + 1];
                        }
                        HXMLCacheKeys[HXMLCacheKeys.length - 1] = null;
                        HXMLCacheKeysIndex--;
                        break;
                    }
                }
            }
        }

        if(HXMLCacheLogDebug && logger.isDebugEnabled()) {
            logger.debug(">>> got " + (String) o);
            synchronized(HXMLCacheKeysLock) {
                logger.debug(">>> keys index: " + HXMLCacheKeysIndex);
                for(int ii = 0; ii < HXMLCacheKeys.length; ii++) {
                    logger.debug(">>> index: " + ii + " key: " + HXMLCacheKeys[ii]);
                }
            }
        }
        return (String) o;
    }

    /**
     * A null result is never cached, so a failed build is retried on the next call.
     */
    private void putHierarchyXMLToCache(String[] keys, String hxml) {
        if(null == hxml) {
            return;
        }
        String key = genCacheKey(keys);

        if(HXMLCacheLogDebug && logger.isDebugEnabled()) {
            logger.debug("putHierarchyXMLToCache " + key);
        }
        synchronized(HXMLCacheKeysLock) {
            // When full, the oldest key without the "HXML/0/" prefix is evicted; if every key has
            // the prefix, slot 0 is evicted. Example, size 3: [HXML/0/a, HXML/x/b, HXML/0/c]
            // becomes [HXML/0/a, HXML/0/c, null] with index 2.
            if(HXMLCacheKeysIndex >= HXMLCacheKeys.length) {
                /* try to remove non-HXML/0/ (CNO), rather than removing
* the oldest one */
                if(HXMLCacheLogDebug && logger.isDebugEnabled()) {
                    logger.debug("over maximum, size: " + HXMLCacheKeys.length
                            + " index: " + HXMLCacheKeysIndex);
                }
                int keysRemoved = 0;
                for(int ii = 0; ii < HXMLCacheKeys.length; ii++) {
                    // When the array is full every slot is filled, so startsWith never sees null.
                    if(! HXMLCacheKeys[ii].startsWith(HXMLCNOCacheKeyPrefix)) {
                        try {
                            // A failed removal is ignored. The entry is then dropped from tracking
                            // and left to expire by its time to live.
                            HXMLOC.removeSimpleObject(HXMLCacheKeys[ii]);
                        } catch(ApplicationException ae) {
                            /* ignore */
                        }
                        for(int jj = ii; jj < HXMLCacheKeys.length - 1;
                            jj++) {
                            HXMLCacheKeys[jj] = HXMLCacheKeys[jj + 1];
                        }
                        HXMLCacheKeys[HXMLCacheKeys.length - 1] = null;
                        keysRemoved++;
                        break;
                    }
                }
                if(0 == keysRemoved) {
                    try {
                        HXMLOC.removeSimpleObject(HXMLCacheKeys[0]);
                    } catch(ApplicationException ae) {
                        /* ignore */
                    }
                    for(int ii = 0; ii < HXMLCacheKeys.length - 1; ii++) {
                        HXMLCacheKeys[ii] = HXMLCacheKeys[ii + 1];
                    }
                    HXMLCacheKeys[HXMLCacheKeys.length - 1] = null;
                }
                // Exactly one key is evicted on either path, so the new key always gets the last
                // slot.
                HXMLCacheKeysIndex--;
            }
            if(HXMLCacheKeysIndex < HXMLCacheKeys.length) {
                HXMLCacheKeys[HXMLCacheKeysIndex] = key;
                HXMLCacheKeysIndex++;
            }
        }
        // This runs outside the key lock, so for a moment the tracking list and the cache can
        // disagree.
        try {
            HXMLOC.putSimpleObject(key, hxml, HXMLCacheTTLMillis);
        } catch(ApplicationException ae) {
            if(HXMLCacheLogDebug && logger.isDebugEnabled()) {
                logger.debug("Could not put simple object with key " + key + " " + ae);
            }
        }
        if(HXMLCacheLogDebug && logger.isDebugEnabled()) {
            logger.debug(">>> put " + hxml);
            synchronized(HXMLCacheKeysLock) {
                logger.debug(">>> keys index: " + HXMLCacheKeysIndex);
                for(int ii = 0; ii < HXMLCacheKeys.length; ii++) {
                    logger.debug(">>> index: " + ii + " key: " + HXMLCacheKeys[ii]);
                }
            }
        }
    }

    /**
     * Constructor, logs the configured maximum hierarchy depth.
     */
    public BaseHierarchyServiceImpl() {
        if(logger.isDebugEnabled()) {
            logger.debug("Maximum depth per configuration space: " + configDepthValue);
        }
    }

    /**
     * Sets Locale.
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * Gets Locale.
     */
    public Locale getLocale() {
        return this.locale;
    }

    /**
     * Sets NodeBuilder.
     */
    public void setNodeBuilder(INodeBuilder nBuilder) {
        this.nodeBuilder = nBuilder;
    }

    /**
     * Gets NodeBuilder.
     */
    public INodeBuilder getNodeBuilder() {
        return this.nodeBuilder;
    }

    /**
     * Sets Associated NodeBuilder.
     */
    public void setAssociatedNodeBuilder(INodeBuilder nBuilder) {
        this.associatedNodeBuilder = nBuilder;
    }

    /**
     * Gets Associated NodeBuilder.
     */
    public INodeBuilder getAssociatedNodeBuilder() {
        return this.associatedNodeBuilder;
    }

    /**
     * Gets TransformationService.
     */
    public INodeTransformation getTransformationService() {
        return this.transformationService;
    }

    /**
     * Sets TransformationService.
     */
    public void setTransformationService(INodeTransformation transformationService) {
        this.transformationService = transformationService;
    }

    /**
     * Gets INode (DTO) for given guid.</br> For retrieving scalar data about an
     * item, it is recommended for performance reasons to use the appropriate
     * IEntityFinder for objects which support Web Forms, otherwise you may
     * retrieve the target object.
     *
     * @param String
     *            guid
     * @return INode
     */
    public INode getINode(String guid) throws ApplicationException, ValidationException {
        // Passes depth 0, not the configured depth that getHierarchyXML(guid) uses. This path is
        // neither cached nor locked.
        return getINode(guid, 0);
    }

    /**
     * Gets INode (DTO) for given guid.</br> For retrieving scalar data about an
     * item, it is recommended for performance reasons to use the appropriate
     * IEntityFinder for objects which support Web Forms, otherwise you may
     * retrieve the target object.
     *
     * @param String
     *            guid
     * @param int
     *            depth
     * @return INode
     */
    public INode getINode(String guid, int depth) throws ApplicationException, ValidationException {
        INodeBuilder nBuilder = getNodeBuilder();

        if(null == nBuilder) {
            // Returns null rather than throwing when no builder is set.
            logger.error(ASSOCIATEDCHANNELBUILDERIMPL_NOTAVAILABLE);
            return null;
        }

        /* Return hydrated NodeDTO */
        return nBuilder.hydrateNode(guid, depth);
    }

    /**
     * Retrieve an identifier about nodeBuilder for use in a cache key.
     * Uses the part of the builder's toString() before "@", if any.
     * Used to differentiate between nodeBuilder instances so that
     * caching can be done on a node builder-specific basis.
     *
     *  @return String
     */
    private String getNodeBuilderCacheKey() {
        // Object's default toString is "ClassName@hash", so "a.b.FooBuilder@1f2e" becomes
        // "a.b.FooBuilder". All builders of one class therefore share cache entries. A null
        // builder gives "".
        INodeBuilder nodeBuilderInstance = getNodeBuilder();
        String nodeBuilder = "";
        if (null != nodeBuilderInstance) {
            nodeBuilder = nodeBuilderInstance.toString();
            int pos = nodeBuilder.indexOf("@");
            if (pos >-1) {
                nodeBuilder = nodeBuilder.substring(0,pos);
            }
        }
        return(nodeBuilder);
    }

    /**
     * Returns an XML document containing the full hierarchy.
     *
     * @param String
     *            guid
     * @return String
     */
    public String getHierarchyXML(String guid) throws ApplicationException, ValidationException {
        return getHierarchyXML(guid, configDepthValue);
    }

    /**
     * Returns an XML document containing the full hierarchy.
     *
     * @param String
     *            guid
     * @param int
     *            depth
     * @return String
     */
    public String getHierarchyXML(String guid, int depth) throws ApplicationException, ValidationException {
        String hxml;
        // Any Throwable from the user lookup leaves "nouser". All such calls then share cache
        // entries under that user.
        String user = "nouser";
        try {
            user = ConfigUtil.getAuthzOps().getCurrentUser();
        } catch(Throwable ignore) {
        }
        // Five keys. String.valueOf writes a null locale as "null".
        String[] keys = {guid, user, Integer.toString(depth),
                         getNodeBuilderCacheKey(), String.valueOf(getLocale())};
        // The cache is checked before taking the lock, so cache hits never wait behind a running
        // hydration.
        hxml = getHierarchyXMLFromCache(keys);
        if(null != hxml) {
            return hxml;
        }

        // Misses are not coalesced: concurrent callers missing the same key each hydrate in turn,
        // and each one puts its result.
        synchronized(hydrateNodeLock) {
            INodeBuilder nBuilder = getNodeBuilder();
            if(null == nBuilder) {
                logger.error(ASSOCIATEDCHANNELBUILDERIMPL_NOTAVAILABLE);
                return null;
            }

            INodeTransformation tService = getTransformationService();
            if(null == tService) {
                logger.error(TRANSFORMATIONSERVICE_NOTAVAILABLE);
                return null;
            }

            /* Hydrate node */
            NodeDTO dto = nBuilder.hydrateNode(guid, depth);
            tService.setLocale(getLocale());
            hxml = tService.transform(dto);
        }
        // Put outside the lock. A null hxml from a missing service is skipped by
        // putHierarchyXMLToCache.
        putHierarchyXMLToCache(keys, hxml);
        return hxml;
    }

    /**
     * Returns an XML document containing the full hierarchy together with
     * the associated node of the given item.
     *
     * @param String
     *            guid
     * @param String
     *            ciGuid
     * @return String
     */
    public String getHierarchyXML(String guid, String ciGuid) throws ApplicationException, ValidationException {
        return getHierarchyXML(guid, ciGuid, configDepthValue);
    }

    /**
     * Returns an XML document containing the full hierarchy together with
     * the associated node of the given item.
     *
     * @param String
     *            guid
     * @param String
     *            ciGuid
     * @param int
     *            depth
     * @return String
     */
    public String getHierarchyXML(String guid, String ciGuid, int depth) throws ApplicationException,
            ValidationException {
        String hxml;
        String user = "nouser";
        try {
            user = ConfigUtil.getAuthzOps().getCurrentUser();
        } catch(Throwable ignore) {
        }
        // Six keys, with ciGuid in fourth place. The depth key is built before -1 is replaced, so
        // -1 and the configured depth are cached separately.
        String[] keys = {guid, user, Integer.toString(depth),
                         ciGuid, getNodeBuilderCacheKey(), String.valueOf(getLocale())};
        hxml = getHierarchyXMLFromCache(keys);
        if(null != hxml) {
            return hxml;
        }

        synchronized(hydrateNodeLock) {
            if(depth == -1) /* use default depth */{
                depth = configDepthValue;
            }
            INodeBuilder nBuilder = getNodeBuilder();
            if(null == nBuilder) {
                logger.error(ASSOCIATEDCHANNELBUILDERIMPL_NOTAVAILABLE);
                return null;
            }

            INodeTransformation tService = getTransformationService();
            if(null == tService) {
                logger.error(TRANSFORMATIONSERVICE_NOTAVAILABLE);
                return null;
            }

            // This overload also needs the associated builder. Without one it returns null before
            // any hydration.
            INodeBuilder haService = getAssociatedNodeBuilder();
            if(null == haService) {
                logger.error(ASSOCIATEDCHANNELBUILDERIMPL_NOTAVAILABLE);
                return null;
            }

            /* Hydrate node */
            NodeDTO dto = nBuilder.hydrateNode(guid, depth);

            // Uses the builder's one-argument overload, which hydrates to full depth regardless of
            // the depth argument.
            NodeDTO associatedDTO = haService.hydrateNode(ciGuid);

            tService.setLocale(getLocale());

            hxml = tService.transform(dto,
                    associatedDTO);
        }
        putHierarchyXMLToCache(keys, hxml);
        return hxml;
    }

    /**
     * Returns an XML document containing the full hierarchy; also contains any
     * related IDs passed.</br> Used to apply any custom branding to
     * MySites.
     *
     * @param String
     *            guid
     * @param String[]
     *            relatedIds
     * @return String
     */
    public String getHierarchyXML(String guid, String[] relatedIds) throws ApplicationException, ValidationException {
        return getHierarchyXML(guid, relatedIds, configDepthValue);
    }

    /**
     * Returns an XML document containing the full hierarchy; also contains any
     * related IDs passed.</br> Used to apply any custom branding to
     * MySites.
     *
     * @param String
     *            guid
     * @param String[]
     *            relatedIds
     * @param int
     *            depth
     * @return String
     */
    public String getHierarchyXML(String guid, String[] relatedIds, int depth) throws ApplicationException,
            ValidationException {
        String hxml;
        String user = "nouser";
        try {
            user = ConfigUtil.getAuthzOps().getCurrentUser();
        } catch(Throwable ignore) {
        }
        // Layout is guid, user, depth, each related id, builder, locale. Example: 2 related ids
        // give 7 keys, with the builder at 5 and the locale at 6. A null array throws before the
        // cache is checked.
        String[] keys = new String[relatedIds.length + 5];
        keys[0] = guid;
        keys[1] = user;
        keys[2] = Integer.toString(depth);
        for(int ii = 0; ii < relatedIds.length; ii++) {
            keys[ii + 3] = relatedIds[ii];
        }
        keys[relatedIds.length + 3] = getNodeBuilderCacheKey();
        keys[relatedIds.length + 4] = String.valueOf(getLocale());
        hxml = getHierarchyXMLFromCache(keys);
        if(null != hxml) {
            return hxml;
        }

        synchronized(hydrateNodeLock) {
            if(depth == -1) /* use default depth */{
                depth = configDepthValue;
            }
            INodeBuilder nBuilder = getNodeBuilder();
            if(null == nBuilder) {
                logger.error(ASSOCIATEDCHANNELBUILDERIMPL_NOTAVAILABLE);
                return null;
            }

            INodeTransformation tService = getTransformationService();
            if(null == tService) {
                logger.error(TRANSFORMATIONSERVICE_NOTAVAILABLE);
                return null;
            }

            /* Hydrate node */
            NodeDTO dto = nBuilder.hydrateNode(guid, depth);

            /* Hydrate any extra nodes to apply */
            NodeDTO associatedDTO = NodeDTO.arrayToNode(relatedIds);

            tService.setLocale(getLocale());

            /* Transform NodeDTO into XML */
            hxml = tService.transform(dto, associatedDTO);
        }
        putHierarchyXMLToCache(keys, hxml);
        return hxml;
    }

    /**
     * Returns an XML document containing the hierarchy restricted by the
     * given filter; also contains any existing associations of the filter.
     * Used for MySites, Associate pages, etc...
     *
     * @param INodeFilter
     *            filter - constraint to hierarchy retrieval like already selected sites etc.
     * @return String
     */
    public String getHierarchyXML(INodeFilter filter) throws ApplicationException, ValidationException {
        // Not cached. The whole call, including reading the filter, runs under the shared lock.
        String xmlOut = null;

        synchronized(hydrateNodeLock) {
            if(filter.getDepth() == -1)
            /* use default depth */
            {
                // This writes into the caller's filter, so the filter carries the resolved depth
                // after the call returns.
                filter.setDepth(configDepthValue);
            }
            INodeBuilder nBuilder = getNodeBuilder();

            INodeTransformation tService = getTransformationService();
            if(null == tService) {
                logger.error(TRANSFORMATIONSERVICE_NOTAVAILABLE);
                return null;
            }
            /* Hydrate node */
            NodeDTO dto = nBuilder.hydrateNode(filter);

            tService.setLocale(getLocale());

            /* Transform NodeDTO into XML */
            if(null != filter.getExistingAssociations()) {
                // The existing associations are wrapped as the associated node. Without any, the
                // plain transform is used.
                NodeDTO associatedDTO = NodeDTO.arrayToNode(filter.getExistingAssociations());
                xmlOut = tService.transform(dto, associatedDTO);
            } else {
                xmlOut = tService.transform(dto);
            }
            return xmlOut;
        }
    }

    /**
     * Hydrates an item and returns an XML document containing the pre-loaded
     * data node. Used for pulling existing associated items, such as an
     * existing project list.
     *
     * @param String
     *            parentId
     * @return String
     */
    public String getAssociatedXML(String parentId) throws ApplicationException, ValidationException {
        // Uses the associated builder with its full-depth overload. The result is not cached.
        String xmlOut = null;

        synchronized(hydrateNodeLock) {
            INodeBuilder nBuilder = getAssociatedNodeBuilder();
            if(null == nBuilder) {
                logger.error(ASSOCIATEDCHANNELBUILDERIMPL_NOTAVAILABLE);
                return null;
            }

            INodeTransformation tService = getTransformationService();
            if(null == tService) {
                logger.error(TRANSFORMATIONSERVICE_NOTAVAILABLE);
                return null;
            }

            /* Hydrate node */
            NodeDTO dto = nBuilder.hydrateNode(parentId);

            tService.setLocale(getLocale());

            /* Transform NodeDTO into XML */
            xmlOut = tService.transform(dto);

            return xmlOut;
        }
    }
}
