/*
 * Holds the request attribute keys and JSP paths that the widget render tags share by implementing
 * this interface, where fields are implicitly public, static and final.
 */
package com.garderen.wcm.taglibs;

public interface IWCMWidgets {

	static final String REMAINING_WIDGETS 						= "remaingWidgets"; 
    static final String TRANSFORMED_WIDGET_MAP 					= "widgetMap";
    static final String DEFAULT_RENDERING_JSP 					= "/cif/default_rendering.jsp";
    static final String JAVASCRIPT_EXTRA_TEMPLATE				= "/cif/widget_extra.jsp";
    static final String STANDARD_WIDGET_TEMPLATE 				= "/cif/widget_allinone.jsp";
    static final String REMAINING_WIDGET_ATTRIBUTE_MAP			= "RemainingWidgetsAttributesMap";

    
}
