/*
 * Stand-in of the content-management server's API (com.garderen.ext.templating.cache):
 * the templating object cache.
 */
package com.garderen.ext.templating.cache;

import com.garderen.as.client.exception.ApplicationException;

public interface IObjectCache
{
	Object getSimpleObject(String key) throws ApplicationException;

	/** Keeps the object for ttl milliseconds. */
	void putSimpleObject(String key, Object object, long ttl) throws ApplicationException;

	void removeSimpleObject(String key) throws ApplicationException;
}
