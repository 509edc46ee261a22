/*
 * Models one radio button as an XML feature node named "button" with three child features: a label
 * string, a checked boolean and a value string. Label and value are marked as required for
 * generation, label starts as an empty string and checked starts as false, while value is left
 * unset. The getters and setters pass straight through to these child features.
 */
package com.garderen.wcm.widgets.wcmradiobutton;

import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlBooleanFeature;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlFeature;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;

public class WCMRadiobuttonElement extends VCMXmlFeature
{

    private VCMXmlStringFeature _label;
    private VCMXmlBooleanFeature _checked;
    private VCMXmlStringFeature _value;
    static ContextLogger log = LoggingManager.getContextLogger(WCMRadiobuttonElement.class.getName());

    public WCMRadiobuttonElement()
    {
        super("button", "button", (short)1);
        addChild(_label = new VCMXmlStringFeature("label", "label", (short)4));
        // The label is marked required for generation and is given an empty string at once, so a
        // new button already has a label value.
        _label.setValueRequiredForGenerate(true);
        _label.setString("");
        addChild(_checked = new VCMXmlBooleanFeature("checked", "checked", (short)2));
        _checked.setBoolean(false);
        addChild(_value = new VCMXmlStringFeature("value", "value", (short)4));
        _value.setValueRequiredForGenerate(true);
    }

    public String getLabel()
    {
        return _label.getString();
    }

    public void setLabel(String label_)
    {
        _label.setString(label_);
    }

    public String getValue()
    {
        return _value.getString();
    }

    public void setValue(String value_)
    {
        _value.setString(value_);
    }

    public Boolean getChecked()
    {
        return _checked.getBoolean();
    }

    public void setChecked(Boolean checked_)
    {
        _checked.setBoolean(checked_);
    }

    /**
     * Unlike getChecked, this method checks hasValue first and reports an unset flag as false
     * instead of unboxing the feature's Boolean.
     */
    public boolean isChecked()
    {
        if(_checked.hasValue())
            return getChecked().booleanValue();
        else
            return false;
    }


}
