/*
 * Produces the XML that the transforming layer renders for a radio button group. getData writes
 * each button as a button node, with a checked attribute and label and value children, inside a
 * buttons node. It then appends the base class's data and wraps everything in a single widget
 * root. The underlying WCMRadiobuttonWidget is created lazily by getBaseWidget from the attribute
 * definition's widget data and cached in the inherited baseWidget field; getRadiobuttonWidget
 * casts that cached widget.
 */
package com.garderen.wcm.widgets.wcmradiobutton;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.util.XMLHelper;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;
import com.garderen.wcm.widgets.base.WCMBaseWidget;

import java.util.Iterator;

public class WCMRadiobuttonTransformingWidget extends WCMBaseTransformingWidget
{

    public static final String PARAM_BUTTONS = "buttons";
    public static final String XSL_XML_NODE_LABEL = "label";
    public static final String XSL_XML_NODE_CHECKED = "checked";
    public static final String XSL_XML_NODE_VALUE = "value";
    public static final String XSL_XML_NODE_BUTTON = "button";
    public static final String XSL_XML_NODE_BUTTONS = "buttons";
    public static final String XML_NODE_WIDGET = "<widget>";
    public static final String XML_NODE_WIDGET_CLOSE = "</widget>";
    private static ContextLogger logger = LoggingManager.getContextLogger(WCMRadiobuttonTransformingWidget.class.getName());
    protected WCMRadiobuttonWidget radiobuttonWidget;

    public WCMRadiobuttonTransformingWidget(AttributeDefinitionData data_)
    {
        super(data_);
        setVisible(false);
    }

    public String getData()
        throws AuthorizationException, ValidationException, ApplicationException
    {
        String commonBaseData = super.getData();
        WCMRadiobuttonWidget widget = getRadiobuttonWidget();
        int noOfButtons = widget.getRadiobuttonCount();
        StringBuffer rootNodes = new StringBuffer();
        StringBuffer optionsXml = new StringBuffer();
        if(noOfButtons > 0)
        {
            Iterator iterator = widget.getRadiobuttons();
            // The index advances on every iteration, including for null elements, so the
            // localization index always matches the button's position in the list.
            for(int index = 0; iterator.hasNext(); index++)
            {
                WCMRadiobuttonElement element = (WCMRadiobuttonElement)iterator.next();
                if(element != null)
                {
                    String label = element.getLabel();
                    // The stored label is replaced by the value that the attribute definition
                    // returns for the request's locale, the "label" key and this button's
                    // position.
                    label = getAttributeDefinitionData().getLocalizedKeyValue(getRequest().getLocale(), "label", index, label);
                    // The stored checked state is shown only for a new object. When an existing
                    // object is edited, a button stored as checked is still written as
                    // checked="false".
                    boolean checked = element.getChecked().booleanValue() && isNewObject();
                    String value = element.getValue();
                    optionsXml.append("<button checked=\"");
                    optionsXml.append(checked);
                    optionsXml.append("\">");
                    optionsXml.append(XMLHelper.mkXmlNode("label", label, true));
                    optionsXml.append(XMLHelper.mkXmlNode("value", value, true));
                    optionsXml.append("</button>");
                }
            }

        }
        // The buttons node is written even when the list is empty. In that case it has no button
        // children.
        rootNodes.append(XMLHelper.mkXmlNode("buttons", optionsXml.toString()));
        // If the base data ends with a closing widget tag, every opening and closing widget tag is
        // removed so that the result has only one widget root. For example,
        // "<widget><name>x</name></widget>" becomes "<name>x</name>".
        if(commonBaseData.endsWith("</widget>"))
        {
            commonBaseData = commonBaseData.replaceAll("<widget>", "");
            commonBaseData = commonBaseData.replaceAll("</widget>", "");
        }
        rootNodes.append(commonBaseData);
        // The result has the form widget, then buttons, then the base children.
        return XMLHelper.mkXmlNode("widget", rootNodes.toString());
    }

    public WCMRadiobuttonWidget getRadiobuttonWidget()
        throws ApplicationException
    {
        return (WCMRadiobuttonWidget)getBaseWidget();
    }

    public void setRadiobuttonWidget(WCMRadiobuttonWidget radiobuttonWidget)
    {
        this.radiobuttonWidget = radiobuttonWidget;
    }

    public WCMBaseWidget getBaseWidget()
        throws ApplicationException
    {
        WCMRadiobuttonWidget widget_ = null;
        // The widget is built only on the first call. Later calls return the cached instance, even
        // if the widget data has changed since then.
        if(baseWidget == null)
        {
            widget_ = new WCMRadiobuttonWidget(_data.getWidgetData());
            setBaseWidget(widget_);
        }
        return baseWidget;
    }
}
