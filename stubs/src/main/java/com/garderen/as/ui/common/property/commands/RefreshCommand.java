/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.common.property.commands):
 * the editor page command that shows the page again with its current state.
 */
package com.garderen.as.ui.common.property.commands;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RefreshCommand
{
	/** Forwards back to the page: the mapping's input. */
	public ActionForward handle(String command, ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response, ActionErrors errors)
		throws AuthorizationException, ValidationException, ApplicationException
	{
		return mapping.getInputForward();
	}
}
