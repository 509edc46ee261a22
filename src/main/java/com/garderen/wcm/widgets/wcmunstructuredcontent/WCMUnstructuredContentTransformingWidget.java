package com.garderen.wcm.widgets.wcmunstructuredcontent;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.StreamOps;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.common.msg.WidgetMsg;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;
import com.garderen.wcm.widgets.base.WCMBaseWidget;

import java.io.Serializable;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.Map;

/**
 * Runtime side of the unstructured content widget. It takes its settings from
 * WCMUnstructuredContentWidget and converts values in both directions: byte arrays and StreamOps
 * on load, and the submit listener on save.
 */
public class WCMUnstructuredContentTransformingWidget extends WCMBaseTransformingWidget
        implements Serializable
{
	private static ContextLogger logger = LoggingManager.getContextLogger(WCMUnstructuredContentTransformingWidget.class.getName());
    
    /**
	 * @param data the attribute definition data
	 */
    public WCMUnstructuredContentTransformingWidget(AttributeDefinitionData data)
    {
        super(data);
    }

    /**
    * Initializes any rendering parameters needed for rendering.
    * @param params The parameters used in rendering, which will need 
    *   to be initialized within this method.
    * @param head If true, the widget should initialize any parameters 
    *   that would be needed in the <head> portion of the document (e.g., 
    *   all necessary "<script>" tags)
    */
    protected void initializeParameters(Map params, boolean head, Locale locale)
                   throws ValidationException, AuthorizationException, ApplicationException
	{
	    // The base parameters are set first, so the keys below are added on top and win on any
	    // clash. The cast relies on getBaseWidget having created a WCMUnstructuredContentWidget.
	    super.initializeParameters(params, head, locale);
	    
	    // get the widget
	    WCMUnstructuredContentWidget widget = (WCMUnstructuredContentWidget) getBaseWidget();
        
        // get the relevant values for params
        /* get the unstructured content transformer info */
        params.put(WCMUnstructuredContentConstants.PARAM_FORM_NAME, widget.getUnstructuredContentForm());
        params.put(WCMUnstructuredContentConstants.PARAM_TRANSFORMER, widget.getUnstructuredContentTransformer());   
        /* get some other unstructuredcontent-specific parameters */
        params.put(WCMUnstructuredContentConstants.PARAM_RENDERING_MODE, widget.getRenderingMode());
        params.put(WCMUnstructuredContentConstants.PARAM_RENDERER_URI, widget.getRendererURI());

        // button label keys
	    params.put(WCMUnstructuredContentConstants.PARAM_CREATE_BUTTON_LABEL_KEY, WidgetMsg.LBL_CREATE_CONTENT_BUTTON);
        params.put(WCMUnstructuredContentConstants.PARAM_EDIT_BUTTON_LABEL_KEY, WidgetMsg.LBL_EDIT_CONTENT_BUTTON);        
        // The clear label is passed as a literal message key, unlike create and edit, which use
        // WidgetMsg constants.
        params.put(WCMUnstructuredContentConstants.PARAM_CLEAR_BUTTON_LABEL_KEY, "238");
        
	}

	/**
     * Lazily creates the base widget from the attribute's widget data.
     * 
     * @return the BaseWidget to convert to/from a String="struct"
     */
    @Override
    public WCMBaseWidget getBaseWidget() throws ApplicationException
    {
        // Built once from the attribute's widget data and cached, so later calls return the same
        // instance.
        if (baseWidget == null)
        {
            WCMUnstructuredContentWidget widget = new WCMUnstructuredContentWidget(_data.getWidgetData());
            setBaseWidget(widget);
        }

        return baseWidget;
    }

    /**
     * Sets the widget value, decoding UTF-8 byte arrays and/or pulling in UC StreamOps as needed.
     * 
     * @see com.garderen.wcm.widgets.base.WCMBaseTransformingWidget#setValue(java.lang.Object)
     */
    public void setValue(Object value) 
        throws AuthorizationException, ValidationException, ApplicationException 
    {
        // Byte arrays, as the submit listener produces for Channel, ContentType, StaticFile and
        // Site, are decoded as UTF-8 to match its encoding. "UTF8" is Java's alias for UTF-8.
        if ((value != null) && (value instanceof byte [])) {
            try {
                super.setValue(new String((byte[]) value, "UTF8"));
            } catch (UnsupportedEncodingException e) {
                throw ApplicationException.getOne(this, e); 
            }
        }
        else if ((value != null) && (value instanceof StreamOps)) {
            // Only BLOB attributes are read from the stream here. A StreamOps for any other type
            // goes to the base setter unchanged.
            if (!_data.getDataType().isBLOB()) { 
                // call superclass method to handle this.
                super.setValue(value);
            } 
            else {
                // we have an AS blob type based representation of the content
                // that we need to pull into a string.
                StreamOps sOps = (StreamOps) value;
                StringWriter sw = new StringWriter();
                // The whole content is read into memory as one string. It is stored in _value
                // directly, so nothing the base setValue does runs for this path.
                sOps.downloadWriter(sw);
                // set the protected variable directly, bypassing the base class setter.
                _value = sw.toString();
            }
        }
        else {
            // call superclass method to handle this.
            super.setValue(value);
        } 
    }

	/**
     * @see com.garderen.wcm.widgets.base.WCMBaseTransformingWidget#configureSubmitEventListener()
     */
    protected void configureSubmitEventListener() 
    {
    	// set the WCM-specific submit listener, to handle convertStringValue as needed.
        addSubmitEventListener(new WCMUnstructuredContentSubmitListener());
    }

}
