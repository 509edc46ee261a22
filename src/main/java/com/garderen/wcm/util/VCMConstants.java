/*
 * Shared string constants: request parameter names, lookup keys, service provider class names, a
 * default data source name and thumbnail viewer settings.
 */
package com.garderen.wcm.util;

public interface VCMConstants
{
    /**
     * Interface fields are implicitly public, static and final, so the fields without modifiers
     * behave the same as the ones that spell them out.
     */
    String DEFAULT_DATA_SOURCE                 = "vignette.jdbc.VgnNonTxDataSource";
    String PATH_DELIMITER                      = "/";
    String CTM_PAGE_KEY                        = "pageKey";
    String FORM_BEAN_NAME                      = "formBeanName";
    String PARENT_PROJECT_PATH                 = "consolePageParentProject";
    String COE_CONTENT_INSTANCE_KEY            = "vignette.coe.ContentInstance";
    String COE_WIDGETS_KEY                     = "vignette.coe.Widgets";
    String ASSET_ID_REQUEST_PARAM              = "spfAId";
    String DEFAULT_APPROVAL_STATUS_KEYWORD     = "approved";

    // Container variables
    public static final String CONTAINER_SITE              = "com.garderen.as.ui.serviceprovider.managedobject.SiteServiceProvider";
    public static final String CONTAINER_CONTENT           = "com.garderen.as.ui.serviceprovider.managedobject.ContentRepositoryServiceProvider";
    public static final String SERVICE_PROVIDER_REQUEST_PARAM = "spfSPId";
    /**
     * An alias, so reads and writes through either name use the same parameter.
     */
    public static final String CONTAINER_REQUEST_PARAM     = SERVICE_PROVIDER_REQUEST_PARAM;
    public static final String OBJECT_TYPE_REQUEST_PARAM   = "spfOT";
    public static final String LOGICAL_PATH_BY_LABEL_REQUEST_PARAM = "spfLPL";
    public static final String TARGET_PROJECT_PATH_REQUEST_PARAM = "spfProjId";
    /**
     * Same value as TARGET_PROJECT_PATH_REQUEST_PARAM, so both names refer to one request
     * parameter.
     */
    public static final String PROJECT_ID                  = "spfProjId";
    public static final String LOGICAL_PATH_REQUEST_PARAM  = "spfLP";

    public static final String DEFAULT_CHARSET_UTF8        = "UTF-8";

    public static final String DEFAULT_BROWSER_PROTOCOL    = "http";
    public static final String 	PROPERTIES_CLOSE           = "propertiesClose";

    // thumbnail generation
    public static final String  THUMB_HEIGHT_PARAM         = "height";
    public static final String  THUMB_WIDTH_PARAM          = "width";
    public static final String  THUMB_VIEWER_URL           = "/imageViewer";
    public static final String  THUMB_VIEWER_ID_PARAM      = "moID";
}
