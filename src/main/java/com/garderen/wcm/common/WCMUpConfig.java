/*
 * Serves widget settings read from a properties-format generic resource, which is loaded lazily
 * into one shared Properties object on the first lookup. Each getter passes its key and a fallback
 * to getConfigVal, which returns the fallback when the key is absent, empty or the load failed.
 * Two getters then turn the string into an int or a boolean.
 */
package com.garderen.wcm.common;

import com.garderen.as.config.ConfigUtil;
import com.garderen.config.client.common.ConfigException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;

import java.io.ByteArrayInputStream;
import java.util.Properties;

public class WCMUpConfig {
    private static ContextLogger logger = LoggingManager.getContextLogger(WCMUpConfig.class);
    
    /**
     * Type and name together identify the generic resource fetched through ConfigUtil.
     */
    private static String RESOURCE_TYPE = "Properties";

    private static String RESOURCE_NAME = "VgnExtContributor";

    private static Properties properties = null;

    /**
     * Each setting pairs a key in the resource with a default used when the key is missing or
     * blank; the property-resize setting has no default constant.
     */
    private static final String CONFIG_WCM_UP_CONTEXT = "wcmup.webapp.context";
    private static final String CONFIG_WCM_UP_CONTEXT_DEFAULT = "vgn-wcm-up";

    private static final String CONFIG_WCM_UP_STYLESHEET_URI = "wcmup.stylesheet.uri";
    private static final String CONFIG_WCM_UP_STYLESHEET_URI_DEFAULT =
            "/vgn-wcm-up/common/styles/wcmup.css";

    private static final String CONFIG_WCM_UP_WIDGET_PROP_RESIZE =
            "wcmup.widget.propertyResize";

    private static final String CONFIG_WCM_UP_DEVELOPER_MODE =
            "wcmup.widget.developerMode";
    private static final String CONFIG_WCM_UP_DEVELOPER_MODE_DEFAULT = "false";
    
    private static final String CONFIG_WCM_UP_WDIGET_MAXFIND_RESULT =
        "wcmup.widget.maxFindResults";
    /**
     * Default for the maximum number of find results, returned as a string.
     */
    private static final String CONFIG_WCM_UP_WDIGET_MAXFIND_RESULT_IMPL = "100";
    
    private static final String CONFIG_WCM_UP_WIDGET_AUTH_IMPL =
            "wcmup.widget.authorizationImpl";
    private static final String CONFIG_WCM_UP_WIDGET_AUTH_IMPL_DEFAULT =
            "com.garderen.wcm.widgets.base.auth.AuthorizedGroups";
    
    private static final String CONFIG_STRING_LOADER_IMPL =
            "wcmup.widget.stringLoaderImpl";
    private static final String CONFIG_STRING_LOADER_IMPL_DEFAULT =
            "com.garderen.wcm.widgets.base.stringloader.SourceStringLoader";

    private static String CONFIG_WCM_UP_VALIDATION_BUNDLE= "wcm.widget.validationBundle";
    private static String CONFIG_WCM_UP_VALIDATION_BUNDLE_DEFAULT = "com.garderen.wcm.localization.wcm-validation-msg";
    
    private static final String CONFIG_WCM_UP_ENABLE_UNMANAGED_REF=
            "wcmup.widget.enableUnmanagedReferences";
    
    private static final String CONFIG_WCM_UP_ENABLE_UNMANAGED_REF_DEFAULT = "false";
    
    private static final String CONFIG_WCM_UP_SEARCH_PAGE_SIZE= 
            "wcmup.search.pagesize";
    private static final String CONFIG_WCM_UP_SEARCH_PAGE_SIZE_DEFAULT = "50";
    
