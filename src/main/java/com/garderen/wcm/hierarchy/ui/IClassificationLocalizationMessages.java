/*
 * Holds string constants whose values are short numeric strings, named for the classification tab,
 * its legend keys, the tree popup, tooltips and messages. The values are not contiguous: 4, 5 and
 * 19 are not assigned here.
 */
package com.garderen.wcm.hierarchy.ui;

public interface IClassificationLocalizationMessages
{

    /**
     * No value repeats within this interface, so a key string maps back to exactly one name here.
     */
    public static final String COE_CLASSIFICATION_TAB_DESCRIPTION = "1";
    public static final String COE_CLASSIFICATION_PREVIEW_FORMAT_LABEL = "2";
    public static final String COE_CLASSIFICATION_ASSOCIATE_CLASSIFICATION_BUTTON_TEXT = "3";
    public static final String COE_CLASSIFICATION_LEGEND_KEY_CLASSIFICATION_NO_PERMISSION = "6";
    public static final String COE_CLASSIFICATION_LEGEND_KEY_DISASSOCIATE = "7";
    public static final String COE_CLASSIFICATION_LEGEND_KEY_DISABLED_DISASSOCIATE = "8";
    public static final String COE_CLASSIFICATION_LEGEND_KEY_EDIT = "9";
    public static final String COE_CLASSIFICATION_LEGEND_KEY_DISABLED_EDIT = "10";
    public static final String TREE_POPUP_TITLE = "11";
    public static final String TREE_POPUP_DESCRIPTION = "12";
    public static final String TREE_POPUP_LINK_COLLAPSE_ALL = "13";
    public static final String TREE_POPUP_LINK_REFRESH = "14";
    public static final String TXT_MSG_REMOVE_CLASSIFICATION = "15";
    public static final String ALT_DELETE_ASSOCIATION = "16";
    public static final String ALT_EDIT_ASSOCIATION = "17";
    public static final String TXT_LBL_ASSOCIATE_CLASSIFICATION_TITLE = "18";
    /**
     * The hierarchy constants use the value "20" for a different name, so a key string identifies
     * a message only together with the interface it came from.
     */
    public static final String TREE_LEGEND_TITLE = "20";
    public static final String COE_CLASSIFICATION_NO_ASSOCIATION_MESSAGE = "21";
    public static final String COE_CLASSIFICATION_REMOVAL_MESSAGE = "22";
    public static final String TREE_TOOLTIP_COLLAPSE = "23";
    public static final String TREE_TOOLTIP_REFRESH = "24";
    public static final String REFRESH_WARNING = "25";

}
