/*
 * Stand-in of the content-management server's API (com.garderen.ext.link.ui.struts.action):
 * the entry of an unstructured-content form: finds the form's content type by the hook and
 * hands the request to the form action the hook makes.
 */
package com.garderen.ext.link.ui.struts.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class AbstractContentInstanceFormDispatcherAction extends Action
{
	protected abstract AbstractContentInstanceFormAction getNewInstanceAction();

	/** The content management id of the form's content type. */
	protected abstract String getContentTypeId(HttpServletRequest request) throws ValidationException, ApplicationException;

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response) throws Exception
	{
		getNewInstanceAction().show(getContentTypeId(request), request, response);
		return null;
	}
}
