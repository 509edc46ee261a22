/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.serviceprovider.common.registry):
 * what the console knows of an asset type.
 */
package com.garderen.as.ui.serviceprovider.common.registry;

public class ServiceProviderAssetTypeSpecification
{
	private final String[] readCapabilities;

	ServiceProviderAssetTypeSpecification(String[] readCapabilities)
	{
		this.readCapabilities = readCapabilities;
	}

	/** The capabilities ("VCM:NAME") needed to read an asset of this type; none: anyone may. */
	public String[] getReadCapabilities()
	{
		return readCapabilities;
	}
}
