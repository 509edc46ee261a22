/*
 * Builds the parameters for showing a checkbox attribute. initializeParameters first lets the base
 * class fill the shared params map, then adds the label, the checked state and a default value
 * taken from the checkbox widget. That widget comes from getBaseWidget, which creates it from the
 * attribute's widget data on first use and reuses it on later calls. When no default value is
 * configured, one is picked from the attribute's data type.
 */
package com.garderen.wcm.widgets.wcmcheckbox;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;
import com.garderen.wcm.widgets.base.WCMBaseWidget;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

/**
 * A Transforming widget for a WCMCheckboxWidget.
 *
 */
public class WCMCheckboxTransformingWidget extends WCMBaseTransformingWidget implements Serializable
{

  /**
   * Defaults for when the configured default value is empty, chosen by data type: string gives
   * "on", numeric gives "1" and boolean gives "true".
   */
  public final static String DEFAULT_STRING_VALUE = "on";
  public final static String DEFAULT_NUMERIC_VALUE = "1";
  public final static String DEFAULT_BOOLEAN_VALUE = "true";

  protected WCMCheckboxWidget checkboxWidget;

  private static ContextLogger logger = LoggingManager.getContextLogger( WCMCheckboxTransformingWidget.class.getName() );

  /**
   *
   * Create a new transforming widget to wrap a WCMCheckboxWidget.
   *
   * @param data The Attribute definition data for the associated attribute.
   */
  public WCMCheckboxTransformingWidget(AttributeDefinitionData data)
  {
    super( data );
  }

  public static final String PARAM_LABEL = "label";
  public static final String PARAM_CHECKED = "checked";
  public static final String PARAM_DEFAULT_VALUE = "defaultvalue";

  @Override
  protected void initializeParameters( Map params, boolean head, Locale locale)
           throws ValidationException, AuthorizationException, ApplicationException 
  {
    // initialize base parameters
    super.initializeParameters( params, head, locale);

    // The first call creates and caches the widget through getBaseWidget.
    WCMCheckboxWidget widget = getCheckboxWidget();
    String label = widget.getLabel();
    // The label and the locale go to getLocalizedKeyValue, and its result replaces the configured
    // label in params.
    label = getAttributeDefinitionData().getLocalizedKeyValue(locale, PARAM_LABEL, 0, label);
    params.put(PARAM_LABEL, label);
    // Only a new object shows the configured checked setting; any other object always gets the
    // string "false".
    params.put(PARAM_CHECKED, isNewObject() ? widget.getChecked() : "false");
    String defValue = widget.getDefaultvalue();
    // If the default is empty and the data type is string, defValue becomes "on", so the checkbox
    // still has a value to send; a type that is not string, numeric or boolean keeps the empty
    // value.
    if(WidgetUtils.isEmpty(defValue)) 
    {
      if( _data.getDataType().isString()) 
      {
        defValue = DEFAULT_STRING_VALUE;
      }
      else if( _data.getDataType().isNumerical()) 
      {
        defValue = DEFAULT_NUMERIC_VALUE;
      }
      else if (_data.getDataType().isBoolean()) 
      {
        defValue = DEFAULT_BOOLEAN_VALUE;
      }
    }
    // The default value key is added only for a non-empty value, so an attribute of another type
    // with no configured default has no such entry in params.
    if ((defValue != null) && (defValue.length() > 0))
    	params.put( PARAM_DEFAULT_VALUE, defValue);

    // These lines log the label and checked values as stored on the widget, not the values put
    // into params, so for an object that is not new the logged checked value can differ.
    if(logger.isDebugEnabled()) { 
   	    logger.debug(" CheckboxWidget V2 params passed to the xsl"); 	    	
    	logger.debug(" PARAM_LABEL " + widget.getLabel() );
    	logger.debug(" PARAM_DEFAULT_VALUE " + widget.getDefaultValue() );
    	logger.debug(" PARAM_CHECKED " + widget.getChecked() );
    }
    
  } 

/**
 * Return the edited checkbox widget
 */
public WCMCheckboxWidget getCheckboxWidget() throws ApplicationException	{
  return (WCMCheckboxWidget) getBaseWidget();
}

/**
 * Set the edited checkbox widget
 */
public void setCheckboxWidget(WCMCheckboxWidget checkboxWidget) {
  this.checkboxWidget = checkboxWidget;
}

@Override
public WCMBaseWidget getBaseWidget() throws ApplicationException
{
  // The widget is built from the XML in the attribute's widget data once and stored through
  // setBaseWidget; later calls return the same instance.
  if( baseWidget == null)
  {
    WCMCheckboxWidget widget_;
    widget_ = new WCMCheckboxWidget( _data.getWidgetData());
    setBaseWidget( widget_);
  }
  return baseWidget;
}

}
