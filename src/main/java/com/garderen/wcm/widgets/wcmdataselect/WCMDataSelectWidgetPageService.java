/*
 * Applies the data select settings posted from the editing form to a WCMDataSelectWidget. The base
 * edit runs first, then the four settings are read from the posted map by their DataSelectDef
 * keys. Validation problems are added to the ActionErrors and nothing is thrown for them. Only a
 * widget of the wrong type causes an exception. When no data set type is posted, the widget falls
 * back to SMALL.
 */
package com.garderen.wcm.widgets.wcmdataselect;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.CtmBeansMsg;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.common.msg.WidgetErrorMsg;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.wcm.widgets.base.WCMBaseWidgetPageService;

import java.util.HashMap;

import org.apache.struts.action.ActionErrors;

/**
 * 
 * Provides services to the Content Manager User Interface for editing the Data Set Widget
 * attributes.
 */
public class WCMDataSelectWidgetPageService extends WCMBaseWidgetPageService
{

   private static ContextLogger logger = LoggingManager
         .getContextLogger(WCMDataSelectWidgetPageService.class.getName());

   /**
    * Sets fields with post edit data.
    */
   @Override
   public void edit(IVCMWidget widget, HashMap data, ActionErrors errors)
         throws IREditException
   {
      // Any other widget type fails with an IREditException that carries the actual class name.
      if (!(widget instanceof WCMDataSelectWidget))
      {
         MsgObject msg = CtmBeansMsg.getMsgObject("16", widget.getClass().getName());
         throw new IREditException(this, msg);
      }
      WCMDataSelectWidget dataSelectWidget = (WCMDataSelectWidget) widget;
      // The base edit runs before the checks below, which read getReferenceClass from the same
      // widget.
      super.edit(dataSelectWidget, data, errors);
      String dataSetType = (String) data.get(DataSelectDef.DATA_SET_TYPE);
      String customJSPURI = (String) data.get(DataSelectDef.CUSTOM_JSP_URI);
      String viewTranslatorClass = (String) data.get(DataSelectDef.VIEW_TRANSLATOR_CLASS);
      String dynamicDataSet = (String) data.get(DataSelectDef.DYNAMIC_DATA_SET);

      if (logger.isDebugEnabled())
      {
         logger.debug(" dataSelectWidget config variable values ");
         logger.debug(" dataSetType " + dataSetType);
         logger.debug(" customJSPURI " + customJSPURI);
         logger.debug(" viewtranslatorclass " + viewTranslatorClass);
         logger.debug(" synamicDataSet " + dynamicDataSet);
      }

      // The type is stored before validation, so it is kept even when an error is added below.
      if (dataSetType != null)
      {
         dataSelectWidget.setDataSetType(dataSetType);

         String refClass = dataSelectWidget.getReferenceClass();
         // For example, SMALL with a reference class of "  " trims to length 0 and adds error
         // "23".
         if (dataSetType.equals(DataSelectDef.SMALL_DATA_SET_KEY)
               && (refClass == null || refClass.trim().length() == 0))
         {
            WidgetUtils.addValidationError(errors, WidgetErrorMsg.getMsgObject("23").localize());
         }

         // LARGE with a missing or blank URI adds error "14" and leaves the stored URI unchanged.
         // Every other case, SMALL included, stores the posted URI, even when it is null.
         if (dataSetType.equals(DataSelectDef.LARGE_DATA_SET_KEY)
               && (customJSPURI == null || customJSPURI.trim().length() == 0))
         {
            WidgetUtils.addValidationError(errors, WidgetErrorMsg.getMsgObject("14")
                  .localize());
         }
         else
         {
            dataSelectWidget.setCustomJSPURI(customJSPURI);
         }
         // These two settings are stored whatever the validation outcome.
         dataSelectWidget.setViewTranslatorClass(viewTranslatorClass);
         dataSelectWidget.setDynamicDataSet(dynamicDataSet);
      }
      else
      {
         // Without a posted type, the URI and translator class are left untouched, and the SMALL
         // reference-class check is skipped.
         dataSelectWidget.setDataSetType(DataSelectDef.SMALL_DATA_SET_KEY);
         dataSelectWidget.setDynamicDataSet(dynamicDataSet);
      }
   }
}
