/*
 * Stand-in of the content-management server's API (com.garderen.util):
 * the locale of the user's request, or of the server.
 */
package com.garderen.util;

import java.util.Locale;
import javax.servlet.http.HttpServletRequest;

public class VgnLocale
{
	public static Locale getLocale()
	{
		return Locale.getDefault();
	}

	public static Locale getLocale(HttpServletRequest request)
	{
		return request == null || request.getLocale() == null ? getLocale() : request.getLocale();
	}
}
