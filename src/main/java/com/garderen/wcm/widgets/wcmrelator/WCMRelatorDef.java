/*
 * Gathers the constants a relator widget uses for XML node names, JSP field suffixes, defaults,
 * button-label keys, sort types and configuration keys; as interface fields they are implicitly
 * public, static and final, so any implementing class can use them unqualified.
 */
package com.garderen.wcm.widgets.wcmrelator;

public interface WCMRelatorDef
{

	// ------------------------------------------------------------------------------------------------------------------   
	// XML Schema - BaseWCMRelatorWidget
	// ------------------------------------------------------------------------------------------------------------------   
	
	public static final String NODE_REFERENCED_COLUMN           = "referencedColumn";
	public static final String NODE_NESTED           			= "nested";	
	public static final String NODE_PAGE_SIZE                   = "pageSize";
	public static final String NODE_MAX_ENTRIES                 = "maxEntries";
	public static final String NODE_MIN_ENTRIES                 = "minEntries";
	public static final String NODE_VIEW_MAX_POSITION           = "viewMaxPosition";
	public static final String NODE_VIEW_COLUMN_LIST            = "viewColumnList";
	public static final String NODE_VIEW_TRANSLATOR_CLASS       = "viewTranslatorClass";
	public static final String NODE_VIEW_HEIGHT                 = "viewHeight";
	public static final String NODE_VIEW_WIDTH_OFFSET           = "viewWidthOffset";
	public static final String NODE_VIEW_ESCAPING				= "viewEscaping";

	/**
	 * Each value in this block begins with an underscore, unlike the NODE_ values above, so no
	 * JSP_ constant here holds the same text as a NODE_ constant.
	 */
	public static final String JSP_REFERENCE               		= "_Reference";
	public static final String JSP_NESTED               		= "_Nested";
	public static final String JSP_PAGE_SIZE                    = "_PageSize";
	public static final String JSP_MAX_ENTRIES                  = "_MaxEntries";
	public static final String JSP_MIN_ENTRIES                  = "_MinEntries";
	public static final String JSP_VIEW_MAX_POSITION            = "_ViewMaxPosition";
	public static final String JSP_VIEW_COLUMN_LIST             = "_ViewColumnList";
	public static final String JSP_VIEW_TRANSLATOR_CLASS        = "_ViewTranslatorClass";
	public static final String JSP_VIEW_INLINE_EDITING          = "_InlineEditing";
	public static final String JSP_VIEW_HEIGHT                  = "_ViewHeight";
	public static final String JSP_VIEW_WIDTH_OFFSET            = "_ViewWidthOffset";
	public static final String JSP_VIEW_ESCAPING				= "_ViewEscaping";  

	/**
	 * Each minimum appears twice, once as an int and once as the same number in a String; neither
	 * form is derived from the other, so changing one means changing its partner too.
	 */
	public static final int VIEW_HEIGHT_MINIMUM = 120;
	public static final String DEFAULT_VIEW_HEIGHT_MINIMUM = "120";
	public static final int VIEW_WIDTH_MINIMUM_OFFSET = 200;
	public static final String DEFAULT_VIEW_WIDTH_MINIMUM_OFFSET = "200";
	public static final String PARAM_VIEW_HEIGHT = "viewHeight";
    public static final String PARAM_VIEW_WIDTH_OFFSET = "viewWidthOffset";
    public static final String PARAM_VIEW_ESCAPING = "viewEscaping";


	// ------------------------------------------------------------------------------------------------------------------   
	// String constants 
	// ------------------------------------------------------------------------------------------------------------------   
	
	public static final String DEFAULT_PAGING_SIZE              = "0";
	public static final String DEFAULT_MIN_ENTRIES              = "0";
	public static final String DEFAULT_MAX_ENTRIES              = "0";
	/**
	 * Only the XML version is declared, with no encoding attribute.
	 */
	public static final String XML_DECLARATION                  = "<?xml version=\"1.0\"?>";
	public static final String COLUMN_TOKEN                     = ",";
	public static final String NESTED							= "nested";
	/**
	 * ELEMENT_PREFIX_PARAM is a parameter name, while ELEMENT_PREFIX_RELATOR is itself a prefix
	 * value that ends in an underscore.
	 */
	public static final String ELEMENT_PREFIX_PARAM = "elemPrefix";    
    public static final String ELEMENT_PREFIX_RELATOR = "coe_relator_";
    
    public static final String ADD_BUTTON_LABEL = "addButtonLabel";
    public static final String EDIT_BUTTON_LABEL = "editButtonLabel";
    public static final String REMOVE_BUTTON_LABEL = "removeButtonLabel";
    
    /**
     * All three names share one value, so they are interchangeable as strings; changing only one
     * of them would make them differ.
     */
    public static final String NODE_ORDERING_COLUMN = "orderingColumn";
    public static final String JSP_REFERENCE_ORDERING_COLUMN = "orderingColumn";
	public static final String PARAM_ORDERING_COLUMN = "orderingColumn";
    
    public static final String STRUTS_ACTION = "refresh";
    
    /**
     * The remove action's handler holds this same text as a literal in a local variable.
     */
    public static final String STRUTS_RELATOR_ID_PREFIX = "relatorId_";
    public static final String STRUTS_DIRECTION_PREFIX = "direction_";

    public static final String CONFIG_PROPERTY_CUSTOM_CIF = "relatorCustomCif";
	
    public static final String CONFIG_PROPERTY_INLINE_EDITING = "inlineEditing";
    
    public static final String CONFIG_PROPERTY_SORT_TYPE = "sortType";
    
    public static final String SORT_TYPE_NONE = "none";
    public static final String SORT_TYPE_MANUAL = "manual";
    public static final String SORT_TYPE_ASCENDING = "ascending";
    public static final String SORT_TYPE_DESCENDING = "descending";

    /**
     * These hold the same values as NODE_MAX_ENTRIES and NODE_MIN_ENTRIES, and as the names the
     * base relator widget gives its entry-limit features.
     */
    public static final String MAX_ENTRIES = "maxEntries";
    public static final String MIN_ENTRIES = "minEntries";
    
    public static final String DEFAULT_OVERRIDE_JSP_RELATORCCE = "/secure/widgets/wcmrelator/wcmrelatorrender.jsp";
}
