/*
 * Defines the project tree node, typed "Project". Its read and edit rights come from its
 * capability list, while its association rights keep NodeDTO's flag-based defaults.
 */
package com.garderen.wcm.hierarchy.dto;

/**
 * Represents a Project node.
 */
public class ProjectNodeDTO extends NodeDTO {
	private static final long serialVersionUID = 4616072742799933201L;

	public ProjectNodeDTO(NodeDTO parentDTO) {
		super(parentDTO);
		setType("Project");
		initData();
	}

	public ProjectNodeDTO() {
		setType("Project");
		initData();
	}

	// Overrides base class
	public String getClosedFolderIcon() {
		// The icons depend only on read permission; approval and active state play no part here.
		if (!canRead()) {
			return "projectNoPermission.gif";
		} else {
			return "projectClosed.gif";
		}
	}

	// Overrides base class
	public String getOpenFolderIcon() {
		if (!canRead()) {
			return "projectNoPermission.gif";
		} else {
			return "projectOpen.gif";
		}
	}

	// Overrides superclass
	public boolean canEdit() {
		return hasCapability("VCM:PROJECT_WRITE");
	}

	// Overrides superclass
	public boolean canRead() {
		return hasCapability("VCM:PROJECT_READ");
	}
}
