/*
 * Maps named message keys to numeric strings that act as lookup keys in a widget message bundle.
 * It also offers static getMsgObject overloads that turn a key plus an optional argument array, or
 * up to three separate arguments, into a MsgObject. Each overload packs its arguments into an
 * array, if any, and delegates to getMO on the single WidgetMsg held in mInst. It passes either
 * the class loader of WidgetMsg or one the caller supplies. mInst is built once, when the class is
 * initialised, from BUNDLE, PACKAGE_ID and a fixed product number, so every call shares that one
 * catalogue.
 */
package com.garderen.wcm.common.msg;

import com.garderen.util.MsgCat;
import com.garderen.util.MsgObject;

/**
 * Extends MsgCat, and getMO is inherited rather than declared here. This class adds only the
 * bundle name, the package number, the static entry points and the key constants.
 */
public class WidgetMsg
extends MsgCat {

	// Message bundle location
	private static final String BUNDLE = "com.garderen.wcm.common.msg.wcm-widget-bundle";

	// Package ID
	private static final int PACKAGE_ID = 999;

	///////////////////////////////////////////////////////////////////////
	// Static Methods to get MsgObject
	public static MsgObject getMsgObject(
			String key,
			Object[]msgArgs)
	{
		// Uses the loader that loaded WidgetMsg, whatever loader the calling code came from. The
		// caller's array reference goes to getMO unchanged, and a null msgArgs reaches it as null.
		return mInst.getMO(
				WidgetMsg.class.getClassLoader(),
				key,
				msgArgs);
	}

	/**
	 * Key-only form for messages that take no placeholders.
	 */
	public static MsgObject getMsgObject(String key)
	{
		// Passes null rather than an empty array as the argument list. getMO therefore sees no
		// arguments as null, the same as the array overload called with null.
		return mInst.getMO(
				WidgetMsg.class.getClassLoader(),
				key,
				null);
	}

	/**
	 * A call whose second argument is typed Object[] binds to getMsgObject(String, Object[]),
	 * because Java picks the more specific overload. The array then becomes the whole argument
	 * list and is not wrapped as one argument. Cast it to Object to get this overload and a
	 * one-element list instead.
	 */
	public static MsgObject getMsgObject(
			String key,
			Object a1)
	{
		// Wraps the single argument at index 0. A null a1 still gives a one-element array holding
		// null, which differs from the key-only overload, where getMO gets no array at all.
		Object[]args =
		{
				a1
		};
		return mInst.getMO(
				WidgetMsg.class.getClassLoader(),
				key,
				args);
	}

	/**
	 * Two-argument form. A primitive such as an int is autoboxed, so the array holds its wrapper
	 * object.
	 */
	public static MsgObject getMsgObject(
			String key,
			Object a1,
			Object a2)
	{
		// Argument order is kept: a1 goes to index 0 and a2 to index 1. For example, (key, "x", 5)
		// builds {"x", Integer 5}.
		Object[]args =
		{
				a1, a2
		};
		return mInst.getMO(
				WidgetMsg.class.getClassLoader(),
				key,
				args);
	}

	/**
	 * Three separate arguments is the most these convenience forms take. For four or more, build
	 * the array and call getMsgObject(String, Object[]).
	 */
	public static MsgObject getMsgObject(
			String key,
			Object a1,
			Object a2,
			Object a3)
	{
		// Fills indices 0 to 2 from a1, a2 and a3 in that order.
		Object[]args =
		{
				a1, a2, a3
		};
		return mInst.getMO(
				WidgetMsg.class.getClassLoader(),
				key,
				args);
	}

	/**
	 * Same as the key-and-array form, but the caller picks the class loader that is handed to
	 * getMO in place of the one that loaded WidgetMsg.
	 */
	public static MsgObject getMsgObject(
			ClassLoader loader,
			String key,
			Object[]msgArgs)
	{
		// Neither loader nor msgArgs is checked here, so null values go straight to getMO.
		return mInst.getMO(
				loader,
				key,
				msgArgs);
	}

	/**
	 * A literal null as the first argument fits both this method and getMsgObject(String, Object),
	 * so such a call is ambiguous and does not compile. A variable typed ClassLoader selects this
	 * overload.
	 */
	public static MsgObject getMsgObject(
			ClassLoader loader,
			String key)
	{
		// As with the key-only form, null stands for no arguments.
		return mInst.getMO(
				loader,
				key,
				null);
	}

	/**
	 * Only a first argument of type ClassLoader reaches these loader forms. A String first
	 * argument always selects the forms that use the class loader of WidgetMsg.
	 */
	public static MsgObject getMsgObject(
			ClassLoader loader,
			String key,
			Object a1)
	{
		// Single argument at index 0. A null a1 still gives a one-element array.
		Object[]args =
		{
				a1
		};
		return mInst.getMO(
				loader,
				key,
				args);
	}

	/**
	 * Loader-specific two-argument form. It packs its arguments the same way as the form without a
	 * loader.
	 */
	public static MsgObject getMsgObject(
			ClassLoader loader,
			String key,
			Object a1,
			Object a2)
	{
		// a1 then a2, so placeholder order in the message text follows parameter order.
		Object[]args =
		{
				a1, a2
		};
		return mInst.getMO(
				loader,
				key,
				args);
	}

	/**
	 * Loader-specific three-argument form. For more arguments, use the loader-and-array overload.
	 */
	public static MsgObject getMsgObject(
			ClassLoader loader,
			String key,
			Object a1,
			Object a2,
			Object a3)
	{
		// Fills indices 0 to 2 in parameter order before delegating.
		Object[]args =
		{
				a1, a2, a3
		};
		return mInst.getMO(
				loader,
				key,
				args);
	}

	///////////////////////////////////////////////////////////////////////
	// Message Text Constants
	//-----------------------------------------------------------------------
	public static final String LBL_UNIT_TEST = "1";

	/**
	 * Each key is the decimal text of a number rather than a descriptive name. A maintainer adding
	 * a message picks a number that no other field here already uses.
	 */
	public static final String MSG_FACTORY_WRONG_IMPL = "2";
	//-----------------------------------------------------------------------
	public static String LBL_DATA_MANAGEMENT = "3";
	/**
	 * Like the field above it, the keys in this run lack final, so they are not compile-time
	 * constants. Callers read the field at run time instead of getting the value copied into their
	 * own class, and any code can assign a new value to it.
	 */
	public static String LBL_DEFAULT_VALUE_TYPE = "4";
	public static String LBL_TRANSFORMATION = "5";
	public static String LBL_TRANSFORM_MODE = "6";
	public static String LBL_TRANSFORM_CLASS = "7";
	public static String LBL_PRESENTATION = "8";
	public static String LBL_HTML_TAG_ATTRIBUTES = "9";
	public static String LBL_VALIDATIONS = "10";
	public static String LBL_RULE = "11";
	public static String LBL_CHECK_ON = "12";
	public static String LBL_FAILURE_MESSAGE = "13";
	public static String LBL_MISCELLANEOUS = "14";
	public static String LBL_OTHER_WIDGET_DEFINITION_DATA = "15";
	public static String LBL_OTHER_WIDGET_DEFINITION_DATA_TEXT = "16";
	public static String LBL_AND = "17";
	public static String LBL_REFERENCE_DATA = "18";
	/**
	 * The numbering here runs from 18 straight to 20, so key values are not a dense sequence.
	 */
	public static String LBL_RELATOR_REFERENCE = "20";
	public static String LBL_RELATOR_MAX_ENTRIES = "21";
	public static String LBL_RELATOR_MIN_ENTRIES = "22";
	public static String LBL_RELATOR_NESTED = "23";
	public static String LBL_RELATOR_PAGE_SIZE = "24";
	public static String LBL_RELATOR_SORT_TYPE = "25";
	public static String LBL_RELATOR_SORT_ATTRIB = "26";
	/**
	 * The HELP_RELATOR keys 27 to 33 follow the same order of subjects as the LBL_RELATOR keys 20
	 * to 26. For example, MAX_ENTRIES is 21 as a label and 28 as help.
	 */
	public static String HELP_RELATOR_REFERENCE = "27";
	public static String HELP_RELATOR_MAX_ENTRIES = "28";
	public static String HELP_RELATOR_MIN_ENTRIES = "29";
	public static String HELP_RELATOR_NESTED = "30";
	public static String HELP_RELATOR_PAGE_SIZE = "31";
	public static String HELP_RELATOR_SORT_TYPE = "32";
	public static String HELP_RELATOR_SORT_ATTRIB = "33";
	/**
	 * The OPTION keys 34 to 38 and the HELP_BASE keys 39 to 50 are separate keys from the labels
	 * above, each with its own number.
	 */
	public static String OPTION_NONE = "34";
	public static String OPTION_JAVA_CLASS = "35";
	public static String OPTION_CONSTANT = "36";
	public static String OPTION_JAVASCRIPT_STRING = "37";
	public static String OPTION_JAVASCRIPT_URL = "38";
	public static String HELP_BASE_TRANSFORMABLE_CLASS = "39";
	public static String HELP_BASE_REFERENCEDATA_CLASS = "40";
	public static String HELP_BASE_DEFAULTABLE_CLASS = "41";
	public static String HELP_BASE_DEFAULT_JS_STRING = "42";
	public static String HELP_BASE_DEFAULT_JS_URL = "43";
	public static String HELP_BASE_DEFAULT_CONSTANT = "44";
	public static String HELP_BASE_OVERRIDE_JSP = "45";
	public static String HELP_BASE_OVERRIDE_XSL = "46";
	public static String OPTION_BASE_OVERRIDE_JSP = "47";
	public static String OPTION_BASE_OVERRIDE_XSL = "48";
	public static String HELP_BASE_EXTRA_HTML = "49";
	public static String HELP_BASE_ON_CHANGE = "50";
	public static String LBL_DATA_SET_TYPE = "51";
	public static String LBL_CUSTOM_JSP_URI = "52";
	public static String LBL_DATA_SET_TYPE_SMALL = "53";
	public static String LBL_DATA_SET_TYPE_LARGE = "54";
	public static String ACCESS_DENIED = "55";
	public static String HELP_DATA_SELECT_CUSTOM_JSP_URI = "56";
	public static String HELP_DATA_SELECT_DATASET = "57";
	public static String HELP_DATA_RESOLVER = "58";
	public static String RELATOR_VALIDATION_FAILED = "59";
	public static String HELP_CONTENT_RELATOR_CONFIG_REFERENCE = "60";
	public static String HELP_CONTENT_RELATOR_CONFIG_MIN_ENTRIES = "61";
	public static String HELP_CONTENT_RELATOR_CONFIG_MAX_ENTRIES = "62";
	public static String HELP_CONTENT_RELATOR_CONFIG_INLINE_EDIT = "63";
	public static String HELP_CONTENT_RELATOR_CONFIG_SORT_TYPE = "64";
	public static String HELP_CONTENT_RELATOR_CONFIG_ORDERING_COLUMN = "65";
	public static String HELP_CONTENT_RELATOR_CONFIG_SUB_TABLE_COLUMN = "66";
	public static String HELP_CONTENT_RELATOR_CONFIG_OBJECT_TYPE = "67";
	public static String HELP_CONTENT_RELATOR_CONFIG_GUID_PK = "68";
	public static String HELP_CONTENT_RELATOR_CONFIG_ALLOW_CREATION = "69";
	public static String HELP_CONTENT_RELATOR_CONFIG_DEFAULT_PROJECT = "70";
	public static String HELP_CONTENT_RELATOR_CONFIG_DEFAULT_SELECT_PROJECT = "71";
	public static String HELP_CONTENT_RELATOR_CONFIG_DEFAULT_SELECT_CHANNEL = "72";
	public static String WIDGET_HIDDEN_MSG = "73";
	public static String LBL_CONTENT_RELATOR_REMOVE_VALIDATION = "74";
	public static String LBL_CONTENT_WIDGET_FIND = "75";
	public static String LBL_CONTENT_WIDGET_ADD = "76";
	public static String LBL_CONTENT_WIDGET_REMOVE = "77";
	public static String LBL_CONTENT_WIDGET_UP = "78";
	public static String LBL_CONTENT_WIDGET_DOWN = "79";
	public static String LBL_CONTENT_WIDGET_CLEAR = "80";
	public static String HELP_BASE_MISC = "81";
	public static String HELP_DATAMGT_DEFAULT = "82";
	public static String HELP_DATAMGT_REFERENCE = "83";
	public static String HELP_DATAMGT_TRANSFORMATION = "84";
	public static String HELP_AUTHORIZEDGROUPS_RW = "85";
	public static String HELP_AUTHORIZEDGROUPS_RO = "86";
	public static String HELP_AUTHORIZEDGROUPS_H = "87";
	/**
	 * From here the keys are final, so each value is a compile-time constant copied into calling
	 * classes. Changing one means recompiling those callers before they see the new value.
	 */
	public static final String HELP_VALIDATION_TYPE_VALUE_NONE = "88";
	public static final String HELP_VALIDATION_TYPE_VALUE_EQUAL = "89";
	public static final String HELP_VALIDATION_TYPE_VALUE_NOT_EQUAL = "90";
	public static final String HELP_VALIDATION_TYPE_VALUE_LESS_THAN = "91";
	public static final String HELP_VALIDATION_TYPE_VALUE_LESS_THAN_EQUAL = "92";
	public static final String HELP_VALIDATION_TYPE_VALUE_GREATER_THAN = "93";
	public static final String HELP_VALIDATION_TYPE_VALUE_GREATER_THAN_EQUAL = "94";
	public static final String HELP_VALIDATION_TYPE_VALUE_REQUIRED = "95";
	public static final String HELP_VALIDATION_TYPE_VALUE_IN = "96";
	public static final String HELP_VALIDATION_TYPE_VALUE_BETWEEN = "97";
	public static final String HELP_VALIDATION_TYPE_VALUE_DATA_TYPE = "98";
	public static final String HELP_VALIDATION_TYPE_VALUE_REGULAR_EXPRESSION = "99";
	public static final String HELP_VALIDATION_TYPE_VALUE_JAVA_SCRIPT_STRING = "100";
	public static final String HELP_VALIDATION_TYPE_VALUE_JAVA_SCRIPT_URL = "101";
	public static final String HELP_VALIDATION_TYPE_VALUE_JAVA_CLASS = "102";
	/**
	 * The HELP_VALIDATION_TYPE_VALIDATION keys 103 to 105 run both, browser, server. The
	 * LBL_CHECK_ON keys 227 to 229 use that same order further down.
	 */
	public static final String HELP_VALIDATION_TYPE_VALIDATION_BOTH = "103";
	public static final String HELP_VALIDATION_TYPE_VALIDATION_BROWSER = "104";
	public static final String HELP_VALIDATION_TYPE_VALIDATION_SERVER = "105";
	public static final String HELP_NO_OVERRIDE = "106";
	/**
	 * The two failure-message help keys 107 and 108 pair, in the same order, with the labels
	 * LBL_FAILURE_MESSAGE_STRING 230 and LBL_FAILURE_MESSAGE_BUNDLE_KEY 231.
	 */
	public static final String HELP_FAILURE_MESSAGE_STRING_KEY = "107";
	public static final String HELP_FAILURE_MESSAGE_MESSAGE_BUNDLE_KEY = "108";
	public static final String HELP_CONTENT_ITEM_LIST_LENGTH = "109";
	public static final String HELP_CONTENT_ITEM_LIST_WIDTH = "110";
	public static final String HELP_CONTENT_SELECT_MANAGED_UNMANAGED = "111";
	public static final String WARNING_CUSTOM_CIF_OVERRIDE = "112";
	public static final String LBL_RENDERING_OVERRIDE = "113";
	public static final String LBL_ONCHANGE_FUNCTION = "114";
	public static final String LBL_AUTH_READ_WRITE = "115";
	public static final String LBL_AUTH_READ_ONLY = "116";
	public static final String LBL_AUTH_HIDDEN = "117";
	public static final String LBL_OBJECTTYPE = "118";
	public static final String LBL_STATICFILE = "119";
	public static final String LBL_ALLOW_CREATION = "120";
	public static final String LBL_DEFAULT_PROJECT = "121";
	public static final String LBL_MANAGED_UNMANAGED = "122";
	public static final String LBL_GUID_PK = "123";
	public static final String LBL_DEFAULT_SELECT_PROJECT = "124";
	public static final String LBL_DEFAULT_SELECT_CHANNEL = "125";
	public static final String LBL_MANAGED = "126";
	public static final String LBL_UNMANAGED = "127";
	public static final String LBL_GUID = "128";
	public static final String LBL_PK = "129";
	public static final String LBL_PLACEMENTPATH = "130";
	public static final String LBL_SUBTABLE_COLUMN = "131";
	public static final String LBL_SORTTYPE = "132";
	public static final String LBL_ORDERING_COLUMN = "133";
	public static final String LBL_ENABLED_INLINE_EDIT = "134";
	public static final String LBL_LIST_LENGTH = "135";
	public static final String LBL_LIST_WIDTH = "136";
	public static final String LBL_SELECTION_ATTRIBUTE = "137";
	public static final String LBL_PARENT_ATTRIBUTE = "138";
	public static final String LBL_VALUE_RESOLVER = "139";
	public static final String WARNING = "140";
	public static final String LBL_PROJ_CONTENT_CONTRIBUTOR_TEXT = "141";
	public static final String LBL_PROJ_SAME_AS_SOURCE_CI_TEXT = "142";
	public static final String LBL_PROJ_CT_DEFAULT_TEXT = "143";
	public static final String LBL_PROJ_GUID_TEXT = "144";
	public static final String LBL_PROJ_INVOKE_JAVA_CLASS_TEXT = "145";
	public static final String LBL_NONE = "146";
	public static final String LBL_MANUAL = "147";
	public static final String LBL_ASCENDING = "148";
	public static final String LBL_DESCENDING = "149";
	public static final String LBL_HELP_BASE_DEFAULTABLE_NONE = "150";
	public static final String HELP_BASE_REFERENCEDATA_NONE = "151";
	public static final String HELP_BASE_TRANSFORMABLE_NONE = "152";
	public static final String WIDGET_CONFIGURATION = "153";
	public static final String COLUMN_VIEW_CONFIGURATION = "154";
	public static final String CUSTOM_CIF = "155";
	public static final String LBL_SELECT_ONE = "156";
	public static final String LBL_ONLY_INTEGER_TYPE_ELIGIBLE = "157";
	public static final String LBL_MAX_COLUMN = "158";
	public static final String LBL_TRANSLATOR = "159";
	public static final String NESTING = "160";
	public static final String HELP_RELATOR_CUSTOM_CIF = "161";
	public static final String HELP_RELATOR_MAX_VALUE = "162";
	public static final String HELP_RELATOR_TRANSLATOR = "163";

	/**
	 * A new run starts at 164, continuing from the HELP_RELATOR keys that end at 163.
	 */
	public static final String LBL_AVAILABLE = "164";
	public static final String LBL_SELECTED = "165";
	public static final String LBL_EDITVALIDATION = "166";
	public static final String LBL_CONTENT_WIDGET_EDIT = "167";
	public static final String LBL_CONTENT_WIDGET_CTD = "168";
	public static final String MSG_CONTENT_WIDGET_RECORD_EXISTS = "169";
	public static final String MSG_CONTENT_WIDGET_MAXIMUM_ENTRIES = "170";
	public static final String MSG_CONTENT_RELATOR_DISP_ERROR = "171";
	public static final String MSG_CONTENT_RELATOR_MIN_ENTRIES = "172";
	public static final String MSG_CONTENT_RELATOR_SELECT_OBJECT = "173";

	/**
	 * The FIND_TARGET keys cover window titles, tabs, buttons, search criteria and result-table
	 * columns. Most of them take the consecutive values 174 to 207.
	 */
	public static final String FIND_TARGET_WINDOW_TITLE = "174";
	public static final String FIND_TARGET_SEARCH_TAB_TITLE = "175";
	public static final String FIND_TARGET_BROWSE_PROJECTS_TAB_TITLE = "176";
	public static final String FIND_TARGET_BROWSE_CHANNELS_TAB_TITLE = "177";
	public static final String FIND_TARGET_SEARCH_TITLE_TEXT = "178";
	public static final String FIND_TARGET_SEARCH_WITHIN_TEXT = "179";
	public static final String FIND_TARGET_OPTION_ALL = "180";
	public static final String FIND_TARGET_COLLAPSE_ALL_TEXT = "181";
	public static final String FIND_TARGET_REFRESH_TEXT = "182";
	public static final String FIND_TARGET_SEARCH_BUTTON_TEXT = "183";
	public static final String FIND_TARGET_CLEAR_BUTTON_TEXT = "184";
	public static final String FIND_TARGET_OK_BUTTON_TEXT = "185";
	public static final String FIND_TARGET_CANCEL_BUTTON_TEXT = "186";
	public static final String FIND_TARGET_CRITERIA_KEYWORDS = "187";
	public static final String FIND_TARGET_CRITERIA_CREATED_DATE = "188";
	public static final String FIND_TARGET_CRITERIA_MODIFIED_DATE = "189";
	public static final String FIND_TARGET_CRITERIA_CREATED_BY = "190";
	public static final String FIND_TARGET_CRITERIA_MODIFIED_BY = "191";
	public static final String FIND_TARGET_CRITERIA_CONTAIN_TEXT = "192";
	public static final String FIND_TARGET_CRITERIA_CONTAINS_TEXT = "193";
	public static final String FIND_TARGET_CRITERIA_IS_ON_TEXT = "194";
	public static final String FIND_TARGET_RESULTS_TEXT = "195";
	public static final String FIND_TARGET_SELECTED_RESULTS_TEXT = "196";
	public static final String FIND_TARGET_ADD_TO_RESULTS_BUTTON_TEXT = "197";
	public static final String FIND_TARGET_REMOVE_RESULTS_BUTTON_TEXT = "198";
	public static final String FIND_TARGET_RESULT_TABLE_COLUMN_SUMMARY_TEXT = "199";
	public static final String FIND_TARGET_RESULT_TABLE_COLUMN_APPROVAL_STATUS_TEXT = "200";
	public static final String FIND_TARGET_RESULT_TABLE_COLUMN_TYPE_TEXT = "201";
	public static final String FIND_TARGET_RESULT_TABLE_COLUMN_PROJECT_TEXT = "202";
	public static final String FIND_TARGET_RESULT_TABLE_COLUMN_CREATED_TEXT = "203";
	public static final String FIND_TARGET_RESULT_TABLE_COLUMN_CREATOR_TEXT = "204";
	public static final String FIND_TARGET_RESULT_TABLE_COLUMN_MODIFIED_TEXT = "205";
	public static final String FIND_TARGET_RESULT_TABLE_COLUMN_MODIFIER_TEXT = "206";
	public static final String FIND_TARGET_NO_RESULTS_MSG = "207";
	/**
	 * Values here jump to 273 to 275 and then to 292 and 293, so this group is not contiguous.
	 * When adding a key, search the whole list for the number, not just the neighbouring lines or
	 * the last declared value.
	 */
	public static final String FIND_TARGET_OF_MSG = "273";
	public static final String FIND_TARGET_PAGE_MSG = "274";
	public static final String FIND_TARGET_ITEMS_MSG = "275";
	public static final String FIND_TARGET_ADD_CONDITION = "292";
	public static final String FIND_TARGET_REMOVE_CONDITION = "293";

	/**
	 * After the FIND_TARGET jumps, numbering resumes at 208, right after
	 * FIND_TARGET_NO_RESULTS_MSG at 207.
	 */
	public static final String SORT_TYPE_VALIDATION_MESSAGE = "208";
	
	public static final String LBL_GENERAL = "209";
	public static final String LBL_VALIDATION = "210";
	public static final String LBL_AUTHORIZATION = "211";
	
	/**
	 * The LBL_VALIDATION keys 212 to 226 list the rule names in the same order as the
	 * HELP_VALIDATION_TYPE_VALUE keys 88 to 102, each 124 higher. For example, EQUAL is 89 as help
	 * and 213 as a label, and JAVA_CLASS is 102 and 226.
	 */
	public static final String LBL_VALIDATION_RULE_NONE = "212";
	public static final String LBL_VALIDATION_RULE_EQUAL = "213";
	public static final String LBL_VALIDATION_RULE_NOT_EQUAL = "214";
	public static final String LBL_VALIDATION_RULE_LESS_THAN = "215";
	public static final String LBL_VALIDATION_RULE_LESS_THAN_EQUAL = "216";
	public static final String LBL_VALIDATION_RULE_GREATER_THAN = "217";
	public static final String LBL_VALIDATION_RULE_GREATER_THAN_EQUAL = "218";
	public static final String LBL_VALIDATION_RULE_REQUIRED = "219";
	public static final String LBL_VALIDATION_IN = "220";
	public static final String LBL_VALIDATION_BETWEEN = "221";
	public static final String LBL_VALIDATION_DATA_TYPE = "222";
	public static final String LBL_VALIDATION_REGULAR_EXPRESSION = "223";
	public static final String LBL_VALIDATION_JAVASCRIPT_STRING = "224";
	public static final String LBL_VALIDATION_JAVASCRIPT_URL = "225";
	public static final String LBL_VALIDATION_JAVACLASS = "226";
	
	/**
	 * Same order as the help keys 103 to 105: both, then browser, then server, each 124 higher
	 * here.
	 */
	public static final String LBL_CHECK_ON_BROWSER_AND_SERVER = "227";
	public static final String LBL_CHECK_ON_BROWSER = "228";
	public static final String LBL_CHECK_ON_SERVER = "229";
	
	public static final String LBL_FAILURE_MESSAGE_STRING = "230";
	public static final String LBL_FAILURE_MESSAGE_BUNDLE_KEY = "231";

	/**
	 * Data-type labels run 232 to 237, from string to date and time, and are not tied to any help
	 * keys in this class.
	 */
	public static final String LBL_DATA_TYPE_STRING = "232";
	public static final String LBL_DATA_TYPE_INTEGER = "233";
	public static final String LBL_DATA_TYPE_DECIMAL = "234";
	public static final String LBL_DATA_TYPE_DATE = "235";
	public static final String LBL_DATA_TYPE_TIME = "236";
	public static final String LBL_DATA_TYPE_DATE_TIME = "237";
	public static final String LBL_CLEAR_BUTTON = "238";
	public static final String LBL_RELATOR_INVALID_ACTION = "239";
	public static final String MSG_RELATOR_SUMMARY_COLUMN = "240";
	public static final String MSG_RELATOR_ERROR_MESSAGE = "241";
	
	/**
	 * This value sits out of sequence: 250 comes before the keys 242 to 245 that follow it.
	 */
	public static final String XSL_READ_ONLY_MSG = "250";
	
	public static final String LBL_TEXTAREA_WRAP_OFF = "242";
	public static final String LBL_TEXTAREA_WRAP_VIRTUAL = "243";
	public static final String LBL_TEXTAREA_WRAP_PHYSICAL = "244";
	public static final String LBL_HIDDEN_CCE_NO_CONTROLS = "245";

	// Widgets
	public static final String LBL_CONTENT_SELECT_WIDGET_CREATE = "251";
	
	/**
	 * Post-to-parent success and failure use the adjacent keys 252 and 253.
	 */
	public static final String MSG_POSTTOPARENT_SUCCESS = "252";
	public static final String MSG_POSTTOPARENT_FAILURE = "253";
	
	/**
	 * Belongs to the FIND_TARGET family but uses 254, far from the rest of that group.
	 */
	public static final String FIND_TARGET_SEARCHING_TEXT = "254";
	
	public static final String LBL_STATICFILE_TITLE = "255";
	public static final String LBL_STATICFILE_DESC = "256";
	public static final String LBL_STATICFILE_FILENAME = "257";
	
	public static final String LBL_SF_NOPERMISSION = "258";
	
	//EditLiveCCE TXT
	public static final String TXT_LBL_BTN_EDITLIVECCE_SHOW = "259";
	public static final String TXT_LBL_BTN_EDITLIVECCE_HIDE = "260";
	/**
	 * MSG_DUPLICATE_CTD at 261 sits with the EditLive button keys 259 and 260, not with the
	 * content-widget messages at 169 to 173.
	 */
	public static final String MSG_DUPLICATE_CTD = "261";
	
	public static final String LBL_CREATE_RELATIONSHIP = "262";
	public static final String LBL_CONTENT_WIDGET_CREATE = "263";
	public static final String HELP_MULTISELECT_CONFIG_ORDERING_COLUMN = "264";
	public static final String MSG_INVALID_CONTENT_RELATOR_SETUP = "265";
	
	/**
	 * Two more FIND_TARGET keys, 266 and 267, declared apart from the main group.
	 */
	public static final String FIND_TARGET_LOADING_CHANNELS = "266";
	public static final String FIND_TARGET_LOADING_PROJECTS = "267";
	public static final String HELP_CMS_SELECT = "268";
	
	public static final String LBL_DYNAMIC_DATA_SET = "269";
	public static final String DYNAMIC_DATA_SET_CACHED = "270";
	public static final String DYNAMIC_DATA_SET_DYNAMIC = "271";
	public static final String HELP_DYNAMIC_DATA_SET = "272";
	
	/**
	 * The PROJECT_SELECT_WIDGET keys run 276 to 287, and the select prompts that follow use 288 to
	 * 291.
	 */
	public static final String PROJECT_SELECT_WIDGET_PAGE_SIZE = "276";
	public static final String PROJECT_SELECT_WIDGET_PROJECT_CONTEXT = "277";
	public static final String PROJECT_SELECT_WIDGET_CONTENT = "278";
	public static final String PROJECT_SELECT_WIDGET_VGNEXTTEMPLATING = "279";
	public static final String PROJECT_SELECT_WIDGET_CONTENT_TYPE_DEFINITIONS = "280";
	public static final String PROJECT_SELECT_WIDGET_ROOT_PROJECT = "281";
	public static final String PROJECT_SELECT_WIDGET_DEFAULT_PROJECT = "282";
	public static final String PROJECT_SELECT_WIDGET_SHOW_ROOT_PROJECT = "283";
	public static final String PROJECT_SELECT_WIDGET_SELECT_ROOT_PROJECT = "284";
	public static final String PROJECT_SELECT_WIDGET_ALLOW_CREATE = "285";
	public static final String PROJECT_SELECT_WIDGET_XSL_CREATE = "286";
	public static final String PROJECT_SELECT_WIDGET_XSL_CLEAR = "287";
	public static final String CHANNEL_SELECT_CHOOSE_THE_CHANNEL = "288";
	public static final String PROJECT_SELECT_CHOOSE_THE_PROJECT = "289";
	public static final String CHANNEL_SELECT_SELECT_CHANNEL = "290";
	public static final String PROJECT_SELECT_PROJECT_SELECTOR = "291";
	
	/**
	 * 305 is declared here, among keys in the 290s, while its numeric neighbours 304 and 306
	 * appear further down.
	 */
	public static final String PROJECT_SELECT_CHOOSE_THE_PARENT_PROJECT = "305" ;
	public static final String PROJECT_CHANNEL_SELECT_OK = "296";
	public static final String PROJECT_CHANNEL_SELECT_CANCEL = "297";
	
	/**
	 * 294 and 295 come after 296 and 297 in declaration order, so numeric order and source order
	 * differ here too.
	 */
	public static final String CHANNEL_SELECT_WIDGET_XSL_BROWSE = "294";
	public static final String CHANNEL_SELECT_WIDGET_XSL_CLEAR ="295";
	
	/**
	 * From here to the end, the keys are again declared without final. They are read at run time
	 * rather than inlined into callers, and any code can assign new values to them.
	 */
	public static String LBL_CONTENT_WIDGET_ADD_ALL = "298";
	public static String LBL_CONTENT_WIDGET_UPDATE = "299";
	public static String LBL_CONTENT_WIDGET_SETNOTARGETGROUP = "300";
	
	public static String LBL_SETTINGS_YES = "301";
	public static String LBL_SETTINGS_NO = "302";
	public static String LBL_SETTINGS_HIDE = "303";
	
	public static String TITLE_DEFAULT_SELECTCHANNEL="304";
	
	public static String LBL_CHANNEL ="306" ;
	
	public static String LBL_CONTENT_TYPE ="307" ;
	
	public static String LBL_TRANSFORMER_CLASS ="308" ;
	
	public static String LBL_EMBEDDED_MEDIA_SETTINGS ="309" ;

	public static String LBL_ADVANCED_MEDIA_SETTINGS ="310" ;

	public static String LBL_LINK_SETTINGS ="311" ;

	public static String LBL_ADVANCED_LINK_SETTINGS ="312" ;

	public static String LBL_ENABLE_LINKS_ITEMS ="313" ;

	public static String LBL_ENABLE_LINKS_FILES ="314" ;

	public static String LBL_LINK_DEFINITION_FORM ="315" ;

	public static String LBL_LINK_TRANSFORMER_CLASS ="316"	;

	public static String LBL_BUTTON_CLONE ="317" ;

	public static String LBL_BUTTON_SET_DEFAULT ="318" ;

	public static String LBL_ENABLE_MEDIA ="319" ;

	public static String LBL_MEDIA_DEFINITION_FORM ="320" ;

	public static String LBL_MEDIA_TRANSFORMER_CLASS ="321" ;

	public static String LBL_INLINE_LINKS_SETTINGS ="322" ;

	public static String LBL_ADVANCED_INLINE_LINKS_SETTINGS ="323";

	public static String LBL_EDITLIVE_SETTINGS ="324";
	
	public static String LBL_EDIT_NESTED_CONTENT_BUTTON="325";
	
	public static String LBL_EDIT_CONTENT_BUTTON="326";
	public static String LBL_CREATE_CONTENT_BUTTON="327";
	public static String LBL_PREVIEW_BUTTON="328";
	
	public static String MSG_ERROR_ELJ_CONFIG_TEXT="329"; 
			
	/**
	 * The rendering-mode keys group a heading at 330, three mode labels at 331 to 333, and the
	 * renderer settings at 334 and 335.
	 */
	public static String LBL_RENDERING_MODE="330";
	public static String LBL_RENDERING_MODE_EDITOR="331";
	public static String LBL_RENDERING_MODE_DISPLAY="332";
	public static String LBL_RENDERING_MODE_FRAME="333";
	public static String LBL_RENDERER_JS_FUNCTION="334";
	public static String LBL_RENDERER_URI="335";
	
	public static String LBL_INCLUDE_MEDIA="336";
	public static String LBL_INCLUDE_FILE="337";
	public static String HELP_CONFIG_OBJECT_TYPE_WITH_WRAPPERS="338";
	public static String HELP_CONFIG_OBJECT_TYPE_WITH_FILE_WRAPPERS="339";
	public static String HELP_CONFIG_OBJECT_TYPE_WITH_MEDIA_WRAPPERS="340";
	public static String HELP_ELJ_CONFIGURATION_FILE="341";
	public static String MSG_PAGE_BROWSER_INVALID_SELECTION="342";
	
	/**
	 * The LDF_TYPE keys 343 to 348 are followed by the LDF_CONTEXT keys 349 to 352 and the LDF_WIN
	 * keys 353 to 357, each group in consecutive numbers.
	 */
	public static String LDF_TYPE_SELECT="343";
	public static String LDF_TYPE_CH="344";
	public static String LDF_TYPE_CI="345";
	public static String LDF_TYPE_SF="346";
	public static String LDF_TYPE_IN="347";
	public static String LDF_TYPE_XU="348";
	
	public static String LDF_CONTEXT_DEFAULT="349";
	public static String LDF_CONTEXT_CURRENT="350";
	public static String LDF_CONTEXT_ASSOC="351";
	public static String LDF_CONTEXT_SPECIFIC="352";
	
	public static String LDF_WIN_SAME_FRAME="353";
	public static String LDF_WIN_NEW="354";
	public static String LDF_WIN_PARENT="355";
	public static String LDF_WIN_CURRENT="356";
	public static String LDF_WIN_SPECIFIC="357";
	
	/**
	 * The MDF keys 358 to 362 are placed between the LDF groups, and the LDF keys resume at 363.
	 */
	public static String MDF_PLAY_AUTO="358";
	public static String MDF_PLAY_LOOP="359";
	public static String MDF_SHOW_CONTROLS="360";
	
	public static String MDF_TYPE_SF="361";
	public static String MDF_TYPE_XU="362";
	
	public static String LDF_WINPOPUP="363";
	public static String LDF_OPTIONAL_SETTINGS="364";
	public static String LDF_ADVANCED_SETTINGS="365";
	
	public static String LDF_LINKED_CONTENT="366";
	public static String LDF_LINKED_IMAGE="367";
	
	public static String TINYMCE_SETTINGS="368";
	
	/**
	 * Button labels run 369 to 377. TXT_INFO_TINYMCE at 378 is the highest value declared in this
	 * class.
	 */
	public static String BTN_LINK_TO_CHANNEL="369";
	public static String BTN_LINK_TO_FILE="370";
	public static String BTN_LINK_TO_PAGE="371";
	public static String BTN_LINK_TO_CONTENT="372";
	public static String BTN_SELECT_MEDIA="373";
	public static String BTN_EDIT_LINK="374";
	public static String BTN_LINK_TO_URL="375";
	public static String BTN_LINK_TO_BOOKMARK="376";
	public static String BTN_EDIT_MEDIA="377";
	
	public static String TXT_INFO_TINYMCE="378";
	
	///////////////////////////////////////////////////////////////
	// Constructor
	protected WidgetMsg(
			int productId,
			String bundleName,
			int packageId)
	{
		// Hands the product number, bundle name and package number straight to the MsgCat
		// constructor. Because the constructor is protected, only subclasses and code in this
		// package can call it. The mInst initializer below is the only place this class calls it,
		// and it reads BUNDLE and PACKAGE_ID. Those are compile-time constants, so they already
		// hold their values although mInst is declared after them.
		super(
				productId,
				bundleName,
				packageId);
	}

	///////////////////////////////////////////////////////////
	// A static reference to a single instance of the object

	private static WidgetMsg mInst = new WidgetMsg(
			26,
			BUNDLE,
			PACKAGE_ID);
}
