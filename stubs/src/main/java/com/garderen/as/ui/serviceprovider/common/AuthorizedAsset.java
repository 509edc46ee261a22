/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.serviceprovider.common):
 * helpers of the console's assets that are guarded by capabilities.
 */
package com.garderen.as.ui.serviceprovider.common;

import com.garderen.authz.client.Capability;

public class AuthorizedAsset
{
	/** The capabilities named "domain:NAME" (e.g. "VCM:SITE_READ"), each by its bare name. */
	public static Capability[] getCapabilitiesForStrings(String[] names)
	{
		Capability[] caps = new Capability[names.length];
		for (int i = 0; i < names.length; i++) {
			caps[i] = new Capability(names[i].substring(names[i].indexOf(':') + 1));
		}
		return caps;
	}
}
