/*
 * Holds the string constants shared by the WCM widget classes: value names in the widget data, JSP
 * parameter names, XML node names, override type values, keys of the context maps handed to
 * transformers and validators, and the widget wrapper tags. WCMBaseSubmitListener implements it to
 * use the CONTEXT_ keys unqualified. Most XML node names alias the matching widget data names, so
 * renaming one renames both. The validation type and mode values the listener compares, such as
 * "NO", "JC" and "BOTH", are literals there and not defined here.
 */
package com.garderen.wcm.widgets.base;

/**
 *
 * The constants used by the WCM widget classes.
 *
 */
public interface WCMBaseWidgetDef  {

	//
	// These node values can be retrieved from the widget data
	//

	public static final String NODE_VALIDATIONS =
		"validations";

	/**
	 * The XSL_XML_NODE_ validation constants further down reuse these strings directly, so a
	 * rename here also renames the XML node.
	 */
	public static final String NODE_VALIDATION_TYPE =
		"validationType";
	public static final String NODE_VALIDATION_EXPR =
		"validationExpr";
	public static final String NODE_VALIDATION_EXPR_OTHER =
		"validationExprOther";
	public static final String NODE_VALIDATION_MODE =
		"validationMode";
	public static final String NODE_FAILURE_MESSAGE_TYPE =
		"failureMessageType";
	/**
	 * Its XML counterpart is "failureMessage", not an alias of this value, so the two names
	 * differ.
	 */
	public static final String NODE_FAILURE_MESSAGE_EXPR =
		"failureMessageExpr";
	public static final String NODE_DEFAULT_VALUE =
		"defaultValue";
	public static final String NODE_DEFAULT_VALUE_TYPE =
		"defaultValueType";
	public static final String NODE_DEFAULT_VALUE_EXPR =
		"defaultValueExpr";
	public static final String NODE_MISC_VALUE =
	    "miscValue";
	public static final String NODE_EXTRA_HTML_VALUE =
		"extraHtml";
	public static final String NODE_ONCHANGE_FUNCTION =
		"onChangeFunction";		

	/**
	 * Transform settings; submitPerformed skips transforming only when the widget's transform type
	 * is "TRANSFORM_IMPL_NONE".
	 */
	public static final String NODE_TRANSFORM_TYPE =
		"transformType";
	public static final String NODE_TRANSFORM_CLASS =
		"transformClass";
	public static final String NODE_TRANSFORM_MODE =
		"transformMode";

	public static final String NODE_WIDGET_CONTEXT_PATH =
		"widgetContextPath";

	public static final String NODE_REFERENCE_TYPE =
		"referenceType";
	public static final String NODE_REFERENCE_CLASS =
		"referenceClass";
	
	/**
	 * Read-write, read-only and hidden group lists; the XML_NODE_AUTH_GROUP_ constants alias these
	 * values.
	 */
	public static final String NODE_AUTH_GROUP_RW =
		"authGroupsRW";
	public static final String NODE_AUTH_GROUP_RO =
		"authGroupsRO";
	public static final String NODE_AUTH_GROUP_HIDDEN =
		"authGroupsHidden";

        /**
         * Override names; the values defined for the type are the OVERRIDE_TYPE_ constants near
         * the end.
         */
        public static final String NODE_OVERRIDE_TYPE = "overrideType";
	public static final String NODE_OVERRIDE_PATH = "overridePath";

	//
	// JSP parameter names
	//
	
	public static final String JSP_VALIDATION_TYPE =
		"_ValidationType";
	/**
	 * Every JSP parameter name starts with an underscore, unlike the widget data names, so the two
	 * sets cannot be swapped.
	 */
	public static final String JSP_VALIDATION_EXPR =
		"_ValidationExpr";
	public static final String JSP_VALIDATION_EXPR_OTHER =
		"_ValidationExprOther";
	/**
	 * "_ValidationDataType" has no widget data or XML counterpart here.
	 */
	public static final String JSP_DATA_TYPE =
		"_ValidationDataType";
	public static final String JSP_VALIDATION_MODE =
		"_ValidationMode";
	public static final String JSP_FAILURE_MESSAGE_TYPE =
		"_FailureMessageType";
	public static final String JSP_FAILURE_MESSAGE_EXPR =
		"_FailureMessageExpr";
	public static final String JSP_DEFAULT_VALUE_TYPE =
		"_DefaultValueType";
	public static final String JSP_DEFAULT_VALUE_EXPR =
		"_DefaultValueExpr";

	/**
	 * These three are lowercase after the underscore, unlike most others; string comparison is
	 * case-sensitive, so the spelling must match exactly.
	 */
	public static final String JSP_MISC_DATA =
		"_miscValue";
	public static final String JSP_EXTRA_HTML_DATA =
		"_extraHtml";
	public static final String JSP_ONCHANGE_FUNCTION =
		"_onChangeFunction";		
	public static final String JSP_TRANSFORM_TYPE =
		"_TransformType";
	public static final String JSP_TRANSFORM_CLASS =
		"_TransformClass";
	public static final String JSP_TRANSFORM_MODE =
		"_TransformMode";

	public static final String JSP_WIDGET_CONTEXT_PATH =
		"_WidgetContextPath";
	
	public static final String JSP_AUTH_GROUP_RW =
		"_AuthGroupsRW";
	public static final String JSP_AUTH_GROUP_RO =
		"_AuthGroupsRO";
	public static final String JSP_AUTH_GROUP_HIDDEN =
		"_AuthGroupsHidden";
	public static final String JSP_REFERENCE_CLASS =
		"_referenceClass";
	public static final String JSP_REFERENCE_TYPE =
		"_referenceType";

