/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.common.util.session):
 * finds the VgnSession kept in a request's HTTP session.
 */
package com.garderen.as.ui.common.util.session;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class VgnSessionMgr
{
	private static final String KEY = VgnSession.class.getName();

	/** Attaches a VgnSession to the request's HTTP session, if it has one and it has none yet. */
	public static void setupActiveSession(HttpServletRequest request)
	{
		HttpSession http = request.getSession(false);
		if (http != null && http.getAttribute(KEY) == null) {
			http.setAttribute(KEY, new VgnSession());
		}
	}

	public static VgnSession getSession(HttpServletRequest request, boolean create)
	{
		if (request.getSession(create) == null) {
			return null;
		}
		setupActiveSession(request);
		return (VgnSession) request.getSession().getAttribute(KEY);
	}

	/** The key of the request's session, for pages opened from it to name it. */
	public static String getSessionKey(HttpServletRequest request)
	{
		return request.getSession().getId();
	}
}
