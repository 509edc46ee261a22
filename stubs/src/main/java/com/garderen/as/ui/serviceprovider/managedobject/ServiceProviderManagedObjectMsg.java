/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.serviceprovider.managedobject):
 * the catalogue of the managed-object service provider's messages, over the bundle
 * com.garderen.as.ui.serviceprovider.managedobject.messages.
 */
package com.garderen.as.ui.serviceprovider.managedobject;

import com.garderen.util.MsgCat;
import com.garderen.util.MsgObject;

public class ServiceProviderManagedObjectMsg extends MsgCat
{
	private static final ServiceProviderManagedObjectMsg INSTANCE = new ServiceProviderManagedObjectMsg();

	private ServiceProviderManagedObjectMsg()
	{
		super(0, "com.garderen.as.ui.serviceprovider.managedobject.messages", 0);
	}

	public static MsgObject getMsgObject(String key)
	{
		return INSTANCE.getMO(ServiceProviderManagedObjectMsg.class.getClassLoader(), key, null);
	}
}
