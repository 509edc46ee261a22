package com.garderen.wcm.widgets.dataselect.ldap;

import com.garderen.wcm.util.StringUtility;

/**
 * String checks of the LDAP user look-ups.
 */
public class StringHelper
{
	/** Whether the string is null or holds only white space. */
	public static boolean isEmpty(String s)
	{
		return StringUtility.isEmpty(s);
	}
}
