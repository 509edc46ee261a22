/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.serviceprovider.managedobject.be):
 * whether the templating (delivery) module is installed: setting templating.installed.
 */
package com.garderen.as.ui.serviceprovider.managedobject.be;

import com.garderen.as.config.ConfigUtil;
import com.garderen.config.client.common.ConfigException;

public class BEUtils
{
	public static boolean isTemplatingInstalled()
	{
		try {
			return Boolean.parseBoolean(ConfigUtil.get("templating.installed"));
		} catch (ConfigException e) {
			return false;
		}
	}
}
