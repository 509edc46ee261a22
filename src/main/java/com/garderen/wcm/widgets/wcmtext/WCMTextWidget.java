package com.garderen.wcm.widgets.wcmtext;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.widgets.base.WCMBaseWidget;

public class WCMTextWidget extends WCMBaseWidget
{
	
	public static ContextLogger log = LoggingManager.getContextLogger(WCMTextWidget.class);

	private VCMXmlStringFeature _size;
	private VCMXmlStringFeature _maxlength;
	private VCMXmlStringFeature _defaultValue;

	/**
	 * No-arg constructor.
	 */
	public WCMTextWidget()
	{
		super();
	}

	/**
	 * Constructor based on an XML declaration.
	 * 
	 * @param xmlData
	 *            self-describing XML data
	 * @exception ApplicationException
	 */
	public WCMTextWidget(String xmlData) throws ApplicationException
	{
		super(xmlData);
	}

	/**
	 * Convenience constructor.
	 */
	public WCMTextWidget(boolean createFeatures, String prefix)
	{
		super(createFeatures, prefix);
	}

	/**
	 * Convenience constructor based on an XML declaration.
	 * 
	 * @param xmlData
	 */
	public WCMTextWidget(String xmlData, boolean createFeatures, String prefix)
			throws ApplicationException
	{
		super(xmlData, createFeatures, prefix);
	}

	public void initWidget()
	{
		super.initWidget();
		// An empty prefix gives the plain feature names "size", "maxlength" and "defaultValue".
		initWidget("");
	}

	public void initWidget(String prefix)
	{
		// Each feature uses the prefixed name as both of its first two arguments. The accessors
		// below dereference these fields, so they must not be used before this method has assigned
		// them.
		_size = new VCMXmlStringFeature(prefix+"size", prefix+"size", (short) 3);
		addChild(_size);
		_size.setString("");

		_maxlength = new VCMXmlStringFeature(prefix+"maxlength", prefix+"maxlength",
				(short) 3);
		addChild(_maxlength);
		_maxlength.setString("");
		
		_defaultValue = new VCMXmlStringFeature(prefix+"defaultValue", prefix+"defaultValue",
				(short) 3);
		addChild(_defaultValue);
		_defaultValue.setString("");

	}

	public VCMWidgetPageService getWidgetPageService()
	{
		// Each call returns a new page service, so no edit state is shared between calls.
		return new WCMTextWidgetPageService();
	}

	public TransformingWidget getTransformingWidget(AttributeDefinitionData afData)
	{
		return new WCMTextTransformingWidget(afData);
	}

	/**
	 * Get the maxlength value of the text widget
	 */
	public String getMaxlength()
	{
		return _maxlength.getString();
	}

	/**
	 * Set the max length of the text widget
	 */
	public void setMaxlength(String maxlength)
	{
		_maxlength.setString(maxlength);
	}

	/**
	 * Get the value of the size for the text widget
	 */
	public String getSize()
	{
		return _size.getString();
	}

	/**
	 *  Set the size of the text widget
	 */
	public void setSize(String size)
	{
		_size.setString(size);
	}

	/**
	 * Set the defaultValue of the text widget
	 */
	
	public void setDefaultValue(String str) {
		_defaultValue.setString(str);
	}

	/**
	 * Get the default Value of the text widget
	 * 
	 */
	public String getDefaultValue()
	{
		return _defaultValue.getString();
	}

}
