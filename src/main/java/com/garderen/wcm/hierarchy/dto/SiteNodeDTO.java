/*
 * Defines the site tree node, typed "Site". It starts unable to take new associations and shows
 * one icon for both open and closed states, chosen from read permission and approval status.
 */
package com.garderen.wcm.hierarchy.dto;

import com.garderen.as.client.common.ManagedObjectStatus;

/**
 * SiteNode represents site node.
 */
public class SiteNodeDTO extends NodeDTO {
	private static final long serialVersionUID = -8424001791643926435L;

	public SiteNodeDTO(NodeDTO parentDTO) {
		super(parentDTO);
		initSite();
	}

	public SiteNodeDTO() {
		initSite();
	}

	private void initSite() {
		setType("Site");
		initData();
		// Set in the shared init path, so a site built by either constructor reports
		// canCreateAssociation false until setCanAssociate(true) is called.
		canAssociate=false;
	}

	public String getClosedFolderIcon() {
		if (!canRead()) {
			return "siteNoPermission.gif";
		} else if (ManagedObjectStatus.getInstance(getApprovalStatus()).isApproved()) {
			return "site.gif";
		} else {
			return "siteUnapproved.gif";
		}
	}

	public String getOpenFolderIcon() {
		return getClosedFolderIcon();
	}
	
    /**
     * Returns whether an association can be created with this site.
     */
    public boolean canCreateAssociation() {
        return this.canAssociate;
    }

	/**
	 * Overrides superclass methods for ACL checking
	 */
	public boolean canRead() {
		return hasCapability("VCM:SITE_READ");
	}

	public boolean canWrite() {
		return hasCapability("VCM:SITE_WRITE");
	}

}
