package com.garderen.wcm.widgets.wcmcheckbox;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.widgets.base.WCMBaseWidget;

/**
* Represents a value bindable checkbox widget.
*
*/
public class WCMCheckboxWidget extends WCMBaseWidget
{
	public static ContextLogger log = LoggingManager.getContextLogger(WCMCheckboxWidget.class);

	private VCMXmlStringFeature _label;
	private VCMXmlStringFeature _checked;
	private VCMXmlStringFeature _value;
		
	/**
	* Default constructor
	*/
	public WCMCheckboxWidget(){}

	/**
	* Constructs the widget from an xml string
	*/
	public WCMCheckboxWidget(String xml) throws ApplicationException
	{
		// The base class handles the XML. The label, checked and defaultvalue features are then
		// available through initWidget.
		super( xml );
		log.debug("constructed & built");
	}

	/**
	 * Initialize this widget (called by super class)
	 */
	@Override
	public void initWidget()
	{
		super.initWidget();
		// These fields are assigned here and not in a constructor, so they stay null until the
		// super class calls initWidget. The feature names are the same strings as the transforming
		// widget's parameter keys.
		addChild( _label = new VCMXmlStringFeature("label", "label", (short) 4));
		addChild( _checked = new VCMXmlStringFeature("checked", "checked", (short) 4));
		addChild( _value = new VCMXmlStringFeature("defaultvalue", "defaultvalue", (short) 4));
	}

	/**
	 * Return the page service for configuring this widget.
	 */
	@Override
	public VCMWidgetPageService getWidgetPageService()
	{
    	// A new page service is created on every call.
    	return new WCMCheckboxWidgetPageService();
	}

	/**
	 * Return the transforming widget used during rendering of this widget.
	 */
	@Override
	public TransformingWidget getTransformingWidget(AttributeDefinitionData data)
	{
		return new WCMCheckboxTransformingWidget(data);
	}
	
	/**
	 * Return the user presentable text for the 'label'.
	 * @return The user presentable text for the 'label'.
	 */
	public String getLabel()	{	return _label.getString();	}

	/**
	 * Set the user presentable text for the 'label'.
	 * @param label_ The user presentable text for the 'label'.
	 */
	public void setLabel(String label_)	{	_label.setString(label_);	}

	/**
	 * Return whether or not the checkbox should be initially checked.
	 * @return The 'checked' setting of the checkbox.
	 */	
	public String getChecked()	{	return _checked.toString();	}

	/**
	* Set whether or not the checkbox should initially be checked.
	* @param checked_ The 'checked' setting of the checkbox.
	*/
	public void setChecked(String checked_)	{	_checked.setString(checked_);}

	/**
     * Return the string representing the value of this attribute. This value will be sent back to the supplier of the content
     * if a client checks the box.
     *
	 * @return The value associated with this checkbox.
	 */
	public String getDefaultvalue()	{	return _value.getString();}

	/**
	 * Set the value of the checkbox.  This value will be sent back to the supplier of the
	 * content if a client checks the checkbox.
	 *
	 * @param value_ The string representing the value.
	 */
	public void setDefaultvalue(String value_)	{	_value.setString(value_);}
	
}
