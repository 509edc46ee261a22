/*
 * Stand-in of the content-management server's API (com.garderen.config.client.common):
 * a configuration could not be read.
 */
package com.garderen.config.client.common;

import com.garderen.util.MsgObject;
import com.garderen.util.VgnException;

public class ConfigException extends VgnException
{
	public ConfigException(MsgObject mo)
	{
		super(mo);
	}
}
