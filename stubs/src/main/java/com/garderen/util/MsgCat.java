/*
 * Stand-in of the content-management server's API (com.garderen.util):
 * a message catalogue over a resource bundle.
 */
package com.garderen.util;

public class MsgCat
{
	private final String bundleName;

	protected MsgCat(int productId, String bundleName, int packageId)
	{
		this.bundleName = bundleName;
	}

	public MsgObject getMO(ClassLoader loader, String key, Object[] args)
	{
		return getMO(loader, bundleName, key, args);
	}

	public MsgObject getMO(ClassLoader loader, String bundle, String key, Object[] args)
	{
		return new MsgObject(loader, bundle, key, args);
	}
}
