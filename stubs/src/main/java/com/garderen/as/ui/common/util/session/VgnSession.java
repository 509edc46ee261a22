/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.common.util.session):
 * the console's per-user session state, a map kept in the HTTP session.
 */
package com.garderen.as.ui.common.util.session;

import java.util.HashMap;

public class VgnSession extends HashMap<Object, Object>
{
	public Object getAttribute(String name)
	{
		return get(name);
	}

	public void setAttribute(String name, Object value)
	{
		put(name, value);
	}

	public void removeAttribute(String name)
	{
		remove(name);
	}
}
