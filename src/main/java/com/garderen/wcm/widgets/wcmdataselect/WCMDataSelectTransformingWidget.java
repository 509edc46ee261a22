/*
 * Prepares the data select widget for rendering by adding its settings, a translated value and
 * localized labels to the parameter map that goes to the stylesheet. Settings come from a
 * WCMDataSelectWidget built lazily from the attribute's widget data. When a view translator class
 * is configured, it is loaded by reflection as an IDataResolver to translate the current or
 * default value. getData clears the stored transform for dynamic data sets before delegating to
 * the base class. getdataSelectWidget and getBaseWidget each build and cache their own widget
 * instance from the same data.
 */
package com.garderen.wcm.widgets.wcmdataselect;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.common.msg.WidgetMsg;
import com.garderen.wcm.util.widgets.WidgetErrorCode;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;
import com.garderen.wcm.widgets.base.WCMBaseWidget;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;

/**
 * TransformingWidget is the interface realization of a WCM Data Select transforming
 * widget. Provides the following capabilities:
 * <UL>
 * <LI>passes the data set settings and labels to the stylesheet.
 * <LI>if <b>viewTranslatorClass</b> is specified, resolve default/value to real data
 * </UL>
 */
public class WCMDataSelectTransformingWidget
      extends WCMBaseTransformingWidget
      implements Serializable
{
   private static ContextLogger logger =
      LoggingManager.getContextLogger(WCMDataSelectTransformingWidget.class.getName());

   public static final String PARAM_DATA_SET_TYPE = DataSelectDef.DATA_SET_TYPE;
   public static final String PARAM_CUSTOM_JSP_URI = DataSelectDef.CUSTOM_JSP_URI;
   /**
    * Parameter keys under which initializeParameters puts the resolved value and the default
    * value.
    */
   public static final String PARAM_TRANSLATED_VALUE = "translatedValue";
   public static final String PARAM_TRANSLATED_DEFVALUE = "translatedDefValue";
   private static final String LBL_SELECT_ONE = "lblSelectOne";
   private static final String LBL_FIND = "lblFind";
   private static final String LBL_CLEAR = "lblClear";

   /**
    * Cached by getdataSelectWidget; stays null until that first call or a setter call.
    */
   protected WCMDataSelectWidget dataSelectWidget;

   public WCMDataSelectTransformingWidget(AttributeDefinitionData aData)
   {
      super(aData);
   }

   /**
    * Over-rides {@link WCMBaseTransformingWidget#initializeParameters(Map, boolean, Locale)}.
    */
   @Override
   protected void initializeParameters(Map params,
                                       boolean isSearchDisplay, Locale sessionLocale)
         throws ValidationException, AuthorizationException, ApplicationException
   {
      // Base parameters go in first, and the entries below are added to the same map.
      super.initializeParameters(params, isSearchDisplay, sessionLocale);
      WCMDataSelectWidget widget = getdataSelectWidget();
      params.put(PARAM_DATA_SET_TYPE, widget.getDataSetType());
      params.put(PARAM_CUSTOM_JSP_URI, widget.getCustomJSPURI());

      String defaultVal = getDefaultValue();
      // A fresh resolver is loaded on each call, and it is null when no translator class is set.
      // In that case translatedValue stays empty and the value is left unchanged.
      IDataResolver resolver = getResolver();
      String translatedValue = "";
      if (resolver != null)
      {
         // Both casts require Strings: a non-String value or resolver result throws
         // ClassCastException.
         translatedValue = (String) resolver.getResolvedValue((String) getValue());
         if (translatedValue == null || translatedValue.equalsIgnoreCase(""))
         {
            // fall back to the default value when the current value cannot be resolved
            translatedValue = (String) resolver.getResolvedValue(defaultVal);
            // The widget's value is replaced so it matches the default, whose translation is now
            // shown.
            setValue(defaultVal);
         }

      }
      params.put(PARAM_TRANSLATED_VALUE, translatedValue);
      // The raw default is stored here, not its resolved form.
      params.put(PARAM_TRANSLATED_DEFVALUE, defaultVal);
      // These labels are localized with the current request's locale, unlike the constants in
      // DataSelectDef.
      params.put(LBL_SELECT_ONE, WidgetMsg.getMsgObject("156").localize(_request.getLocale()));
      params.put(LBL_FIND, WidgetMsg.getMsgObject(WidgetMsg.LBL_CONTENT_WIDGET_FIND).localize(_request.getLocale()));
      params.put(LBL_CLEAR, WidgetMsg.getMsgObject(WidgetMsg.LBL_CONTENT_WIDGET_CLEAR).localize(_request.getLocale()));
      if (logger.isDebugEnabled())
      {
         logger.debug(" params passed to the xsl ");
         logger.debug(" PARAM_DATA_SET_TYPE " + widget.getDataSetType());
         logger.debug(" PARAM_CUSTOM_JSP_URI " + widget.getCustomJSPURI());
         logger.debug(" PARAM_TRANSLATED_VALUE " + translatedValue);
      }

   }

   /**
    * Builds the widget once from _data.getWidgetData() and caches it. Any construction failure is
    * logged at debug level and rethrown as an ApplicationException.
    */
   public WCMDataSelectWidget getdataSelectWidget()
         throws ApplicationException
   {
      if (dataSelectWidget == null)
      {
         try
         {
            WCMDataSelectWidget widget = new WCMDataSelectWidget(_data
                  .getWidgetData());
            setdataSelectWidget(widget);
         }
         catch (Exception e)
         {
            if (logger.isDebugEnabled())
            {
               logger.debug(e);
            }
            throw ApplicationException.getOne(this, e);
         }
      }
      return dataSelectWidget;
   }

   public void setdataSelectWidget(WCMDataSelectWidget dataSelectWidget)
   {
      this.dataSelectWidget = dataSelectWidget;
   }

   /**
    * An empty class name yields null. Otherwise the class is loaded, and its static no-argument
    * getInstance is tried first. If that lookup or call throws anything, the code falls back to
    * the public no-argument constructor.
    */
   protected IDataResolver getResolver()
         throws ApplicationException
   {
      // find the translator obj
      String classTrans = getdataSelectWidget().getViewTranslatorClass();
      IDataResolver transObj = null;
      if (WidgetUtils.isEmpty(classTrans))
         return transObj;

      try
      {
         Class resolverClass = Class.forName(classTrans);
         Object obj = null;
         try
         {
            // A null parameter-types array selects the no-argument overload. Because getInstance
            // is static, the target object passed to invoke is ignored.
            Method method = resolverClass.getMethod("getInstance", null);
            obj = method.invoke(resolverClass, null);
         }
         catch (Exception e)
         {
            obj = resolverClass.newInstance();
         }
         // The exception thrown here is caught by the outer catch and rethrown as a new
         // ILLEGAL_CLASS error with it as the cause. A null result from getInstance makes
         // obj.getClass() throw, which ends the same way.
         if (!(IDataResolver.class.isAssignableFrom(obj.getClass())))
         {
            String msgText = "Need " + IDataResolver.class + ", but got " + classTrans;
            throw WidgetUtils.getApplicationException(WidgetErrorCode.ILLEGAL_CLASS, this, msgText, null);
         }
         transObj = (IDataResolver) obj;
      }
      catch (Exception ex)
      {
         throw WidgetUtils.getApplicationException(WidgetErrorCode.ILLEGAL_CLASS, this, null, ex);
      }
      return transObj;
   }

   /**
    * Keeps a separate instance from dataSelectWidget, and constructor exceptions propagate without
    * being wrapped.
    */
   @Override
   public WCMBaseWidget getBaseWidget()
         throws ApplicationException
   {
      if (baseWidget == null)
      {
         WCMDataSelectWidget widget = new WCMDataSelectWidget(_data.getWidgetData());
         setBaseWidget(widget);
      }
      return baseWidget;
   }

   @Override
   public String getData()
         throws AuthorizationException, ValidationException, ApplicationException
   {
      // The setting is checked on every call, so a non-empty value clears transformXml before each
      // delegation.
      String dynamicDataSet = getdataSelectWidget().getDynamicDataSet();
      if (dynamicDataSet != null && dynamicDataSet.length() > 0)
      {
         // dynamic data sets drop the stored transform so it is rebuilt
         transformXml = null;
      }
      return super.getData();
   }


}