    /**
     * An empty Properties is assigned before loading, so after this runs properties is not null,
     * and a load failure leaves it empty so every lookup falls back to its default.
     */
    private static void initProperties() {
        properties = new Properties();
        try {
            if (logger.isDebugEnabled())
                logger.debug("initProperties, loading generic resource="+RESOURCE_NAME);
            String propertiesBody = ConfigUtil.getGenericResourceValue(RESOURCE_TYPE,
                    RESOURCE_NAME);
            if (logger.isDebugEnabled())
                logger.debug("initProperties, resource="+propertiesBody);
            // A missing resource only produces a warning here; getBytes below then throws on the
            // null body, the generic handler logs it, and properties stays empty.
            if (propertiesBody == null && logger.isWarnEnabled())
                logger.warn("initProperties, GENERIC RESOURCE NOT FOUND, resource="+
                        RESOURCE_NAME + ", type="+RESOURCE_TYPE);
            ByteArrayInputStream propsBodyStream = new ByteArrayInputStream(
                    propertiesBody.getBytes("UTF-8"));
            properties.load(propsBodyStream);
            if (logger.isDebugEnabled())
                logger.debug("initProperties, parsed="+properties);
        }
        catch (ConfigException e) {
            // Config failures log only the message, while other exceptions below log the full
            // stack trace.
            logger.warn("initProperties, exception getting config resource="+
                    RESOURCE_NAME + ", type="+RESOURCE_TYPE + ", will use defaults: " + e.getMessage());
        }
        catch (Exception e) {
            logger.warn("initProperties, exception loading properties resource="+
                    RESOURCE_NAME + ", type="+RESOURCE_TYPE, e);
        }
    }

    /**
     * defaultVal may be null, in which case a missing or empty key returns null.
     */
    public static String getConfigVal(String key, String defaultVal) {
        // Loading happens on the first lookup, and errors escaping initProperties are logged
        // instead of reaching the caller.
        if (properties == null) {
        	try {
        		initProperties();
        	} catch (Throwable t) {
        		logger.error("Error when Initializing", t);
        	}
        }
        String propertyValue = null;
        if (properties != null) {
            propertyValue = properties.getProperty(key, defaultVal);
            // Empty values also fall back: with wcmup.search.pagesize set to an empty string, the
            // default "50" is returned.
            if (propertyValue == null || "".equalsIgnoreCase(propertyValue)) {
                propertyValue = defaultVal;
            }
        }       
        else {
            propertyValue = defaultVal;
        }
        return propertyValue;
    }

    public static String getWcmUpContext() {
        return getConfigVal(CONFIG_WCM_UP_CONTEXT, CONFIG_WCM_UP_CONTEXT_DEFAULT);
    }

    public static String getCSSUri() {
        return getConfigVal(CONFIG_WCM_UP_STYLESHEET_URI, CONFIG_WCM_UP_STYLESHEET_URI_DEFAULT);
    }

    public static String getPropertyResize() {
        // No default is defined, so an absent or empty value returns the empty string.
        return getConfigVal(CONFIG_WCM_UP_WIDGET_PROP_RESIZE, "");
    }

    public static String getWidgetAuthImpl() {
        return getConfigVal(CONFIG_WCM_UP_WIDGET_AUTH_IMPL, CONFIG_WCM_UP_WIDGET_AUTH_IMPL_DEFAULT);
    }

    public static String getDeveloperMode() {
        return getConfigVal(CONFIG_WCM_UP_DEVELOPER_MODE, CONFIG_WCM_UP_DEVELOPER_MODE_DEFAULT);
    }
    
    public static String getStringLoaderImpl() {
        return getConfigVal(CONFIG_STRING_LOADER_IMPL, CONFIG_STRING_LOADER_IMPL_DEFAULT);
    }
    
    public static String getMaxFindResults(){
        return getConfigVal(CONFIG_WCM_UP_WDIGET_MAXFIND_RESULT, CONFIG_WCM_UP_WDIGET_MAXFIND_RESULT_IMPL);
    }
    
    public static int getSearchPageSize(){
        String value = getConfigVal(CONFIG_WCM_UP_SEARCH_PAGE_SIZE, CONFIG_WCM_UP_SEARCH_PAGE_SIZE_DEFAULT);
        // This literal matches the default string and is kept when the value is not an integer, so
        // "abc" gives 50.
        int pageSize = 50;
        try{
            pageSize = Integer.parseInt(value);
        }
        catch(NumberFormatException e){
            //swallow exception and use default
        }
        return pageSize;
    }
    
    public static String getValidationBundleName() {
        return getConfigVal(CONFIG_WCM_UP_VALIDATION_BUNDLE, CONFIG_WCM_UP_VALIDATION_BUNDLE_DEFAULT);
    }
    
    public static boolean getEnableUnmanagedRef() {
        String value = getConfigVal(CONFIG_WCM_UP_ENABLE_UNMANAGED_REF,CONFIG_WCM_UP_ENABLE_UNMANAGED_REF_DEFAULT);
        // Boolean's string constructor yields true only for "true" in any letter case, so "TRUE"
        // gives true while "yes" or "1" gives false; the result is then unboxed.
        return new Boolean(value);
    }
        
}
