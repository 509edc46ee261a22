/*
 * Stand-in of the content-management server's API (com.garderen.ext.templating.util):
 * the templating system's shared objects.
 */
package com.garderen.ext.templating.util;

import com.garderen.ext.templating.cache.IObjectCache;

import java.util.HashMap;
import java.util.Map;

public class SysUtil
{
	/* key -> {object, expiry time} */
	private static final IObjectCache CACHE = new IObjectCache() {
		private final Map objects = new HashMap();

		public synchronized Object getSimpleObject(String key)
		{
			Object[] entry = (Object[]) objects.get(key);
			if (entry != null && ((Long) entry[1]).longValue() < System.currentTimeMillis()) {
				objects.remove(key);
				entry = null;
			}
			return entry == null ? null : entry[0];
		}

		public synchronized void putSimpleObject(String key, Object object, long ttl)
		{
			objects.put(key, new Object[] {object, Long.valueOf(System.currentTimeMillis() + ttl)});
		}

		public synchronized void removeSimpleObject(String key)
		{
			objects.remove(key);
		}
	};

	/** The templating object cache of the server. */
	public static IObjectCache getObjectCache()
	{
		return CACHE;
	}

	/** The application instance the request names in its header "appInstance"; "default" when none. */
	public static String getCurrentAppInstanceFromHeader(javax.servlet.http.HttpServletRequest request)
	{
		String name = request == null ? null : request.getHeader("appInstance");
		return name == null ? "default" : name;
	}
}
