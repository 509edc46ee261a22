/*
 * Stand-in of the content-management server's API (com.garderen.ext.templating.cache):
 * the key of a rendered managed object in the templating cache.
 */
package com.garderen.ext.templating.cache;

public class RenderedManagedObjectCacheKey
{
}
