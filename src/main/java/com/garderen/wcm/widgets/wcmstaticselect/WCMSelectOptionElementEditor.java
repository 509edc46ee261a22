/*
 * Copies "_OptionValue" and "_OptionLabel" from a single option's data map onto an option element.
 */
package com.garderen.wcm.widgets.wcmstaticselect;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;

import java.util.HashMap;

public class WCMSelectOptionElementEditor
{
    static ContextLogger log = LoggingManager.getContextLogger(WCMSelectOptionElementEditor.class.getName());

    public void edit(WCMSelectOptionElement el_, HashMap data_) throws IREditException
    {
        //Process  value
        String reqValue = (String)data_.get("_OptionValue");
        String reqLabel = (String)data_.get("_OptionLabel");


        // A key that is not in the map sets null on the element rather than keeping its old value.
        el_.setValue(reqValue);
        el_.setLabel(reqLabel);
    }
}
