/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.serviceprovider.common.registry):
 * the console's asset types by name.
 */
package com.garderen.as.ui.serviceprovider.common.registry;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ServiceProviderAssetTypeRegistry
{
	private static final ServiceProviderAssetTypeRegistry INSTANCE = new ServiceProviderAssetTypeRegistry();

	private final Map types = new HashMap();

	private ServiceProviderAssetTypeRegistry()
	{
		types.put("Site", new ServiceProviderAssetTypeSpecification(new String[] {"VCM:SITE_READ"}));
		types.put("Channel", new ServiceProviderAssetTypeSpecification(new String[] {"VCM:CHANNEL_READ"}));
		types.put("RootChannel", types.get("Channel"));
	}

	public static ServiceProviderAssetTypeRegistry getInstance()
	{
		return INSTANCE;
	}

	/** The asset type of that name (the locale is that of its display texts, which are not kept here). */
	public ServiceProviderAssetTypeSpecification get(String name, Locale locale)
	{
		return (ServiceProviderAssetTypeSpecification) types.get(name);
	}
}
