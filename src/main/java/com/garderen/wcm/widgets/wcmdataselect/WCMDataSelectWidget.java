/*
 * Holds the data select widget's settings as four string features: data set type, custom JSP URI,
 * view translator class and dynamic data set. initWidget registers each one as a child under its
 * DataSelectDef key, with an empty string as the default. The String constructor fills the widget
 * from serialized data through build. The class also acts as the factory for its page service and
 * its transforming widget.
 */
package com.garderen.wcm.widgets.wcmdataselect;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.widgets.base.WCMBaseWidget;

/**
 * 
 * Persistent Java value class that represents the attribute data for the Data
 * Set widget.
 */
public class WCMDataSelectWidget extends WCMBaseWidget implements
      DataSelectDef
{
   private static ContextLogger log = LoggingManager
         .getContextLogger(WCMDataSelectWidget.class.getName());

   /**
    * Each feature is created and assigned in initWidget, so the getters and setters depend on it
    * having run.
    */
   private VCMXmlStringFeature dataSetType;

   private VCMXmlStringFeature customJSPURI;

   protected VCMXmlStringFeature viewTranslatorClass;

   protected VCMXmlStringFeature dynamicDataSet;

   public WCMDataSelectWidget()
   {
      if (log.isDebugEnabled())
         log.debug("constructed");
   }

   /**
    * Fills the widget from the given data after base construction; failures surface as
    * ApplicationException.
    */
   public WCMDataSelectWidget(String data)
         throws ApplicationException
   {
      super();
      build(data);
      if (log.isDebugEnabled())
         log.debug("constructed & built");
   }

   /**
    * Inits the widget.
    */
   @Override
   public void initWidget()
   {
      super.initWidget();
      // Each field is assigned inside addChild, so the child that is registered and the field are
      // the same object.
      addChild(dataSetType = new VCMXmlStringFeature(DATA_SET_TYPE,
            DATA_SET_TYPE, (short) 3));
      dataSetType.setString("");

      addChild(customJSPURI = new VCMXmlStringFeature(CUSTOM_JSP_URI,
            CUSTOM_JSP_URI, (short) 3));
      customJSPURI.setString("");

      addChild(viewTranslatorClass = new VCMXmlStringFeature(VIEW_TRANSLATOR_CLASS,
    		  VIEW_TRANSLATOR_CLASS, (short) 3));
      viewTranslatorClass.setString(""); 

      addChild(dynamicDataSet = new VCMXmlStringFeature(DYNAMIC_DATA_SET, DYNAMIC_DATA_SET, (short) 3));
      dynamicDataSet.setString(""); 
   }

   /**
    * 
    * Creates page service for Data Set Widget
    */
   @Override
   public VCMWidgetPageService getWidgetPageService()
   {
      // Returns a new page service on every call.
      return new WCMDataSelectWidgetPageService();
   }

   @Override
   public TransformingWidget getTransformingWidget(AttributeDefinitionData data)
   {
      // Returns a new transforming widget on every call, wrapping the given attribute data.
      return new WCMDataSelectTransformingWidget(data);
   }

   public String getCustomJSPURI()
   {
      return customJSPURI.getString();
   }

   public void setCustomJSPURI(String _customJSPURI)
   {
      customJSPURI.setString(_customJSPURI);
   }

   public String getDataSetType()
   {
      return dataSetType.getString();
   }

   public void setDataSetType(String _dataSetType)
   {
      dataSetType.setString(_dataSetType);
   }


	/**
	 * Reads the feature through toString(), where the first two getters use getString().
	 * getResolver passes this result to Class.forName.
	 */
	public String getViewTranslatorClass() {
		return viewTranslatorClass.toString();
	}

	public void setViewTranslatorClass(String viewTranslatorClass) {
		this.viewTranslatorClass.setString(viewTranslatorClass);
	}

	public String getDynamicDataSet()
	{
		return dynamicDataSet.toString();
	}

	public void setDynamicDataSet(String dynamicDataSet)
	{
		this.dynamicDataSet.setString(dynamicDataSet);
	}
}
