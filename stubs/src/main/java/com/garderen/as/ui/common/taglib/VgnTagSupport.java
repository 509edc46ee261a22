/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.common.taglib):
 * base of the console's JSP tags. doStartTag runs doStartLogic; errors it adds are kept in
 * the request for Struts' errors tag.
 */
package com.garderen.as.ui.common.taglib;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.util.VgnException;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionErrors;

public class VgnTagSupport extends TagSupport
{
	public int doStartTag() throws JspException
	{
		ActionErrors errors = new ActionErrors();
		try {
			int result = doStartLogic(errors);
			if (!errors.isEmpty()) {
				pageContext.getRequest().setAttribute(Globals.ERROR_KEY, errors);
			}
			return result == EVAL_BODY_INCLUDE ? EVAL_BODY_INCLUDE : SKIP_BODY;
		} catch (VgnException e) {
			throw new JspException(e.getMessage(), e);
		}
	}

	/** The tag's work; returns EVAL_BODY_INCLUDE to have the body run, by default. */
	public int doStartLogic(ActionErrors errors) throws ApplicationException, AuthorizationException, ValidationException
	{
		return EVAL_BODY_INCLUDE;
	}

	/** Writes text to the page. */
	public void doWrite(String text) throws ApplicationException, AuthorizationException, ValidationException
	{
		try {
			pageContext.getOut().print(text);
		} catch (IOException e) {
			throw ApplicationException.getOne(this, e);
		}
	}
}
