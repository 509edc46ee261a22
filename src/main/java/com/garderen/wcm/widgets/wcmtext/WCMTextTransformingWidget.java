package com.garderen.wcm.widgets.wcmtext;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;
import com.garderen.wcm.widgets.base.WCMBaseWidget;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

public class WCMTextTransformingWidget extends WCMBaseTransformingWidget implements
		Serializable
{
	protected WCMTextWidget textWidget;
	private static ContextLogger logger;

	static
	{
		logger = LoggingManager.getContextLogger(WCMTextTransformingWidget.class.getName());
	}

	public static final String PARAM_MAX_LENGTH = "maxlength";
	public static final String PARAM_SIZE = "size";
	public static final String PARAM_DEFAULT_VALUE = "defaultVal";
	
	/**
	 * Constructor.
	 */
	public WCMTextTransformingWidget(AttributeDefinitionData attrdef)
	{
		super(attrdef);
	}

	/**
	 * Get the params Map with the required params set for rendering to xsl
	 */
	protected void initializeParameters(Map widgetParams, boolean editMode, Locale locale)
			throws ValidationException, AuthorizationException, ApplicationException
	{
		// Base parameters are set first, so the keys below replace any base values with the same
		// names.
		super.initializeParameters(widgetParams, editMode, locale);

		WCMTextWidget widget = getTextWidget();
		widgetParams.put(PARAM_MAX_LENGTH, widget.getMaxlength());
		widgetParams.put(PARAM_SIZE, widget.getSize());
		// the stored default value is only passed when no default expression is set
		String defValue = widget.getDefaultValueExpr();

		if (logger.isDebugEnabled())
		{
			logger.debug(" params passed to the xsl ");
		    logger.debug(" PARAM_MAX_LENGTH " + widget.getMaxlength());
		    logger.debug(" PARAM_SIZE " + widget.getSize());
		    logger.debug(" PARAM_DEFAULT_VALUE " + widget.getDefaultValue());
		}
		
		// The default is passed only when creating a new object. An existing object keeps its
		// stored value.
		if (defValue == null && widget.getDefaultValue() != null && isNewObject())
		{
			widgetParams.put(PARAM_DEFAULT_VALUE, widget.getDefaultValue());
		}
		
	}

	/*
	 * Get the editor widget for the text widget
	 */
	public WCMTextWidget getTextWidget() throws ApplicationException
	{
		// The widget is built lazily from the stored widget data. The field is set only on
		// success, so a failed build is tried again on the next call.
		if (textWidget == null)
		{
			WCMTextWidget widget = null;
			try
			{
				widget = new WCMTextWidget(_data.getWidgetData());
				setTextWidget(widget);
			}
			catch (Exception e)
			{
				if(logger.isDebugEnabled())
				{
					logger.debug(e);
				}
				// Any failure, including a parse error in the widget data, reaches callers as an
				// ApplicationException.
				throw ApplicationException.getOne(this, e);
			}

		}
		return textWidget;
	}

	/*
	 * Sets the editor widget for the text widget
	 */
	public void setTextWidget(WCMTextWidget tw)
	{
		textWidget = tw;
	}

	/**
	 * Get the base widget
	 */
	public WCMBaseWidget getBaseWidget() throws ApplicationException
	{
		// Unlike getTextWidget, any exception from the constructor passes through unwrapped.
		if (baseWidget == null)
		{
			//it is possible the base widget is not originally constructed
			WCMTextWidget widget = null;
			widget = new WCMTextWidget(_data.getWidgetData());
			setBaseWidget(widget);		
		}
		return baseWidget;
	}

}
