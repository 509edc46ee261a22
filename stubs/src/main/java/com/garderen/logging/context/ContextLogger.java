/*
 * Stand-in of the content-management server's API (com.garderen.logging.context):
 * a logger that writes through java.util.logging.
 */
package com.garderen.logging.context;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ContextLogger
{
	private final Logger logger;

	public static ContextLogger getLogger(String name)
	{
		return com.garderen.logging.LoggingManager.getContextLogger(name);
	}

	public ContextLogger(Logger logger)
	{
		this.logger = logger;
	}

	public boolean isDebugEnabled() { return logger.isLoggable(Level.FINE); }
	public boolean isInfoEnabled() { return logger.isLoggable(Level.INFO); }
	public boolean isWarnEnabled() { return logger.isLoggable(Level.WARNING); }
	public boolean isErrorEnabled() { return logger.isLoggable(Level.SEVERE); }

	public void debug(Object msg) { log(Level.FINE, msg, null); }
	public void debug(Object msg, Throwable t) { log(Level.FINE, msg, t); }
	public void info(Object msg) { log(Level.INFO, msg, null); }
	public void warn(Object msg) { log(Level.WARNING, msg, null); }
	public void warn(Object msg, Throwable t) { log(Level.WARNING, msg, t); }
	public void error(Object msg) { log(Level.SEVERE, msg, null); }
	public void error(Object msg, Throwable t) { log(Level.SEVERE, msg, t); }

	private void log(Level level, Object msg, Throwable t)
	{
		if (logger.isLoggable(level)) {
			logger.log(level, String.valueOf(msg), t);
		}
	}
}
