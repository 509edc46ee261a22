/*
 * Copies one button's submitted fields from a map keyed "_Label", "_Value" and "_Checked" onto a
 * WCMRadiobuttonElement.
 */
package com.garderen.wcm.widgets.wcmradiobutton;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;

import java.util.HashMap;

public class WCMRadiobuttonElementEditor
{

    static ContextLogger log = LoggingManager.getContextLogger(WCMRadiobuttonElementEditor.class.getName());

    public WCMRadiobuttonElementEditor()
    {
    }

    public void edit(WCMRadiobuttonElement el_, HashMap data_)
        throws IREditException
    {
        String reqLabel = (String)data_.get("_Label");
        String reqValue = (String)data_.get("_Value");
        String reqChecked = (String)data_.get("_Checked");
        el_.setValue(reqValue);
        el_.setLabel(reqLabel);
        // A missing "_Checked" entry becomes "false". Boolean.valueOf gives true only for "true"
        // in any letter case, so "yes" or "1" also yields false.
        el_.setChecked(Boolean.valueOf(reqChecked != null ? reqChecked : "false"));
    }
}
