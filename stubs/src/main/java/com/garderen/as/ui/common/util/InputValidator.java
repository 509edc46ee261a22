/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.common.util):
 * reads numbers typed in the user's locale.
 */
package com.garderen.as.ui.common.util;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

public class InputValidator
{
	/** The whole number the text holds (grouping allowed), or null when it holds none. */
	public static Integer getIntegerValue(String value, Locale locale)
	{
		if (value == null) {
			return null;
		}
		ParsePosition pos = new ParsePosition(0);
		Number n = NumberFormat.getIntegerInstance(locale).parse(value.trim(), pos);
		return n == null || pos.getIndex() != value.trim().length() ? null : Integer.valueOf(n.intValue());
	}
}
