/*
 * Resolves widget error messages by numeric-string ID through one shared instance, mInst, built
 * when the class is initialized with the same bundle name and package number that BUNDLE and
 * PACKAGE_ID hold. Every static getMsgObject overload packs its arguments into an Object array and
 * hands it, with the message ID and a class loader, to the inherited getMO. Overloads without a
 * loader use the loader of WidgetErrorMsg itself, while the others let the caller choose where the
 * bundle is looked up. Callers pass one of the MSG_ constants as the ID.
 */
package com.garderen.wcm.common.msg;

import com.garderen.util.MsgCat;
import com.garderen.util.MsgObject;

public class WidgetErrorMsg extends MsgCat
{
  private static final String BUNDLE = "com.garderen.wcm.common.msg.wcm-widget-msg";

  private static final int PACKAGE_ID = 999;

  /**
   * Being protected, it is reachable only from this package and subclasses; here it is called
   * once, to build mInst, and passes its arguments straight to MsgCat.
   */
  protected WidgetErrorMsg(int idType, String resBundle, int pkgId)
  {
    super(idType, resBundle, pkgId);
  }

  /**
   * The caller's array is handed on as it stands, so its length decides how many values reach
   * getMO.
   */
  public static MsgObject getMsgObject(String messageID, Object[] values)
  {
    return mInst.getMO(mInst.getClass().getClassLoader(), messageID, values);
  }

  public static MsgObject getMsgObject(String messageID)
  {
    // Unlike the loader overload with no values, which passes null, this one passes the two
    // strings "0" and "1" as values.
    return mInst.getMO(mInst.getClass().getClassLoader(), messageID, new String[] { "0", "1" });
  }

  public static MsgObject getMsgObject(String messageID, Object value)
  {
    // Wraps the single value in a one-element array; the two- and three-value overloads below do
    // the same with two and three elements, keeping argument order.
    Object[] values = { value };
    return mInst.getMO(mInst.getClass().getClassLoader(), messageID, values);
  }

  public static MsgObject getMsgObject(String messageID, Object value1, Object value2)
  {
    Object[] values = { value1, value2 };
    return mInst.getMO(mInst.getClass().getClassLoader(), messageID, values);
  }

  public static MsgObject getMsgObject(String messageID, Object value1, Object value2, Object value3)
  {
    Object[] values = { value1, value2, value3 };
    return mInst.getMO(mInst.getClass().getClassLoader(), messageID, values);
  }

  /**
   * Same lookup, but the bundle is resolved through the given loader instead of the one that
   * loaded this class.
   */
  public static MsgObject getMsgObject(ClassLoader loader, String messageID, Object[] values)
  {
    return mInst.getMO(loader, messageID, values);
  }

  public static MsgObject getMsgObject(ClassLoader loader, String messageID)
  {
    // Passes null rather than an empty array for the values.
    return mInst.getMO(loader, messageID, null);
  }

  public static MsgObject getMsgObject(ClassLoader loader, String messageID, Object value)
  {
    Object[] values = { value };
    return mInst.getMO(loader, messageID, values);
  }

  public static MsgObject getMsgObject(ClassLoader loader, String messageID, Object value1, Object value2)
  {
    Object[] values = { value1, value2 };
    return mInst.getMO(loader, messageID, (Object[])values);
  }

  public static MsgObject getMsgObject(ClassLoader loader, String messageID, Object value1, Object value2, Object value3)
  {
    Object[] values = { value1, value2, value3 };
    return mInst.getMO(loader, messageID, (Object[])values);
  }

  /**
   * Message IDs are the decimal strings "1" to "51", each handed as messageID to getMsgObject; no
   * two constants share a value.
   */
  public static final String MSG_TEST_VALIDATION = "1";

  public static final String MSG_SERVER_JAVASCRIPT_FAILURE = "2";

  public static final String MSG_PLUGIN_LOAD_FAILURE = "3";

  public static final String MSG_NON_DEFAULTABLE_INSTANCE = "4";

  public static final String MSG_NON_REFERENCDATA_INSTANCE = "5";

  public static final String MSG_NON_IVALIDATABLE_INSTANCE = "6";

  public static final String MSG_VALIDATION_BETWEEN = "7";

