/*
 * Builds a single node for a content item whose children are the channels that item is associated
 * with, instead of walking a tree. All three hydrateNode overloads end in the GUID-only one, so
 * any depth a caller passes is dropped. The item is looked up through a fresh
 * ContentInstanceService made on each call. The injected channelService only turns each associated
 * Channel into a child node, so it must be set before an item with channels is hydrated.
 */
package com.garderen.wcm.hierarchy.service.impl;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentItem;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.hierarchy.dto.ContentInstanceNodeDTO;
import com.garderen.wcm.hierarchy.dto.NodeDTO;
import com.garderen.wcm.hierarchy.service.INodeBuilder;
import com.garderen.wcm.hierarchy.service.INodeFilter;
import com.garderen.wcm.hierarchy.service.vcm.BaseVCMServiceImpl;
import com.garderen.wcm.hierarchy.service.vcm.ChannelService;
import com.garderen.wcm.hierarchy.service.vcm.ContentInstanceService;

import java.util.Iterator;
import java.util.List;

public class NodeBuilderAssociatedChannelImpl implements INodeBuilder {
	private final static ContextLogger logger = LoggingManager
			.getContextLogger(NodeBuilderAssociatedChannelImpl.class);

	private ChannelService channelService;

	public ChannelService getChannelService() {
		return channelService;
	}

	public void setChannelService(ChannelService channelService) {
		this.channelService = channelService;
	}

	public NodeDTO hydrateNode(INodeFilter filter)
			throws ApplicationException, ValidationException {
		return hydrateNode(filter.getId(), filter.getDepth());
	}

	/**
	 * Depth is discarded here; the associated channels always form one flat level under the item.
	 */
	public NodeDTO hydrateNode(String guid, int depth)
			throws ApplicationException, ValidationException {

		// we are ignoring depth and trying to get the associated
		// channels

		return hydrateNode(guid);
	}

	public NodeDTO hydrateNode(String guid) throws ApplicationException,
			ValidationException {
		NodeDTO parent;
		BaseVCMServiceImpl vcmServices = null;

		List channels = null;

		vcmServices = new ContentInstanceService();
		boolean isInstanceOfContentItem = true;

		// A managed object that is not a ContentItem makes this cast throw ClassCastException; a
		// null result passes through and is handled below.
		ContentItem ci = (ContentItem) vcmServices
				.getManagedObjectByGuid(guid);
		// The node is always created and returned, so an unknown GUID yields a node carrying only
		// its id, with no name and no children.
		parent = new ContentInstanceNodeDTO();
		parent.setId(guid);

		if (ci != null) {
			
			channels = ((ContentInstanceService) vcmServices)
					.getAssociatedChannels(ci);

			if (ci instanceof ContentInstance) {
				parent.setName("Content Item");
			} else {
				parent.setName("Static File");
			}// end-if

			// Only a null list counts as no channels; an empty list still sets hasChildren to true
			// while adding no child.
			if (channels != null) {
				parent.setHasChildren(true);
				for (Iterator i = channels.iterator(); i.hasNext();) {
					Channel item = (Channel) i.next();
					parent.addChild(this.getChannelService().channelToNode(item));
				}
			} else {
				logger.warn("No valid channels with this content instance");
			}

		} else {
			logger.warn("Invalid GUID? Null CI " + guid);
		}
		return parent;
	}
}
