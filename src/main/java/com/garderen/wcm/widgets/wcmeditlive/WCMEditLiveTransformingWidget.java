package com.garderen.wcm.widgets.wcmeditlive;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.config.ConfigUtil;
import com.garderen.as.config.component.VMCComponent;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.config.client.common.ConfigException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.common.msg.WidgetMsg;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;
import com.garderen.wcm.widgets.base.WCMBaseWidget;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

/**
 * The EditLiveTransformingWidget is an attribute-level transforming widget
 * for editlive attributes
 */
public class WCMEditLiveTransformingWidget extends WCMBaseTransformingWidget implements Serializable
{

   /** Logger for this class */
   private static ContextLogger logger = LoggingManager
         .getContextLogger(WCMEditLiveTransformingWidget.class.getName());

   /** Instance of the editLiveWidget used by this class */
   protected WCMEditLiveWidget editLiveWidget = null;

   // Some of the parameters this tag takes in
   public final static String EDITLIVE_BUTTON_LABEL_SHOW = "editLiveButtonLabelShow";
   public final static String EDITLIVE_BUTTON_LABEL_HIDE = "editLiveButtonLabelHide";
   /**
    * Key under which the resolved EditLive context path is placed in the transform parameters.
    */
   public final static String EDITLIVE_CONTEXT = "editLiveContext";
   public final static String PARAM_DEFAULT_VALUE = "defaultValue";

   /**
    * Creates the widget for the given attribute definition
    * 
    * @param data AttributeDefinitionData
    */
   public WCMEditLiveTransformingWidget(AttributeDefinitionData data)
   {
      super(data);
   }

   /**
    * Strictly for this widget, add the context path to edit lives .jar file &
    * also any overrides that are cached when user wants to change settings of
    * EditLive from WCM.
    * 
    * @param params Map
    * @param head boolean
    * @param locale Locale
    * @throws AuthorizationException
    * @throws ValidationException
    * @throws ApplicationException
    */
   @Override
   protected void initializeParameters(Map params, boolean head, Locale locale)
         throws AuthorizationException, ValidationException, ApplicationException
   {
      String contextPath = "";

      // call base method
      super.initializeParameters(params, head, locale);

      // Get the editLive widget holding the overrides
      WCMEditLiveWidget widget = getEditLiveWidget();

      // Get the editLive context path
      contextPath = getEditLiveContextPath();

      // Put the context path to the servlet
      params.put(EDITLIVE_CONTEXT, contextPath);

      // add to params any overrides present for EditLive
      params.put("elHeight", widget.getElHeight());
      params.put("elWidth", widget.getElWidth());
      params.put("elBaseURL", widget.getElBaseURL());
      params.put("elConfigurationFile", widget.getElConfigurationFile());
      params.put("elCookie", widget.getElCookie());
      params.put("elDebugLevel", widget.getElDebugLevel());
      params.put("elJREDownloadURL", widget.getElJREDownloadURL());
      params.put("elLocalDeployment", widget.getElLocalDeployment());
      params.put("elLocale", widget.getElLocale());
      params.put("elMinimumJREVersion", widget.getElMinimumJREVersion());
      params.put("elShowAsButton", widget.getElShowAsButton());
      params.put("elCharset", widget.getElCharset());
      params.put("pageBrowserMsgKey",
            WidgetMsg.MSG_PAGE_BROWSER_INVALID_SELECTION);

      // Add the overriding defaultValue if there is one
      // and dont add defaultValueExpr if there is one
      String defValue = widget.getDefaultValueExpr();
      // The default value is passed only for a new object, and only when no default value
      // expression is set. An expression therefore always wins, and an existing object never gets
      // this parameter.
      if (defValue == null && widget.getDefaultValue() != null && isNewObject())
      {
         params.put(PARAM_DEFAULT_VALUE, widget.getDefaultValue());
      }

      if (logger.isDebugEnabled())
      {
         logger.debug("Sent editLive context path value of " + contextPath
               + " to the transform method.");
      }

      // This is for the showhide button
      params.put(EDITLIVE_BUTTON_LABEL_HIDE, WidgetMsg.getMsgObject(
            "260").localize());
      params.put(EDITLIVE_BUTTON_LABEL_SHOW, WidgetMsg.getMsgObject(
            "259").localize());

      // Without a property page, neither currentPath nor the source object type name is sent. The
      // source attribute name is always sent.
      PropertyPage page = PropertyUtils.getPropertyPage(_request);
      if (page != null)
      {
         ManagedObject mo = (ManagedObject) page.getAttribute("vignette.coe.ContentInstance");
         // instanceof already rejects null. The current path is sent only for content instances,
         // while the object type name below is sent for any managed object.
         if (mo != null && mo instanceof ContentInstance)
         {
            // we need the original content page
            params.put("currentPath", mo.getLogicalPath());
         }

         if (mo != null)
         {
            params.put(WCMEditLiveConstants.PARAM_SOURCE_OBJECT_TYPE_NAME, mo.getObjectType().getData().getName());
         }
      }
      params.put(WCMEditLiveConstants.PARAM_SOURCE_ATTR_NAME, _data.getName());
      
      
      // Settings from the inline tags widget
      WCMEditLiveWidget inlineTagsWidget = (WCMEditLiveWidget)getBaseWidget();
      // The cast above holds because getBaseWidget builds a WCMEditLiveWidget when no base widget
      // is set yet. The property names are the stored inline tag keys and are used as they stand.
      params.put("nestedFormName", inlineTagsWidget.getStringProperty("itagpfxmediapfxucmdpfxunstructuredContentForm"));
      params.put("nestedTransformer", inlineTagsWidget.getStringProperty("itagpfxmediapfxucmdpfxunstructuredContentTransformer"));
      params.put("unstructuredContentFormName", inlineTagsWidget.getStringProperty("itagpfxlinkpfxuclkpfxunstructuredContentForm"));
      params.put("unstructuredContentTransformer", inlineTagsWidget.getStringProperty("itagpfxlinkpfxuclkpfxunstructuredContentTransformer"));
      params.put("itemObjectType", inlineTagsWidget.getStringProperty("itagpfxlinkpfxcsimpfxobjectType"));
      params.put("fileObjectType", inlineTagsWidget.getStringProperty("itagpfxlinkpfxcsflpfxobjectType"));
      params.put("fileInclude", inlineTagsWidget.getStringProperty("itagpfxlinkpfxcsflpfxincludeFile"));
      params.put("mediaObjectType", inlineTagsWidget.getStringProperty("itagpfxmediapfxcsmdpfxobjectType"));
      params.put("mediaInclude", inlineTagsWidget.getStringProperty("itagpfxmediapfxcsmdpfxincludeMedia"));
   }

