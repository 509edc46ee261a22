/*
 * Stand-in of the content-management server's API (com.garderen.ext.templating.link):
 * the link formats registered with templating: setting templating.linkFormats (comma separated).
 */
package com.garderen.ext.templating.link;

import com.garderen.as.config.ConfigUtil;
import com.garderen.config.client.common.ConfigException;
import com.garderen.util.StringUtil;

public class LinkBuilder
{
	public static String[] getRegisteredFormats()
	{
		try {
			String formats = ConfigUtil.get("templating.linkFormats");
			return StringUtil.isEmpty(formats) ? new String[0] : formats.trim().split("\\s*,\\s*");
		} catch (ConfigException e) {
			return new String[0];
		}
	}
}