        public static final String JSP_OVERRIDE_TYPE =
                "_OverrideType";
        public static final String JSP_OVERRIDE_PATH =
		"_OverridePath";
		/**
		 * Column size and maximum length exist only as JSP parameters; no widget data or XML name
		 * matches them.
		 */
		public static final String JSP_COLUMN_SIZE =
		"_ColumnSize";
		public static final String JSP_MAX_LENGTH =
		"_MaxLength";
		
	//
	// XML node names
	//

	public static final String XSL_XML_NODE_VALIDATION_TYPE =
		NODE_VALIDATION_TYPE;
	/**
	 * Aliases of the widget data names above, holding the same strings.
	 */
	public static final String XSL_XML_NODE_VALIDATION_EXPR =
		NODE_VALIDATION_EXPR;
	public static final String XSL_XML_NODE_VALIDATION_EXPR_OTHER =
		NODE_VALIDATION_EXPR_OTHER;
	public static final String XSL_XML_NODE_VALIDATION_MODE =
		NODE_VALIDATION_MODE;
	public static final String XSL_XML_NODE_VALIDATION_FAILURE_MESSAGE_EXPR =
		"failureMessage";
	public static final String XSL_XML_NODE_DEFAULT_VALUE =
		NODE_DEFAULT_VALUE;
	public static final String XSL_XML_NODE_DEFAULT_VALUE_EXPR =
		NODE_DEFAULT_VALUE_EXPR;
	public static final String XSL_XML_NODE_MISC_VALUE =
		NODE_MISC_VALUE;
	public static final String XSL_XML_NODE_REFERENCE_TYPE =
		NODE_REFERENCE_TYPE;
	public static final String XSL_XML_NODE_REFERENCE_CLASS =
		NODE_REFERENCE_CLASS;
	/**
	 * Has no widget data counterpart, unlike most XML node names here.
	 */
	public static final String XSL_XML_NODE_REFERENCE_DATA =
		"referenceData";
	public static final String XSL_XML_NODE_EXTRA_HTML_VALUE =
		NODE_EXTRA_HTML_VALUE;
	public static final String XSL_XML_NODE_ONCHANGE_FUNCTION_VALUE =
		NODE_ONCHANGE_FUNCTION;
	public static final String XSL_XML_NODE_WIDGET =
		"widget";

	public static final String XSL_XML_NODE_TRANSFORM_TYPE =
		NODE_TRANSFORM_TYPE;
	public static final String XSL_XML_NODE_TRANSFORM_CLASS =
		NODE_TRANSFORM_CLASS;
	public static final String XSL_XML_NODE_TRANSFORM_MODE =
		NODE_TRANSFORM_MODE;

	public static final String XSL_XML_NODE_WIDGET_CONTEXT_PATH =
		NODE_WIDGET_CONTEXT_PATH;

	/**
	 * These use the XML_NODE_ prefix; only authorizedMode has its own value, while the auth group
	 * names alias the widget data names.
	 */
	public static final String XML_NODE_AUTHORIZED_MODE =
		"authorizedMode";
	public static final String XML_NODE_AUTH_GROUP_RW =
		NODE_AUTH_GROUP_RW;
	public static final String XML_NODE_AUTH_GROUP_RO =
		NODE_AUTH_GROUP_RO;
	public static final String XML_NODE_AUTH_GROUP_HIDDEN =
		NODE_AUTH_GROUP_HIDDEN;

	public static final String XML_NODE_OVERRIDE_TYPE =
		NODE_OVERRIDE_TYPE;
	public static final String XML_NODE_OVERRIDE_PATH =
		NODE_OVERRIDE_PATH;

	/**
	 * Upper-case values compared as exact strings.
	 */
	public static final String OVERRIDE_TYPE_NONE = "NONE";
	public static final String OVERRIDE_TYPE_JSP = "JSP";
	public static final String OVERRIDE_TYPE_XSL = "XSL";
	
	//
	// Keys of the context maps passed to transforms and validations
	//

	public static final String CONTEXT_WIDGET =
		"CONTEXT_WIDGET";
	/**
	 * Each key's value equals its own name. The listener puts CONTEXT_WIDGET into both its
	 * transform and validation maps, plus the literal keys "CONTEXT_SUBMIT_EVENT" and
	 * "CONTEXT_ATTRIB_DEF_DATA", which are not defined here.
	 */
	public static final String CONTEXT_TRANSFORMING_WIDGET =
		"CONTEXT_TRANSFORMING_WIDGET";	
	/**
	 * The listener stores the HttpServletRequest of the submit under this key.
	 */
	public static final String CONTEXT_REQUEST =
		"CONTEXT_REQUEST";
	/**
	 * The listener puts the event's parent object here.
	 */
	public static final String CONTEXT_CURRENT_CONTENT_INSTANCE =
		"CONTEXT_CURRENT_CONTENT_INSTANCE";
	/**
	 * The listener puts the event's attributed object here.
	 */
	public static final String CONTEXT_CURRENT_RELATION =
		"CONTEXT_CURRENT_RELATION";
	public static final String CONTEXT_ATTRIB_NAME =
		"CONTEXT_ATTRIB_NAME";
	public static final String CONTEXT_EXPRESSION =
		"CONTEXT_EXPRESSION";



	//
	// Widget XML tags
	//
	public static final String WIDGET_START_TAG =
		"<widget>";
	/**
	 * Together with WIDGET_START_TAG this wraps the node named by XSL_XML_NODE_WIDGET.
	 */
	public static final String WIDGET_END_TAG =
		"</widget>";
		
	/**
	 * Same value as JSP_WIDGET_CONTEXT_PATH, not NODE_WIDGET_CONTEXT_PATH, though its name
	 * resembles the context map keys.
	 */
	public static final String CONTEXT_PATH = 
		"_WidgetContextPath";
}
