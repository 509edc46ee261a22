/*
 * Holds string constants whose values are numeric strings, named for the channel tab, its legend
 * keys, publish states, the tree popup and its site legend, tooltips and messages. Declaration
 * order does not follow value order: the popup keys 11 to 17 come after 26, and 100, 101, 200 and
 * 27 close the list.
 */
package com.garderen.wcm.hierarchy.ui;

public interface IHierarchyLocalizationMessages
{

    /**
     * No value repeats within this interface, but many values repeat across the classification
     * constants with other meanings. For example, "21" is a publish message here and the
     * no-association message there.
     */
    public static final String COE_CHANNEL_TAB_DESCRIPTION = "1";
    public static final String COE_CHANNEL_PREVIEW_FORMAT_LABEL = "2";
    public static final String COE_CHANNEL_ASSOCIATE_CHANNEL_BUTTON_TEXT = "3";
    public static final String COE_CHANNEL_LEGEND_KEY_APPROVED_CHANNEL = "4";
    public static final String COE_CHANNEL_LEGEND_KEY_UNAPPROVED_CHANNEL = "5";
    public static final String COE_CHANNEL_LEGEND_KEY_CHANNEL_NO_PERMISSION = "6";
    public static final String COE_CHANNEL_LEGEND_KEY_DISASSOCIATE = "7";
    public static final String COE_CHANNEL_LEGEND_KEY_DISABLED_DISASSOCIATE = "8";
    public static final String COE_CHANNEL_LEGEND_KEY_EDIT = "9";
    public static final String COE_CHANNEL_LEGEND_KEY_DISABLED_EDIT = "10";
    public static final String COE_CHANNEL_LEGEND_KEY_INACTIVE_CHANNEL = "18";
    public static final String COE_CHANNEL_LEGEND_KEY_UNAPPROVED_INACTIVE_CHANNEL = "19";

    public static final String COE_CHANNEL_ALREADY_PUBLISHED = "20";
    public static final String COE_CHANNEL_PUBLISHED = "21";
    public static final String COE_CHANNEL_UNPUBLISHED = "22";
    public static final String COE_CHANNEL_LEGEND_KEY_DISABLED_ASSOCIATE = "23";
    public static final String COE_CHANNEL_REMOVAL_MESSAGE = "24";
    public static final String TREE_TOOLTIP_COLLAPSE = "25";
    public static final String TREE_TOOLTIP_REFRESH = "26";

    public static final String TREE_POPUP_TITLE = "11";
    public static final String TREE_POPUP_DESCRIPTION = "12";
    public static final String TREE_POPUP_LINK_COLLAPSE_ALL = "13";
    public static final String TREE_POPUP_LINK_REFRESH = "14";
    public static final String TREE_POPUP_LEGEND_APPROVED_SITE = "15";
    public static final String TREE_POPUP_LEGEND_UNAPPROVED_SITE = "16";
    public static final String TREE_POPUP_LEGEND_SITE_NO_PERMISSION = "17";
    public static final String COE_CHANNEL_NO_ASSOCIATION_MESSAGE = "100";
    public static final String COE_CHANNEL_LOADING = "101";
    /**
     * The legend title uses "200" here, whereas the classification constants use "20" for the same
     * name.
     */
    public static final String TREE_LEGEND_TITLE = "200";
    public static final String REFRESH_WARNING = "27";
}
