/*
 * Stand-in of the content-management server's API (com.garderen.util):
 * a message key with its arguments, localized from its resource bundle.
 */
package com.garderen.util;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MsgObject implements Serializable
{
	private final transient ClassLoader loader;
	private final String bundle;
	private final String key;
	private final Object[] args;

	MsgObject(ClassLoader loader, String bundle, String key, Object[] args)
	{
		this.loader = loader;
		this.bundle = bundle;
		this.key = key;
		this.args = args;
	}

	public String localize()
	{
		return localize(Locale.getDefault());
	}

	public String localize(Locale locale)
	{
		String pattern = key;
		if (bundle != null) {
			try {
				ResourceBundle rb = ResourceBundle.getBundle(bundle,
						locale == null ? Locale.getDefault() : locale,
						loader == null ? MsgObject.class.getClassLoader() : loader);
				pattern = rb.getString(key);
			} catch (MissingResourceException e) {
				pattern = key;
			}
		}
		if (args == null || args.length == 0) {
			return pattern;
		}
		return new MessageFormat(pattern.replace("'", "''"), locale == null ? Locale.getDefault() : locale).format(args);
	}

	public String toString()
	{
		return localize();
	}
}
