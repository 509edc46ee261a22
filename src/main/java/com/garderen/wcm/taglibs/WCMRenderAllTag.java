/*
 * Renders one widget, the one whose attribute name matches the tag's name, through an included
 * JSP. getWidget reads the name-to-widget map from request scope. An earlier base tag on the page
 * must have stored that map, since this override does not build it. Before the include, the
 * widget's name and a map of span and style settings go into request attributes, and the included
 * JSP reads them from there.
 */
package com.garderen.wcm.taglibs;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.VgnLocale;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

public class WCMRenderAllTag extends WCMBaseWidgetRenderTag {
	
	private static final ContextLogger logger = LoggingManager.getContextLogger(WCMRenderAllTag.class);
	
	private static final long serialVersionUID = -346231944007281920L;
    
	private String widgetJSP;

	
	/**
	 * @return widgetJSP
	 */
	public String getWidgetJSP() {
		return widgetJSP;
	}

	/**
	 * @param widgetJS
	 */
	public void setWidgetJSP(String widgetJS) {
		this.widgetJSP = widgetJS;
	}

	/**
	 * default constructor
	 */
	public WCMRenderAllTag() {
		super();
	}
	
	/* (non-Javadoc)
	 * @see com.garderen.wcm.taglibs.WCMBaseWidgetRenderTag#doStartLogic(org.apache.struts.action.ActionErrors)
	 */
	public int doStartLogic(ActionErrors errors) throws ApplicationException, AuthorizationException,
			ValidationException
	{
		// This call throws ApplicationException when no widget map is in request scope. It returns
		// null when the map has no entry for name.
		TransformingWidget widget = getWidget();
		// An unknown name renders nothing and lets the rest of the page run.
		if (widget == null) return EVAL_PAGE;	
		
		int result = SKIP_BODY;
		
		try
		{
			Locale locale = VgnLocale.getLocale((HttpServletRequest) super.pageContext.getRequest());
			HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
			
			Map jspMap = getMapOfAttributes();
			// The "required" flag is localized with the request's locale and passed to the
			// template with the style settings.
			if( jspMap != null )
				jspMap.put("required", widget.getProperty("required", locale));
			
			request.setAttribute("name", name); // is never nulled!
			// For a name of Title, the JSP finds "name" set to Title and the settings under
			// "TitleMap".
			request.setAttribute(name + "Map", jspMap); // is never nulled!
		    
			// The fallback is stored in the field, so later calls on this same handler include the
			// standard template too.
			if (getWidgetJSP() == null)
				setWidgetJSP(STANDARD_WIDGET_TEMPLATE); 
		    
			includeJSP(getWidgetJSP()); // displays the form fields. (e.g. label:[input]])
			
		}
		catch (FileNotFoundException e) {
			logger.error("No JSP FILE: " + e.toString(), e);
		}
		catch (IOException e) {
			logger.error("IO for JSP FILE: " + e.toString(), e);
		} 
		catch (ServletException e) {
			logger.error("Servlet Exception for JSP FILE: " + e.toString(), e);
		}		

		return result;
	}

	
	
}
