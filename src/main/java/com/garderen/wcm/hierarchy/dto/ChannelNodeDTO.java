/*
 * Defines the channel tree node, typed "Channel". Its icons and tooltip are chosen from its
 * capability list and from its approval, active and publishing state. Capabilities are checked
 * through NodeDTO.hasCapability, which answers false when no list is set, so a channel with no
 * capabilities shows the no-permission icon.
 */
package com.garderen.wcm.hierarchy.dto;

import com.garderen.as.client.common.ManagedObjectStatus;
import com.garderen.wcm.common.util.WCMMessagesUtil;

/**
 * Represents a Channel node.
 */
public class ChannelNodeDTO extends NodeDTO {
	private static final long serialVersionUID = 3616072742799933201L;

	private static final String bundleName = "com.garderen.wcm.common.localization.wcm-hierarchy-localized-messages";

	public ChannelNodeDTO(NodeDTO parentDTO) {
		super(parentDTO);
		setType("Channel");
		// The parent constructor has already copied depth, parent ID, root ID and the parent's
		// data object, so initData only creates a NodeDataDTO when none is set.
		initData();
	}

	public ChannelNodeDTO() {
		setType("Channel");
		initData();
	}

	public String getClosedFolderIcon() {
		// Both read and association rights are needed, or approval and activity are ignored. For
		// example, a readable, approved, inactive channel gives channelInactive.gif.
		if (canRead() && canCreateAssociation()) {
			if (ManagedObjectStatus.getInstance(getApprovalStatus())
					.isApproved()) {
				if (activeStatus) {
					return "channelClosed.gif";
				} else {
					return "channelInactive.gif";
				}
			} else {
				if (activeStatus) {
					return "channelUnapproved.gif";
				} else {
					return "channelUnapprovedInactive.gif";
				}
			}
		} else {
			return "channelNoPermission.gif";
		}
	}

	public String getOpenFolderIcon() {
		if (canRead() && canCreateAssociation()) {
			if (ManagedObjectStatus.getInstance(getApprovalStatus())
					.isApproved()) {
				if (activeStatus) {
					return "channelOpen.gif";
				} else {
					return "channelInactiveOpen.gif";
				}
			} else {
				if (activeStatus) {
					return "channelUnapprovedOpen.gif";
				} else {
					return "channelUnapprovedInactiveOpen.gif";
				}
			}
		} else {
			return "channelNoPermission.gif";
		}
	}

	public String getToolTip() {
		// Checks run in order. A missing association right wins first. Next, any non-null
		// publishing status decides, split on an exact, case-sensitive "Published". Approval
		// decides only when the publishing status is null, and a status neither approved nor
		// unapproved yields an empty string.
		if (!canCreateAssociation()) {
			return WCMMessagesUtil.getMessage(bundleName, "23", getLocale());
		} else if (publishStatus != null
				&& publishStatus.equals("Published")) {
			return WCMMessagesUtil.getMessage(bundleName, "21", getLocale());
		} else if (publishStatus != null
				&& !publishStatus.equals("Published")) {
			return WCMMessagesUtil.getMessage(bundleName, "22", getLocale());
		} else if (ManagedObjectStatus.getInstance(getApprovalStatus())
				.isApproved()) {
			return WCMMessagesUtil.getMessage(bundleName, "4", getLocale());
		} else if (ManagedObjectStatus.getInstance(getApprovalStatus())
				.isUnapproved()) {
			return WCMMessagesUtil.getMessage(bundleName, "5", getLocale());
		} else {
			return "";
		}
	}

	/**
	 * Overrides superclass capability checks.
	 */
	public boolean canEdit() {
		return hasCapability("VCM:CHANNEL_WRITE");
	}

	public boolean canDeleteAssociation() {
		// Deleting and creating associations are gated by the same capability.
		return hasCapability("VCM:MODIFY_CHANNEL_ASSOC");
	}

	public boolean canCreateAssociation() {
		return hasCapability("VCM:MODIFY_CHANNEL_ASSOC");
	}

	public boolean canRead() {

		return hasCapability("VCM:CHANNEL_READ");
	}

}
