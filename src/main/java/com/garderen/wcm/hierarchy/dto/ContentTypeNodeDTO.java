package com.garderen.wcm.hierarchy.dto;

/**
 * Represents a Content Type node.
 */
public class ContentTypeNodeDTO extends NodeDTO {

	public ContentTypeNodeDTO(NodeDTO parentDTO) {
		super(parentDTO);
		setType("ContentType");
		initData();
	}
	
	public ContentTypeNodeDTO() {
		setType("ContentType");
		initData();
	}

	// Overrides base class
	public String getClosedFolderIcon() {
		// Only read access picks the icon; approval and active status play no part for content
		// types.
		if (!canRead()) {
			return "contentTypeNoPermission.gif";
		} else {
			return "contentTypeClosed.gif";
		}
	}

	// Overrides base class
	public String getOpenFolderIcon() {
		if (!canRead()) {
			return "contentTypeNoPermission.gif";
		} else {
			return "contentTypeOpen.gif";
		}
	}
	
	// Overrides super class
	public boolean canEdit() {
		// All four checks here use VCM:ADD, so they are granted or denied together.
		return hasCapability("VCM:ADD");
	}
	
	// Overrides super class
	public boolean canRead() {
		return hasCapability("VCM:ADD");
	}

	// Overrides super class
	public boolean canDeleteAssociation() {
		return hasCapability("VCM:ADD");
	}
	
	// Overrides super class
	public boolean canCreateAssociation() {
		return hasCapability("VCM:ADD");
	}

}
