/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.serviceprovider.common):
 * the catalogue of the service providers' common messages, over the bundle com.garderen.as.ui.serviceprovider.common.messages.
 */
package com.garderen.as.ui.serviceprovider.common;

import com.garderen.util.MsgCat;
import com.garderen.util.MsgObject;

public class ServiceProviderCommonMsg extends MsgCat
{
	private static final ServiceProviderCommonMsg INSTANCE = new ServiceProviderCommonMsg();

	private ServiceProviderCommonMsg()
	{
		super(0, "com.garderen.as.ui.serviceprovider.common.messages", 0);
	}

	public static MsgObject getMsgObject(String key)
	{
		return INSTANCE.getMO(ServiceProviderCommonMsg.class.getClassLoader(), key, null);
	}
}
