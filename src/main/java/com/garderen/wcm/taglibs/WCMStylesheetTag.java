/*
 * Writes one stylesheet link element whose href is the CSS URI from WCMUpConfig, then skips the
 * tag body.
 */
package com.garderen.wcm.taglibs;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.taglib.VgnTagSupport;
import com.garderen.wcm.common.WCMUpConfig;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import org.apache.struts.action.ActionErrors;

public class WCMStylesheetTag extends VgnTagSupport {

	/**
	 * this tag simply outputs a stylesheet link to the configured
	 * css location.
	 */
	public int doStartLogic(ActionErrors errors) throws ApplicationException,
	AuthorizationException, ValidationException{
		
		int result = SKIP_BODY;
	    
		((HttpServletRequest) pageContext.getRequest()).getContextPath();
		String cssInclude = "<link href=\""+ WCMUpConfig.getCSSUri()+ "\" rel=\"stylesheet\" type=\"text/css\">";
		JspWriter out = pageContext.getOut();
		
	    try{
			out.print(cssInclude);
	    }catch (IOException exception){
	    	// ignore 
	    }
		
		return result;
	}
	
}
