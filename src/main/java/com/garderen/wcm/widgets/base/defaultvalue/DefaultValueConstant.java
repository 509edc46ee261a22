package com.garderen.wcm.widgets.base.defaultvalue;

import com.garderen.wcm.widgets.base.WCMBaseWidget;

import java.util.Map;

/**
 * Default implementation to return a constant value. In this case, the constant value can be localized beforehand by
 * the content contributor.
 *
 */
public class DefaultValueConstant  implements IDefaultable {

    /**
     * Override the base getDefaultValue method to return the constant value from data.
     *
     */
    public Object getDefaultValue(Map context)  {
        // The context must hold a WCMBaseWidget under CONTEXT_WIDGET. A missing entry fails with
        // NullPointerException and another type with ClassCastException.
        Object widget = context.get(DefaultValueDef.CONTEXT_WIDGET);
        return ((WCMBaseWidget) widget).getDefaultValueExpr();
    }
}
