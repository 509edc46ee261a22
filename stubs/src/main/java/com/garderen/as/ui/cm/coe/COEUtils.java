/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.cm.coe):
 * helpers of the content editor's pages.
 */
package com.garderen.as.ui.cm.coe;

import com.garderen.as.client.javabean.ContentType;

import javax.servlet.http.HttpServletRequest;

public class COEUtils
{
	/** Request attribute naming the JSP that lays out the editor's widgets. */
	private static final String CUSTOM_JSP = "vignette.coe.CustomJSP";

	/**
	 * Puts the page laying out the editor of the type in the request: the console's custom
	 * editor page when the request asks for the custom view, else its default one.
	 */
	public static void setupCustomJSP(HttpServletRequest request, ContentType ctype)
	{
		String view = "custom".equals(request.getParameter("view")) ? "custom" : "default";
		request.setAttribute(CUSTOM_JSP, "/console/" + view + ".jsp?type=" + ctype.getData().getName());
	}
}
