/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.common):
 * a Struts error carrying a console message. Its key "vgn.error" takes the message text
 * as argument {0}, so the application resources map it to "{0}".
 */
package com.garderen.as.ui.common;

import com.garderen.util.MsgObject;

import org.apache.struts.action.ActionError;

public class VgnActionError extends ActionError
{
	public VgnActionError(MsgObject mo)
	{
		super("vgn.error", mo);
	}

	public VgnActionError(Exception e)
	{
		super("vgn.error", e.getMessage());
	}
}
