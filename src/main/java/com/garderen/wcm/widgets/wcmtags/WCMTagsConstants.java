/*
 * Gathers string constants shared by the tag-authoring widgets. They cover the checkbox value and
 * the true/false strings the media page service stores, the default link and media transformer
 * class and form names, a channel key, a localized channel label, an inline-link marker and
 * request parameter names.
 */
package com.garderen.wcm.widgets.wcmtags;

import com.garderen.ext.link.transformer.ETLLinkTransformer;
import com.garderen.ext.link.transformer.ETLMediaTransformer;
import com.garderen.util.MsgObject;
import com.garderen.wcm.common.msg.WidgetMsg;
import com.garderen.wcm.widgets.wcmcontentselect.ContentSelectDef;

/**
 * Defines the string constants that are common among the tags authoring
 * components.
 * 
 */
public class WCMTagsConstants
  implements ContentSelectDef
{
  /**
   * Browsers submit "on" for a checked checkbox that has no value attribute;
   * WCMMediaWidgetPageService compares the allowMedia request value against it.
   */
  public static final String ALLOW_VAL = "on";
  /**
   * Media permission is stored as the text "true" or "false", not as a boolean.
   */
  public static final String ALLOW = "true";
  public static final String DISALLOW = "false";

  /**
   * Taken from the class object, so it always matches the transformer's fully qualified class
   * name.
   */
  public static final String DEFAULT_LINK_TRANSFORMER_CLASS = ETLLinkTransformer.class.getName();

  public static final String DEFAULT_LINK_TRANSFORMER_FORM_NAME = "VgnLinkDefinition";

  public static final String DEFAULT_LINK_TRANSFORMER_FORM_DISPLAY_NAME = "Link Settings";

  public static final String DEFAULT_MEDIA_TRANSFORMER_CLASS = ETLMediaTransformer.class.getName();

  public static final String DEFAULT_MEDIA_TRANSFORMER_FORM_NAME = "VgnMediaDefinition";

  public static final String DEFAULT_MEDIA_TRANSFORMER_FORM_DISPLAY_NAME = "Media Settings";

  public static final String CHANNEL_KEY = "CHANNEL00000000000000000000000000000"
  + "TYPE";

  public static final MsgObject moChannel = WidgetMsg.getMsgObject(WidgetMsg.LBL_CHANNEL);
  /**
   * Localized once when the class initializes; as a final String, it does not follow later locale
   * changes.
   */
  public static final String CHANNEL = moChannel.localize();
  /**
   * Written as an HTML comment, so it does not show when the page renders.
   */
  public static final String INLINE_TAG_MARKER = "<!--###vcm-inlink###-->";

  public static final String PARAM_PAGE_BROWSER_MSG_KEY = "pageBrowserMsgKey";
  public static final String PARAM_ITEM_OBJECT_TYPE = "itemObjectType";
  public static final String PARAM_FILE_OBJECT_TYPE = "fileObjectType";
  public static final String PARAM_MEDIA_OBJECT_TYPE = "mediaObjectType";
  public static final String PARAM_FILE_INCLUDE = "fileInclude";
  public static final String PARAM_MEDIA_INCLUDE = "mediaInclude";
  public static final String PARAM_TITLE_EDIT_VCM_LINK = "titleEditVCMLink";
  public static final String PARAM_TITLE_PAGE_VCM_LINK = "titlePageVCMLink";
  public static final String PARAM_TITLE_CHANNEL_VCM_LINK = "titleChannelVCMLink";
  public static final String PARAM_TITLE_CONTENT_VCM_LINK = "titleContentVCMLink";
  public static final String PARAM_TITLE_URL_VCM_LINK = "titleURLVCMLink";
  public static final String PARAM_TITLE_BOOKMARK_VCM_LINK = "titleBookmarkVCMLink";
  public static final String PARAM_TITLE_FILE_VCM_LINK = "titleFileVCMLink";
  public static final String PARAM_TITLE_EDIT_VCM_MEDIA = "titleEditVCMMedia";
  public static final String PARAM_TITLE_SELECT_VCM_MEDIA = "titleSelectVCMMedia";

}
