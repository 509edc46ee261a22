/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.serviceprovider.common.struts.action):
 * a console Struts action: runs doPerform, keeps the errors it adds for the page, and goes to
 * getActionForward (null: doPerform wrote the response).
 */
package com.garderen.as.ui.serviceprovider.common.struts.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class SPFAction extends Action
{
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response) throws Exception
	{
		ActionErrors errors = new ActionErrors();
		doPerform(mapping, form, request, response, errors);
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
		}
		return getActionForward(mapping, form, request, response);
	}

	public abstract ActionForward getActionForward(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response);

	public abstract void doPerform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response, ActionErrors errors)
		throws ApplicationException, ValidationException, AuthorizationException, IOException, ServletException;
}
