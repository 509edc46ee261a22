/*
 * Keys and values for the content multi-select widget's settings: the keys under which its
 * configuration is stored, the values allowed for the sort type, id type and creation flag, the
 * default render JSP path, and the codes for how a project is selected.
 */
package com.garderen.wcm.widgets.wcmcontentmultiselect;

/**
 * Keys and values used by the content multi-select widget.
 */

public interface IWCMContentMultiSelectDef {
	
  /**
   * Keys under which configuration values are stored and read.
   */
  public static final String OBJECT_TYPE = "objectType";

  public static final String ALLOW_CREATION = "allowCreation";  
  public static final String DEFAULT_PROJECT = "defaultProject";  
  public static final String DEFAULT_SELECT_PROJECT = "defaultSelectProject";
  public static final String DEFAULT_SELECT_CHANNEL = "defaultSelectChannel";
  public static final String DEFAULT_PROJECT_SELECTION_TYPE = "defaultProjectSelectionType";
  public static final String DEFAULT_PROJECT_SELECTION_CLASS = "defaultProjectSelectionClass";
  
  public static final String SUBTABLE_COLUMN = "subTableColumn";
  public static final String ORDERING_COLUMN = "orderingColumn";
  public static final String SORT_TYPE = "sortType";

  /**
   * The same "managedRef" key is read by the channel select page service.
   */
  public static final String IS_MANAGEDREF  = "managedRef";
  
  public static final String DATA_SET_TYPE = "dataSetType";
  public static final String PKREFERENCE = "_Reference";
  public static final String SELECTIONLIST_WIDTH = "selectionListWidth";
  public static final String SELECTIONLIST_HIGHT = "selectionListLength";

  public static final String ID_TYPE = "idType";
  /**
   * Values for the idType setting.
   */
  public static final String PK = "PK";
  public static final String PLACEMENTPATH = "PP";
  /**
   * Values for the sortType setting.
   */
  public static final String SORT_TYPE_NONE = "none";
  public static final String SORT_TYPE_MANUAL = "manual";  
  public static final String SORT_TYPE_ASCENDING = "ascending";
  public static final String SORT_TYPE_DESCENDING = "descending";
  public static final String DEFAULT_OVERRIDE_JSP_CONTENTMULTISELECT = "/secure/widgets/wcmcontentmultiselect/wcmcontentmultiselectrender.jsp";
  /**
   * The allowCreation flag is stored as one of these two strings, not as a boolean.
   */
  public static final String ALLOW_CREATION_VAL = "true";
  public static final String NOT_ALLOW_CREATION_VAL = "false";
	  
//  Project selection types
//  project selected by GUID
  public static final String PROJ_GUID = "4";
//  content contributor
  public static final String PROJ_CONTENT_CONTRIBUTOR = "1";
//  same as source content instance
  public static final String PROJ_SAME_AS_SOURCE_CI = "2";  
//  content type default project
  public static final String PROJ_CT_DEFAULT = "3";
//  invoke a Java class
  public static final String PROJ_INVOKE_JAVA_CLASS = "5";
}
