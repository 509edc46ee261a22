/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.serviceprovider.search):
 * the console's asset for one hit of a search.
 */
package com.garderen.as.ui.serviceprovider.search;

import com.garderen.as.client.common.SearchResult;
import com.garderen.as.ui.serviceprovider.common.AuthorizedAsset;

public class ManagedObjectSearchResultAsset extends AuthorizedAsset
{
	private final SearchResult hit;

	public ManagedObjectSearchResultAsset(SearchResult hit)
	{
		this.hit = hit;
	}

	/** The GUID of the object found. */
	public String getId()
	{
		return hit.getManagedObject().getContentManagementId().getId();
	}
}
