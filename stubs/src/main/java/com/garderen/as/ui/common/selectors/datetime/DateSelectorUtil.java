/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.common.selectors.datetime):
 * the format the date selector shows and reads dates in.
 */
package com.garderen.as.ui.common.selectors.datetime;

import java.text.DateFormat;
import java.util.Locale;

public class DateSelectorUtil
{
	/** A new short date format of the locale. */
	public static DateFormat getDateFormat(Locale locale)
	{
		return DateFormat.getDateInstance(DateFormat.SHORT, locale);
	}
}
