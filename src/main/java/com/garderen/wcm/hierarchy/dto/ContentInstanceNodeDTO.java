/*
 * A content-item tree node that sets its type to "ContentItem" and keeps every other NodeDTO
 * behaviour unchanged.
 */
package com.garderen.wcm.hierarchy.dto;

/**
 * Represents a Content Item node.
 */
public class ContentInstanceNodeDTO extends NodeDTO {
	
	private static final long serialVersionUID = -8292177967080213590L;

	public ContentInstanceNodeDTO(NodeDTO parentDTO) {
		super(parentDTO);
		setType("ContentItem");
		initData();
	}
	
	public ContentInstanceNodeDTO() {
		setType("ContentItem");
		initData();
	}
	
}
