package com.garderen.wcm.taglibs;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

/**
 * Renders every widget that no earlier render tag reported to the tracker, leaving out widgets
 * hidden in the current mode.
 */
public class WCMRenderRemainingWidgetTag extends WCMBaseWidgetRenderTag {
	private static final ContextLogger logger = 
		LoggingManager.getContextLogger(WCMRenderRemainingWidgetTag.class);	
	
	private static final long serialVersionUID = -6522487920312375078L;
	
	private String renderJSP;
		
	/**
	 * default constructor
	 */
	public WCMRenderRemainingWidgetTag()
	{	
		super();
	}
	
	/**
	 * @return renderJSP 
	 * 
	 * gets the JSP
	 */
	public String getRenderJSP() {
		return renderJSP;
	}

	/**
	 * @param renderJSP
	 * 
	 * set the JSP
	 */
	public void setRenderJSP(String renderJSP) {
		this.renderJSP = renderJSP;
	}

	/**
	 * @throws ApplicationException 
	 * @throws ValidationException 
	 * @throws AuthorizationException 
	 * 
	 * this tag uses the getRemainingWidgets() to find the
	 * widgets that have not yet been rendered. These are stored in request
	 * scope and the render JSP is included to generate the markup.
	 * 
	 * If the widget is hidden in the current mode, it will be removed from
	 * the displayable widgets.
	 */
	public int doStartLogic(ActionErrors errors) throws ApplicationException, AuthorizationException,
			ValidationException
	{
	    try
	    {
	        HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();  
	        Map remainingWidgetMap = getRemainingWidgets();	 
	        
	        /*
	         * Iterate through transformed widget map and load authorized mode
	         */
	        if(remainingWidgetMap != null)
	        {
		        WCMBaseTransformingWidget wcmWidget = null;
		        TransformingWidget tw = null;
		        Set set = remainingWidgetMap.keySet();
		        String authMode = "";
		        String name = "";
		        if(set != null)
		        {
			        // The keys are copied to an array first, because removing entries while
			        // iterating the keySet would throw ConcurrentModificationException.
			        Object[] keyValues = set.toArray();
			        for(int keyIndex=0; keyIndex<keyValues.length; keyIndex++) 
			        {			
				        name = (String)keyValues[keyIndex];				        
				        // Reads from the widgetMap field, which getRemainingWidgets has just
				        // filled from the request.
				        tw = (TransformingWidget)widgetMap.get(name);
				        
			            if (tw instanceof WCMBaseTransformingWidget)
			            {
			                wcmWidget = (WCMBaseTransformingWidget) tw;
			                wcmWidget.setRequest(request);
			                authMode = wcmWidget.getAuthorizedModeValue();
			                
			                // authMode must not be null. "HIDDEN" is compared case-sensitively.
			                if (authMode.equals("HIDDEN")) 
		                    {
                    			// When no tracker exists, this map is the request's widget map
                    			// itself, so the removal also drops the widget from
                    			// TRANSFORMED_WIDGET_MAP.
                    			remainingWidgetMap.remove(name);
   	                    	}	                
			            }
			        }
		        }
	        }
	        
			// Stored even when it is null, that is, when no widget map exists.
			request.setAttribute(REMAINING_WIDGETS, remainingWidgetMap); 
			
			Map jspMap = getMapOfAttributes();
		    request.setAttribute( 
                    REMAINING_WIDGET_ATTRIBUTE_MAP, jspMap);					
			logger.debug("includeJSP(----");
			
			if (renderJSP == null)
				includeJSP(DEFAULT_RENDERING_JSP);
			else
			    includeJSP(renderJSP);
	    }
	    catch (FileNotFoundException e) {
	        logger.error("File Not Found: " + e.toString());
	    }
	    catch (IOException e) {
	        logger.error("IO Exception: " + e.toString());
	    } 
	    catch (ServletException e) {
	        logger.error("Servlet Exception: " + e.toString());
	    }		

	    return SKIP_BODY;
	}

}