  public static final String MSG_VALIDATION_MISSING_EXPRESSION = "8";

  public static final String MSG_VALIDATION_MISSING_DEFAULT_VALUE = "9";

  public static final String MSG_VALIDATION_MISSING_FAILURE_MESSAGE = "10";

  public static final String MSG_VALIDATION_MISSING_EXPR_REFERENCE_DATA = "11";

  public static final String MSG_CLASS_IS_WRONG_INTERFACE = "12";

  public static final String MSG_JAVASCRIPT_URL_ERROR = "13";

  public static final String MSG_MISSING_CUSTOM_JSP_URI_FOR_LARGE_DATA_SET = "14";

  public static final String MSG_CONTENT_SELECT_MISSING_OBJECT_TYPE = "15";

  public static final String MSG_CONTENT_SELECT_MISSING_DEFAULT_PROJECT = "16";

  public static final String MSG_CONTENT_SELECT_MISSING_MANAGED_REF = "17";

  public static final String MSG_CONTENT_SELECT_MISSING_ID_TYPE = "18";

  public static final String MSG_CONTENT_MULTISELECT_MISSING_SUBTABLE_COLUMN = "19";

  public static final String MSG_CONTENT_MULTISELECT_SAME_ORDER_SUBTABLE_COLUMN = "20";

  public static final String MSG_VALIDATION_ON_SERVER_FAILED = "21";

  public static final String MSG_CONTENT_RELATOR_ORDERING_COLUMN_IS_NULL = "22";

  public static final String MSG_MISSING_REF_CLASS_FOR_SMALL_DATA_SET = "23";

  public static final String MSG_MISSING_PRESENTATION_OVERRIDE_PATH = "24";

  public static final String MSG_FIRST_VALUE_MORE_THAN_SECOND = "25";

  public static final String MSG_DEFAULT_VALUE_DATA_TYPE = "26";

  public static final String MSG_VALIDATION_ERROR_MSG_NOT_IN_BUNDLE = "27";

  public static final String MSG_MISSING_TRANSFORMATION_CLASS = "28";

  public static final String MSG_SERVLET_EXCEPTION = "29";

  public static final String MSG_NO_CONTEXT = "30";

  public static final String MSG_METHOD_NOT_FOUND = "31";

  public static final String MSG_NESTING_INFO_NOT_FOUND = "32";

  public static final String MSG_ERROR_PAGESIZE = "33";

  public static final String MSG_ERROR_MAX_ENTRIES = "34";

  public static final String MSG_ERROR_MIN_ENTRIES = "35";

  public static final String MSG_ERROR_BUILDING_XML = "36";

  public static final String MSG_ERROR_RELATOR_SUBMIT_LISTENER = "37";

  public static final String MSG_ERROR_CONTENT_RELATOR_HEADER_TRANSLATION = "38";

  public static final String MSG_ERROR_CONTENT_RELATOR_GET_GUID = "39";

  public static final String MSG_ERROR_CONTENT_RELATOR_CONVERT_GUID = "40";

  public static final String MSG_ERROR_STATICSELECT_NO_OPTION = "41";

  public static final String MSG_ERROR_LDF_NO_LINKTYPE = "42";

  public static final String MSG_ERROR_LDF_NO_LINKTEXT = "43";

  public static final String MSG_ERROR_LDF_NO_TARGETCI = "44";

  public static final String MSG_ERROR_LDF_NO_TARGETCH = "45";

  public static final String MSG_ERROR_LDF_NO_TARGETXU = "46";

  public static final String MSG_ERROR_LDF_NO_TARGETBK = "47";

  public static final String MSG_ERROR_LDF_NO_TARGETSF = "48";

  public static final String MSG_ERROR_LDF_NO_CONTEXTCH = "49";

  public static final String MSG_ERROR_LDF_NO_TARGETMEDIA = "50";

  public static final String MSG_ERROR_GENERIC = "51";

  /**
   * Built with literals equal to BUNDLE and PACKAGE_ID plus id type 26; the static initializer
   * runs before any static method can be called from outside, so every getMsgObject overload finds
   * it set.
   */
  private static WidgetErrorMsg mInst = new WidgetErrorMsg(26, "com.garderen.wcm.common.msg.wcm-widget-msg", 999);

}