   /**
    * Returns the configured EditLive context path, falling back to ELJ_DEFAULT_CONTEXT when it is
    * null or empty. A configuration failure is rethrown as an ApplicationException.
    */
   protected String getEditLiveContextPath() throws ApplicationException
   {
      String _contextPath = "";
      try
      {
         VMCComponent vmc = ConfigUtil.getVMCComponent();
         _contextPath = vmc.getEditLiveJavaContext();
      }
      catch (ConfigException e)
      {
         throw ApplicationException.getOne(this, e);
      }

      if ((_contextPath == null) || (_contextPath.length() == 0))
      {
         _contextPath = WCMEditLiveConstants.ELJ_DEFAULT_CONTEXT;
      }
      return _contextPath;
   }

   /**
    * Returns an instance of the WCMEditLive widget used by this class
    * 
    * @return The editLive widget
    */
   public WCMEditLiveWidget getEditLiveWidget() throws ApplicationException
   {
      // Built lazily once and then kept. If construction throws, the field stays null and the next
      // call tries again.
      if (editLiveWidget == null)
      {
         try
         {
            WCMEditLiveWidget widget = new WCMEditLiveWidget(_data.getWidgetData());

            setEditLiveWidget(widget);
         }

         catch (Exception e)
         {
            // If something goes wrong here, the editlive widget stays null
            if (logger.isDebugEnabled())
            {
               // The cause is logged only at debug level, but it is always rethrown wrapped.
               logger.debug(e);
            }
            throw ApplicationException.getOne(this, e);
         }
      }
      return editLiveWidget;
   }

   /**
    * Sets the WCMEditLive widget used by this class
    * 
    * @param widget The WCM editlive widget associated with tag
    */
   public void setEditLiveWidget(WCMEditLiveWidget widget)
   {
      this.editLiveWidget = widget;
   }

   /**
    * Overridden to return the editLive widget
    * 
    * @throws ApplicationException
    */
   @Override
   public WCMBaseWidget getBaseWidget() throws ApplicationException
   {
      // This builds a second WCMEditLiveWidget from the same widget data, separate from the one
      // kept by getEditLiveWidget. The EditLive overrides come from that one and the inline tag
      // settings from this one.
      if (baseWidget == null)
      {
         WCMEditLiveWidget widget = new WCMEditLiveWidget(_data.getWidgetData());
         setBaseWidget(widget);
      }

      return baseWidget;
   }
}
