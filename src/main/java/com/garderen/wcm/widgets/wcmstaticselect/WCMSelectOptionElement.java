/*
 * Models one select option as an XML feature named "selectOption" with two string children, value
 * and label, each marked as required for generation; the accessors log at debug level and delegate
 * to those children.
 */
package com.garderen.wcm.widgets.wcmstaticselect;

import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlFeature;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;

public class WCMSelectOptionElement extends VCMXmlFeature
{
    private VCMXmlStringFeature _value;
    private VCMXmlStringFeature _label;
    
    static ContextLogger log = LoggingManager.getContextLogger(WCMSelectOptionElement.class.getName());

    public WCMSelectOptionElement()
    {
        // The widget's options factory builds parsed option nodes into these elements, and the
        // page service's edit creates blank ones the same way.
        super("selectOption", "selectOption", (short) 1);
        
        // Each child is stored in a field at the moment it is added, so the accessors reach the
        // same feature objects that the parent holds.
        addChild(_value = new VCMXmlStringFeature("value", "value", (short) 4));
        _value.setValueRequiredForGenerate(true);
        addChild(_label = new VCMXmlStringFeature("label", "label", (short) 4));
        _label.setValueRequiredForGenerate(true);
    }

    public String getValue()
    {
    	log.debug("select option - getting value " + _value.getString());
        return _value.getString();
    }

    public void setValue(String value_)
    {
    	log.debug("select option - setting value " + value_);
        _value.setString(value_);
    }

    public String getLabel()
    {
    	log.debug("select option - getting label " + _label.getString());
        return _label.getString();
    }

    public void setLabel(String label_)
    {
    	log.debug("select option - setting label " + label_);
        _label.setString(label_);
    }
}
