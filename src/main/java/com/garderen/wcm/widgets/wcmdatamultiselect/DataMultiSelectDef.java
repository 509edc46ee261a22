/*
 * Holds the shared constants for the data multi-select widget: data set type keys and their
 * localized labels, configuration node names, default list sizes, the default render JSP, and the
 * sort type values.
 */
package com.garderen.wcm.widgets.wcmdatamultiselect;

import com.garderen.util.MsgObject;
import com.garderen.wcm.common.msg.WidgetMsg;

/**
 * This interface contains static variables Constants for the DataMultiSelect Feature
 */
public interface DataMultiSelectDef
{

  //Constants for the dataset type
  public final static String SMALL_DATA_SET_KEY= "SMALL";// Don't modify the value
  /**
   * "LARGE" is also the default data set type written by the content select page service.
   */
  public final static String LARGE_DATA_SET_KEY= "LARGE";// Don't modify the value
  public final static MsgObject moDataSetSmall = WidgetMsg.getMsgObject(WidgetMsg.LBL_DATA_SET_TYPE_SMALL);
  /**
   * Each label is localized once, when the interface is first initialized, and is not recomputed
   * afterwards.
   */
  public final static String SMALL_DATA_SET_VALUE = moDataSetSmall.localize();
  public final static MsgObject moDataSetLarge = WidgetMsg.getMsgObject(WidgetMsg.LBL_DATA_SET_TYPE_LARGE);
  public final static String LARGE_DATA_SET_VALUE = moDataSetLarge.localize();
  
  public final static String SELECTIONLIST_WIDGET = "selectionListWidth";
  public final static String SELECTIONLIST_LENGTH = "selectionListLength";
  
  public static final String SUB_TABLE_VALUE_COLUMN = "_SubTableValueColumn";
  public static final String REFERENCE_COLUMN = "_Reference";

  /**
   * Both defaults are strings, a width of "200" and a length of "5", not numbers.
   */
  public static final String DEFAULT_SELECTIONLIST_WIDGET = "200";
  public static final String DEFAULT_SELECTIONLIST_LENGTH = "5";

  public static final String NODE_SUB_TABLE_VALUE_COLUMN = "subTableValueColumn";
  public static final String NODE_CHILD_COLUMN_HOLDING_REFERENCE = "childColumnHoldingReference";
  public static final String NODE_SELECTIONLIST_WIDGET = "selectionListWidth";
  public static final String NODE_SELECTIONLIST_LENGTH = "selectionListLength";
  public static final String DEFAULT_OVERRIDE_JSP_DATAMULTISELECT = "/secure/widgets/wcmdatamultiselect/wcmdatamultiselectrender.jsp";
  
  /**
   * The submit listener treats the configured ordering column as a column source and maps it to an
   * attribute name before writing positions into it.
   */
  public static final String ORDERING_COLUMN = "orderingColumn";
  public static final String SORT_TYPE = "sortType";
  public static final String SORT_TYPE_NONE = "none";
  /**
   * Only "manual" changes submit handling. The selected values are then read from the
   * comma-separated "orderedGuid" parameter, and each row gets its position written to the
   * ordering column.
   */
  public static final String SORT_TYPE_MANUAL = "manual";
  public static final String SORT_TYPE_ASCENDING = "ascending";
  public static final String SORT_TYPE_DESCENDING = "descending";
}
