/*
 * Shared keys for the data select widget: the SMALL and LARGE data set type keys, their localized
 * labels, and the names under which widget settings are stored, posted and passed on.
 */
package com.garderen.wcm.widgets.wcmdataselect;

import com.garderen.util.MsgObject;
import com.garderen.wcm.common.msg.WidgetMsg;

/**
 * Defines the constants used by the data select widget.
 */
public interface DataSelectDef
{
   String SMALL_DATA_SET_KEY = "SMALL";
   String LARGE_DATA_SET_KEY = "LARGE";
   MsgObject moDataSetSmall = WidgetMsg.getMsgObject(WidgetMsg.LBL_DATA_SET_TYPE_SMALL);
   /**
    * Interface fields are implicitly static and final, so this label is localized once, when the
    * interface is first initialized, and not per request.
    */
   String SMALL_DATA_SET_VALUE = moDataSetSmall.localize();
   MsgObject moDataSetLarge = WidgetMsg.getMsgObject(WidgetMsg.LBL_DATA_SET_TYPE_LARGE);
   String LARGE_DATA_SET_VALUE = moDataSetLarge.localize();

   String DATA_SET_TYPE = "dataSetType";
   String CUSTOM_JSP_URI = "customJSPURI";

   String VIEW_TRANSLATOR_CLASS = "viewTranslatorClass";
   String DYNAMIC_DATA_SET = "dynamicDataSet";


}
