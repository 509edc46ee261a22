/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.spf):
 * the parameters of the current console request.
 */
package com.garderen.as.ui.spf;

import com.garderen.util.VgnLocale;

import java.util.Locale;

public class RequestParameters
{
	/** The locale of the current request; the stand-in keeps none, so the server's. */
	public Locale getLocale()
	{
		return VgnLocale.getLocale();
	}
}
