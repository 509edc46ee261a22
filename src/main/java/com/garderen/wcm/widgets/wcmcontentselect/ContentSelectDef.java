/*
 * Defines the shared names and fixed values used by the content select widget: keys for its
 * settings, the id type codes that decide how a selection is stored, and codes for project choice
 * and reference kind. The submit listener compares the widget's id type with PK and PLACEMENTPATH
 * without regard to case. Several labels are resolved through localize() once, when the interface
 * is initialized, and keep that text afterward.
 */
package com.garderen.wcm.widgets.wcmcontentselect;

import com.garderen.util.MsgObject;
import com.garderen.wcm.common.msg.WidgetMsg;

public interface ContentSelectDef
{

    public static final String OBJECT_TYPE = "objectType";

    public static final String ALLOW_CREATION = "allowCreation";

    public static final String DATA_SET_TYPE = "dataSetType";

    public static final String DEFAULT_PROJECT = "defaultProject";

    public static final String DEFAULT_PROJECT_PATH = "defaultProjectPath";

    public static final String DEFAULT_SELECT_PROJECT = "defaultSelectProject";

    public static final String DEFAULT_SELECT_CHANNEL = "defaultSelectChannel";

    public static final String DEFAULT_PROJECT_SELECTION_TYPE = "defaultProjectSelectionType";

    public static final String DEFAULT_PROJECT_SELECTION_CLASS = "defaultProjectSelectionClass";

    public static final String SUBTABLE_COLUMN = "subTableColumn";

    public static final String PKREFERENCE = "_Reference";

    public static final String SELECTIONLIST_WIDTH = "selectionListWidth";

    public static final String SELECTIONLIST_HIGHT = "selectionListLength";

    public static final String INCLUDE_MEDIA = "includeMedia";

    public static final String INCLUDE_FILE = "includeFile";

    /**
     * Setting key whose value is one of GUID, PK or PLACEMENTPATH. Only PK and PP change what the
     * listener stores; any other id type stores the submitted id unchanged.
     */
    public static final String ID_TYPE = "idType";

    public static final String GUID = "GUID";

    public static final String PK = "PK";

    public static final String PLACEMENTPATH = "PP";

    public static final String IS_MANAGEDREF = "managedRef";

    public static final String SMALL_DATA_SET_KEY = "SMALL";

    public static final String LARGE_DATA_SET_KEY = "LARGE";

    public static final MsgObject moDataSetSmall = WidgetMsg.getMsgObject(WidgetMsg.LBL_DATA_SET_TYPE_SMALL);

    /**
     * Interface fields are initialized in textual order, so each MsgObject is declared before the
     * field that localizes it.
     */
    public static final String SMALL_DATA_SET_VALUE = moDataSetSmall.localize();

    public static final MsgObject moDataSetLarge = WidgetMsg.getMsgObject(WidgetMsg.LBL_DATA_SET_TYPE_LARGE);

    public static final String LARGE_DATA_SET_VALUE = moDataSetLarge.localize();

    /**
     * ALLOW_CREATION_ON and ON both hold "on", the value an HTML checkbox submits by default when
     * it is checked.
     */
    public static final String ALLOW_CREATION_ON = "on";

    public static final String ALLOW_CREATION_VAL = "true";

    public static final String NOT_ALLOW_CREATION_VAL = "false";

    public static final String ON = "on";

    /**
     * Project selection codes are the strings "1" to "5", so they must be compared as text, not as
     * numbers.
     */
    public static final String PROJ_CONTENT_CONTRIBUTOR = "1";

    public static final String PROJ_SAME_AS_SOURCE_CI = "2";

    public static final String PROJ_CT_DEFAULT = "3";

    public static final String PROJ_GUID = "4";

    public static final String PROJ_INVOKE_JAVA_CLASS = "5";

    public static final String UNMANAGED_REF = "UnManaged";

    public static final String MANAGED_REF = "Managed";

    /**
     * Exactly 40 characters long, the length the listener requires of an object type id before it
     * looks up a content type.
     */
    public static final String STATIC_FILE_KEY = "STATICFILE00000000000000000000000000TYPE";

    public static final MsgObject moStaticFile = WidgetMsg.getMsgObject("119");

    public static final String STATIC_FILE = moStaticFile.localize();

    public static final String DEFAULT_OVERRIDE_JSP_CONTENTMULTISELECT = "/secure/widgets/wcmcontentmultiselect/wcmcontentmultiselectrender.jsp";

}
