package com.garderen.wcm.widgets.wcmtags;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.wcm.common.msg.WidgetMsg;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;
import com.garderen.wcm.widgets.base.WCMBaseWidget;

import java.util.Locale;
import java.util.Map;

import net.htmlparser.jericho.Source;

/**
 * Builds the parameters for the media widget from the page, the attribute and the base
 * WCMMediaWidget settings.
 */
public class WCMMediaTransformingWidget extends WCMBaseTransformingWidget {
	
	
	/**
	 * Constructor with parameter.
	 * @param data
	 */
	public WCMMediaTransformingWidget(AttributeDefinitionData data) {
		super(data);
	}
	
	/**
	 * Add widget-specific parameters to the UIP. The UIP has already been
	 * initialized with the outer or wrapping widget's parameters.
	 *
	 * @param params: The parameters Map passed in as an out parameter
	 * @throws ValidationException
	 * @throws AuthorizationException
	 * @throws ApplicationException
	 */
	protected void initializeParameters(Map params, boolean head,  
			Locale locale) throws ValidationException,
			AuthorizationException, 
			ApplicationException 
	{
		super.initializeParameters(params, head, locale);
		
		// Widget parameters are added only when head is false. The head pass gets just the base
		// class parameters.
		if (!head){   
			PropertyPage page = PropertyUtils.getPropertyPage(_request);
			if (page != null) {
				// sourceObjectTypeName is added whenever the page holds the object. currentPath is
				// added only when that object is a ContentInstance.
				ManagedObject mo = (ManagedObject)page.getAttribute("vignette.coe.ContentInstance");
				if (mo != null && mo instanceof ContentInstance){					
					params.put("currentPath", mo.getLogicalPath());
				}
				if (mo != null) {
					params.put("sourceObjectTypeName", mo.getObjectType().getData().getName());
				}
			}		
   
			params.put("sourceAttrName", this._data.getName());
			
			// getBaseWidget below creates a WCMMediaWidget when none is set. A base widget of
			// another type set elsewhere would fail this cast.
			WCMMediaWidget csWidget = (WCMMediaWidget) getBaseWidget();
			// Empty form or transformer properties come back as the media defaults through
			// WCMMediaWidget.getStringProperty.
			String mediaTransformerClassName = csWidget.getStringProperty(WCMMediaWidget.UNSTRUCTURED_CONTENT_TRANSFORMER);
			params.put("unstructuredContentFormName", csWidget.getStringProperty(WCMMediaWidget.UNSTRUCTURED_CONTENT_FORM));
			params.put("unstructuredContentTransformer", mediaTransformerClassName);
			params.put("createButtonLabelKey", WidgetMsg.LBL_CREATE_CONTENT_BUTTON);
			params.put("editButtonLabelKey", WidgetMsg.LBL_EDIT_CONTENT_BUTTON);
			params.put("clearButtonLabelKey", "238");			
			
			// "tagMode" is used only when Jericho finds at least one element in the value. For
			// example, "<img src=a>" gives tagMode, while plain text, an empty string or null
			// stays in editMode.
			String widgetMode = "editMode";
			String value = getValueStr();			
			if (value != null) {
				Source source = new Source(value);
				if (source.getFirstElement()!= null){
					widgetMode = "tagMode";
				}
			}
			params.put("widgetMode", widgetMode);
			
		}
	}
	
	/**
	 * Gets the base widget and creates a widget if necessary.
	 *
	 * @return: the base widget for this TransformingWidget
	 */
	public WCMBaseWidget getBaseWidget() throws ApplicationException {
		// Built once from the attribute's widget data and reused on later calls.
		if (baseWidget == null) {
			WCMMediaWidget widget = new WCMMediaWidget(_data.getWidgetData());
			setBaseWidget(widget);
		}
		return baseWidget;
	}	
}
