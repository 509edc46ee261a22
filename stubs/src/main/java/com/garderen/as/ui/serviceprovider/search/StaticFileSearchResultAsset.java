/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.serviceprovider.search):
 * the console's asset for a static file found by a search, known by its placement path.
 */
package com.garderen.as.ui.serviceprovider.search;

import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.ui.serviceprovider.common.AuthorizedAsset;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.util.CustomerMsg;

public class StaticFileSearchResultAsset extends AuthorizedAsset
{
	private final String placementPath;

	public StaticFileSearchResultAsset(String placementPath)
	{
		this.placementPath = placementPath;
	}

	/** The GUID of the file placed at the path; fails when no file is placed there. */
	public String getId() throws SPFException
	{
		IPagingList files = StaticFile.placedAt(new String[] {placementPath});
		if (files.size() == 0) {
			throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this,
				CustomerMsg.getMsgObject("No static file is placed at " + placementPath), null);
		}
		return ((StaticFile) files.get(0)).getContentManagementId().getId();
	}
}
