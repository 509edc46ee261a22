/*
 * Shared names and fixed values for the hierarchy browser: configuration keys, Spring bean names,
 * the names of the tree's node types, capability strings, message codes, image file names, and the
 * URL parameters and defaults used by the browser tag. The tag takes its attribute defaults from
 * here and builds its tree URLs from TREE_ID and ASSOCIATED_ID, so changing those values changes
 * the requests the browser page sends. Every field of an interface is implicitly public, static
 * and final, so the modifiers written on some of these fields change nothing.
 */
package com.garderen.wcm.hierarchy.util;

/**
 * <b>IHierarchyConstants class contains all constants members</b>
 * <p>
 * <b>Notes:</b>
 * <ul>
 * <li>Interface containing all constants members used by HierarchyBrowser
 * </ li>
 * </ul>
 */
public interface IHierarchyConstants
{

    String SPRING_CONFIG = "springframework.xml";

    /**
     * Keys read from the configuration space, not values; the settings themselves are stored under
     * these names.
     */
    String CONFIGSPACE_DEPTHLEVEL = "wcmup.hierarchy.depth";

    String CONFIGSPACE_SITEHIDING = "wcmup.hierarchy.security.sitehider";

    String CONFIGSPACE_CACHESIZE = "wcmup.hierarchy.xml.cache.maxSize";

    String CONFIGSPACE_CACHETTL = "wcmup.hierarchy.xml.cache.lifeTime";

    String CONFIGSPACE_CACHELOG = "wcmup.hierarchy.xml.cache.logDebug";

    String CONFIGSPACE_CACHESIMPLE = "wcmup.hierarchy.xml.cache.useSimple";

    public static final String CTDProjectRoot = "/System/AppSvcs/ObjectTypes/ContentType";

    static final String SITE = "Site";

    /**
     * The browser tag's default dataSource, sent to the XML page as type=Channel.
     */
    static final String CHANNEL = "Channel";

    static final String CLASSIFICATION = "Classification";

    static final String PROJECT = "Project";

    static final String ROOT = "Root";

    static final String CONTENT_ITEM = "ContentItem";
    
    static final String CONTENT_TYPE = "ContentType";

    /**
     * The inline style the tag puts on the tree's div when no divStyle is given; it is escaped
     * before it goes into the attribute.
     */
    static final String DEFAULT_DIV_STYLE = "width:500; height:450;" + "background-color:#f5f5f5;border :1px solid Silver;; overflow:auto;";

    /**
     * Matches the tag's generated variable name when divName is "Channel": "Channel" plus
     * "DHTMLxTree" keeps all of its characters after jsIdentifier.
     */
    static final String DEFAULT_TREE_NAME = "ChannelDHTMLxTree";

    static final String CHANNEL_CACHE_NAME = "com.garderen.wcm.hierarchy.cache.CacheManager";

    // Spring BeansConfiguration constants
    static final String HIERARCHYSERVICE = "hierarchyService";

    static final String CHANNEL_HIERARCHYSERVICE = "channelHierarchyService";

    static final String CLASSIFICATION_HIERARCHYSERVICE = "classificationHierarchyService";

    static final String PROJECT_HIERARCHYSERVICE = "projectHierarchyService";

    static final String CONTENTTYPE_HIERARCHYSERVICE = "contentTypeHierarchyService";

    static final String CHANNEL_NODEBUILDER = "channelNodeBuilder";

    static final String CLASSIFICATION_NODEBUILDER = "classificationNodeBuilder";

    static final String PROJECT_NODEBUILDER = "projectNodeBuilder";

    static final String CONTENTTYPE_NODEBUILDER = "contentTypeNodeBuilder";

    static final String CLASSIFICATION_BUILDERIMPL = "classificationHierarchyImplBean";

    static final String ASSOCIATEDCHANNEL_BUILDERIMPL = "associatedChannelBuilderImplBean";

    static final String ASSOCIATEDCLASSIFICATION_BUILDERIMPL = "associatedClassificationBuilderImplBean";

    static final String TRANSFORMATIONSERVICE = "transformationService";

    static final String TRANSFORMATIONSERVICEAPI = "transformationJSImplBean";
    
    /**
     * The message codes and the *_NOTAVAILABLE codes below form one numbering (1 to 5 and 8 here,
     * 6, 7 and 9 further down), so a new code must not reuse any of these values.
     */
    static final String MSG_CHANNEL_AUTHORIZATION_ERROR = "1";
    
    static final String MSG_REMOTE_EXEC = "2";

    static final String MSG_CI_CLASSCAST_EXEC = "3";

    static final String MSG_VALIDATION_EXEC = "4";

    static final String MSG_APPLICATION_EXEC = "5";

    static final String MSG_HIERARCHY_TAG_PARAM_NULL = "8";
    
    static final String VCM_SITE_READ_CAP = "VCM:SITE_READ";

    static final String VCM_SITE_WRITE_CAP = "VCM:SITE_WRITE";

    static final String VCM_CHANNEL_READ_CAP = "VCM:CHANNEL_READ";

    static final String VCM_CHANNEL_WRITE_CAP = "VCM:CHANNEL_WRITE";

    static final String VCM_CHANNEL_MODIFY_CAP = "VCM:MODIFY_CHANNEL_ASSOC";

