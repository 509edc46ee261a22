package com.garderen.wcm.widgets.dataselect.ldap;

/**
 * String checks of the LDAP user look-ups.
 */
public class StringHelper
{
	/** Whether the string is null or holds only white space. */
	public static boolean isEmpty(String s)
	{
		return s == null || s.trim().length() == 0;
	}
}
