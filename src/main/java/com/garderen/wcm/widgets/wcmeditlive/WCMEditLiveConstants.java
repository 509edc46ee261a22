package com.garderen.wcm.widgets.wcmeditlive;

/**
 * <p>
 * Constants shared by the EditLive widgets.
 * </p>
 */
public class WCMEditLiveConstants
{

   // Supported commands
   public final static String ELJ_COMMAND_EDIT_LINK = "editVCMLink";
   public final static String ELJ_COMMAND_PAGE_LINK = "pageVCMLink";
   public final static String ELJ_COMMAND_CHANNEL_LINK = "channelVCMLink";
   public final static String ELJ_COMMAND_CONTENT_LINK = "contentVCMLink";



   public final static String ELJ_COMMAND_FILE_LINK = "fileVCMLink";
   public final static String ELJ_COMMAND_BOOKMARK_LINK = "bookmarkVCMLink";
   public final static String ELJ_COMMAND_URL_LINK = "urlVCMLink";

   public final static String ELJ_COMMAND_EDIT_MEDIA = "editVCMMedia";
   public final static String ELJ_COMMAND_SELECT_MEDIA = "selectVCMMedia";

   // Default values
   public final static String ELJ_DEFAULT_CONTEXT = "/editLiveJava";
   /**
    * The literal is split across lines but joined at compile time, so this is still one constant
    * path.
    */
   public final static String ELJ_DEFAULT_XML_CONFIG_FILE = "/vgn-wcm-up" + "/common/xml/vign-elj-"
         + "vcmlinks-config.xml";
   /**
    * Default width when none is calculated to use for this widget.
    */
   public final static String ELJ_DEFAULT_WIDTH = "625";

   /**
    * Default height when none is calculated to use for this widget.
    */
   public final static String ELJ_DEFAULT_HEIGHT = "300";

   /**
    * Default debug level to display in editlive.
    */
   public final static String ELJ_DEFAULT_DEBUG_LEVEL = "error";

   /**
    * Default local deployment setting.
    */
   public final static String ELJ_DEFAULT_LOCAL_DEPLOYMENT = "false";


   // Parameter names
   public final static String PARAM_WIDGET_ID = "widgetId";
   /**
    * The transforming widget puts the source attribute name and the source object type name into
    * the transform parameters under the last two keys.
    */
   public final static String PARAM_CONFIG_FILE = "configFile";
   public final static String PARAM_SOURCE_ATTR_NAME = "sourceAttrName";
   public final static String PARAM_SOURCE_OBJECT_TYPE_NAME = "sourceObjectTypeName";

}
