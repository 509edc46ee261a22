/*
 * Answers a request for configuration text. doPerform reads four request parameters, asks
 * WCMEditLiveUtils for the text, and writes one object literal holding the text and an error
 * message straight into the response. getActionForward returns null, so the written body is the
 * whole reply. When the lookup fails, the text stays empty and a localized message fills the error
 * field, so both keys are present in every reply.
 */
package com.garderen.wcm.widgets.wcmeditlive.struts.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFAction;
import com.garderen.util.HTMLEncoder;
import com.garderen.wcm.common.msg.WidgetMsg;
import com.garderen.wcm.widgets.wcmeditlive.WCMEditLiveUtils;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class BuildConfigurationTextAction extends SPFAction
{
	/*
	 * No forward is used; doPerform writes the response
	 * directly.
	 */
    public ActionForward getActionForward(ActionMapping mapping,
                                          ActionForm actionForm,
                                          HttpServletRequest request,
                                          HttpServletResponse response) 
    {
        return null;
    }

    public void doPerform(ActionMapping mapping,
                            ActionForm actionForm,
                            HttpServletRequest request,
                            HttpServletResponse response,
                            ActionErrors errors) throws ApplicationException, ValidationException, AuthorizationException, IOException, ServletException
    {
    	// Both start empty so the reply is well formed whichever branch runs; a failed lookup
    	// leaves configText empty.
    	String  configText = "";
    	String  error = "";
        try
        {
        	String widgetId = request.getParameter("widgetId");
        	String configFile = request.getParameter("configFile");
        	String sourceAttrName = request.getParameter("sourceAttrName");
        	String sourceObjectTypeName = request.getParameter("sourceObjectTypeName");
        	configText = WCMEditLiveUtils.getELJConfigText(sourceObjectTypeName, sourceAttrName, configFile, widgetId);
        	
        }
        catch (Exception exc)
        {
			// Any exception from the parameter reads or the lookup ends here. Only a message in
			// the request's locale reaches the client, not the exception detail.
			error = WidgetMsg.getMsgObject(WidgetMsg.MSG_ERROR_ELJ_CONFIG_TEXT).localize(request.getLocale());
        }
        
		// Values are escaped with encodeJavaScript and wrapped in single quotes, so the body is a
		// JavaScript object literal rather than strict JSON. For example, a failed lookup gives
		// {'configText': '', 'error': '<message>'}.
		String results = "{'configText': '" + HTMLEncoder.encodeJavaScript(configText) + "', 'error': '" + HTMLEncoder.encodeJavaScript(error) + "'}";
		response.setContentType("text/html");
		PrintWriter out = response.getWriter();
		out.println(results);
    }
}
