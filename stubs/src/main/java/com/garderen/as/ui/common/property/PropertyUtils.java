/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.common.property):
 * finds an editor page's state in the HTTP session by its page key.
 */
package com.garderen.as.ui.common.property;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class PropertyUtils
{
	/** The page named by the request parameter "pageKey", or else by the request attribute "formBeanName". */
	public static PropertyPage getPropertyPage(HttpServletRequest request)
	{
		String key = request.getParameter("pageKey");
		return getPropertyPage(request, key != null ? key : (String) request.getAttribute("formBeanName"));
	}

	public static PropertyPage getPropertyPage(HttpServletRequest request, String pageKey)
	{
		HttpSession session = request.getSession(false);
		Object page = session == null || pageKey == null ? null : session.getAttribute(pageKey);
		return page instanceof PropertyPage ? (PropertyPage) page : null;
	}

	public static Object getAttribute(PropertyPage page, String name)
	{
		return page == null ? null : page.getAttribute(name);
	}

	public static Object getAttribute(HttpServletRequest request, String pageKey, String name)
	{
		return getAttribute(getPropertyPage(request, pageKey), name);
	}
}
