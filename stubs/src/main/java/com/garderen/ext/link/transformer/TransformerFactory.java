/*
 * Stand-in of the content-management server's API (com.garderen.ext.link.transformer):
 * makes the transformer a widget or request names by class.
 */
package com.garderen.ext.link.transformer;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.util.StringUtil;

public class TransformerFactory
{
	/** A new transformer of the class, or null when no class is named. */
	public static ITransformer getTransformerInstance(String className) throws ApplicationException
	{
		if (StringUtil.isEmpty(className)) {
			return null;
		}
		try {
			return (ITransformer) Class.forName(className.trim()).newInstance();
		} catch (Exception e) {
			throw ApplicationException.getOne(TransformerFactory.class, e);
		}
	}
}
