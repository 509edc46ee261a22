package com.garderen.wcm.hierarchy.dto;

import com.garderen.wcm.common.util.WCMMessagesUtil;

/**
 * ClassificationNodeDTO represents a Classification node. It is the parent
 * class of categories, subcategories and so on.
 */
public class ClassificationNodeDTO extends NodeDTO {

	private static final long serialVersionUID = -1640273494889216343L;

	private static final String bundleName = "com.garderen.wcm.common.localization.wcm-classification-localized-messages";

	public ClassificationNodeDTO(NodeDTO parentDTO) {
		super(parentDTO);
		setType("Classification");
		initData();
	}

	public ClassificationNodeDTO() {
		setType("Classification");
		initData();
	}

	/**
	 * Overrides the capabilities setting of the base class so that every child
	 * node gets the same capabilities as the parent node.
	 * 
	 * @param child NodeDTO
	 */
	public void addChild(NodeDTO child) {
		// While this node has no capability list, children keep their own. Otherwise every child
		// gets this very list object, not a copy.
		if (this.capabilities != null) {
			child.setCapabilities(this.capabilities);
		}
		super.addChild(child);
	}

	/**
	 * canRead is always true here, so the icon depends only on the taxonomy association
	 * capability.
	 */
	public String getOpenFolderIcon() {
		if (canRead() && canCreateAssociation())
			return "folderOpen.gif";
		else
			return "channelNoPermission.gif";
	}

	public String getClosedFolderIcon() {
		if (canRead() && canCreateAssociation())
			return "folderClosed.gif";
		else
			return "channelNoPermission.gif";
	}

	/**
	 * Overrides superclass as user can see node even if there are no
	 * capabilities since it is a classification.
	 */
	public boolean canRead() {
		return true;
	}

	public boolean canEdit() {
		return hasCapability("VCM:CATEGORY_WRITE");
	}

	public boolean canDeleteAssociation() {
		return hasCapability("VCM:CATEGORY_WRITE");
	}

	public boolean canCreateAssociation() {
		return hasCapability("VCM:MODIFY_TAX_ASSOCS");
	}
	
    public String getToolTip() {
        // Only a missing association right yields a tooltip; otherwise the result is an empty
        // string.
        if(!canCreateAssociation()){
        	return WCMMessagesUtil.getMessage(bundleName, "6", getLocale());
        }
        return "";
    }

}
