/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.spf):
 * the console's URL actions; the selection a picker posts is the request parameter selectedId.
 */
package com.garderen.as.ui.spf;

import javax.servlet.http.HttpServletRequest;

public class URLAction
{
	public static String getSelectedIdFromRequest(HttpServletRequest request)
	{
		return request.getParameter("selectedId");
	}
}