    static final String VCM_CLASSIFICATION_WRITE_CAP = "VCM:CATEGORY_WRITE";

    static final String VCM_CLASSIFICATION_MODIFY_CAP = "VCM:MODIFY_TAX_ASSOCS";

    static final String VCM_CREATE_TAXONOMY = "VCM:CREATE_TAXONOMY";

    static final String VCM_PROJECT_READ_CAP = "VCM:PROJECT_READ";

    static final String VCM_PROJECT_WRITE_CAP = "VCM:PROJECT_WRITE";

    static final String VCM_PROJECT_DELETE_CAP = "VCM:PROJECT_DELETE";
    
    /**
     * The read, write and delete constants for content types all hold the same value, so a check
     * against any one of them tests the same capability.
     */
    static final String VCM_CONTENTTYPE_READ_CAP = "VCM:ADD";

    static final String VCM_CONTENTTYPE_WRITE_CAP = "VCM:ADD";

    static final String VCM_CONTENTTYPE_DELETE_CAP = "VCM:ADD";
    
    static final String NEW_LINE_CHAR = "\n";

    static final String ASSOCIATEDCHANNELBUILDERIMPL_NOTAVAILABLE = "6";

    static final String ASSOCIATEDPROJECTBUILDERIMPL_NOTAVAILABLE = "9";

    static final String TRANSFORMATIONSERVICE_NOTAVAILABLE = "7";

    static final int MAX_DEPTH = 5;

    /**
     * Both of these guids are "0", the same value the tag sends as id=0 when it first loads the
     * tree.
     */
    static final String DEFAULT_HIERARCHY_GUID = "0";

    static final String DEFAULT_HIERARCHY_NODENAME = "null object";

    static final String DEFAULT_HIERARCHY_ROOT_GUID = "0";

    static final String DSM_CTD_NAME = "VgnExtSiteCTFormatMap";

    /**
     * Query parameter names: the tag adds "id" to the first loadXML request and "rid" when related
     * ids are passed; "ds" is not used by the tag, which sends the data source as "type".
     */
    static final String TREE_ID = "id";

    static final String ASSOCIATED_ID = "rid";

    static final String TREE_DATASOURCE = "ds";

    static final String UNAPPROVED = "unapproved";

    static final String APPROVED = "approved";

    static final String PUBLISHED = "Published";

    static final String PUBLISHED_VARIABLE = "pubState";

    static final String DEFAULT_HIERARCHY_JSP = "getXML.jsp";

    static final String DEFAULT_HIERARCHY_BROWSER_JSP = "dhtmlxtreeScript.jsp";

    /**
     * Ends with "/" because the tag adds only a leading "/" before it, and image file names are
     * then added directly after it.
     */
    static final String DEFAULT_HIERARCHY_IMAGEPATH = "imgs/";

    static final String SITE_IMAGE = "site.gif";

    static final String UNAPPROVED_SITE_IMAGE = "siteUnapproved.gif";

    static final String NOPERMISSION_SITE_IMAGE = "siteNoPermission.gif";

    static final String CHANNEL_IMAGE_CLOSED = "channelClosed.gif";

    static final String CHANNEL_IMAGE_OPEN = "channelOpen.gif";

    static final String INACTIVE_CHANNEL_IMAGE_CLOSED = "channelInactive.gif";

    static final String INACTIVE_CHANNEL_IMAGE_OPEN = "channelInactiveOpen.gif";

    static final String UNAPPROVED_INACTIVE_CHANNEL_IMAGE_CLOSED = "channelUnapprovedInactive.gif";

    static final String UNAPPROVED_INACTIVE_CHANNEL_IMAGE_OPEN = "channelUnapprovedInactiveOpen.gif";

    static final String UNAPPROVED_CHANNEL_IMAGE_CLOSED = "channelUnapproved.gif";

    static final String UNAPPROVED_CHANNEL_IMAGE_OPEN = "channelUnapprovedOpen.gif";

    static final String NOPERMISSION_CHANNEL_IMAGE = "channelNoPermission.gif";

    static final String PROJECT_IMAGE_CLOSED = "projectClosed.gif";

    static final String PROJECT_IMAGE_OPEN = "projectOpen.gif";

    static final String NOPERMISSION_PROJECT_IMAGE = "projectNoPermission.gif";

	static final String CONTENTTYPE_IMAGE_CLOSED = "contentTypeClosed.gif";

    static final String CONTENTTYPE_IMAGE_OPEN = "contentTypeOpen.gif";

    static final String NOPERMISSION_CONTENTTYPE_IMAGE = "contentTypeNoPermission.gif";

    static final String CLASSIFICATION_IMAGE_CLOSED = "folderClosed.gif";

    static final String CLASSIFICATION_IMAGE_OPEN = "folderOpen.gif";

    static final String NOPERMISSION_CLASSIFICATION_IMAGE = "channelNoPermission.gif";

    static final String DISABLED_DELETE_IMAGE = "deleteNotAllowed.gif";

    static final String DELETE_IMAGE = "delete.gif";

    static final String DISABLED_EDIT_IMAGE = "editNotAllowed.gif";

    static final String EDIT_IMAGE = "edit.gif";

    static final String VCM_DATASOURCE = "vignette.jdbc.VgnNonTxDataSource";

    /**
     * Used as a separator in path strings.
     */
    static final String PATH_DELIMITER = "/";
}
