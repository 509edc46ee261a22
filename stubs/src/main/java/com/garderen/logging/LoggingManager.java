/*
 * Stand-in of the content-management server's API (com.garderen.logging):
 * hands out context loggers over java.util.logging.
 */
package com.garderen.logging;

import com.garderen.logging.context.ContextLogger;

public class LoggingManager
{
	public static ContextLogger getContextLogger(Class clazz)
	{
		return getContextLogger(clazz.getName());
	}

	public static ContextLogger getContextLogger(String name)
	{
		return new ContextLogger(java.util.logging.Logger.getLogger(name));
	}
}
