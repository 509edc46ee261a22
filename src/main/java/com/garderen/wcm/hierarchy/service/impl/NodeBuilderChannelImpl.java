/*
 * Routes node requests to the injected ChannelNodeWalker, which must be set before any hydrateNode
 * call. A null, empty or "0" GUID asks for the synthetic root, whose children are the sites. Any
 * other GUID is hydrated from the site or channel it names.
 */
package com.garderen.wcm.hierarchy.service.impl;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.wcm.hierarchy.dto.NodeDTO;
import com.garderen.wcm.hierarchy.service.INodeBuilder;
import com.garderen.wcm.hierarchy.service.INodeFilter;

public class NodeBuilderChannelImpl implements INodeBuilder {

	private ChannelNodeWalker channelNodeWalker;

	public ChannelNodeWalker getChannelNodeWalker() {
		return channelNodeWalker;
	}

	public void setChannelNodeWalker(ChannelNodeWalker channelNodeWalker) {
		this.channelNodeWalker = channelNodeWalker;
	}

	/**
	 * Hydrate the input GUID to this depth.
	 * 
	 * @param filter
	 * @return NodeDTO the Data transfer object for the node branch
	 * @throws ValidationException
	 * @throws ApplicationException
	 */

	public NodeDTO hydrateNode(INodeFilter filter)
			throws ApplicationException, ValidationException {
		return branchNodeBuilder(filter.getId(), filter.getDepth(), filter.canAssociateRootLevels());
	}

	public NodeDTO hydrateNode(String guid) throws ApplicationException,
			ValidationException {
		// Without an explicit depth, a depth of 1 is used.
		return hydrateNode(guid, 1);
	}

	public NodeDTO hydrateNode(String guid, int depth)
			throws ApplicationException, ValidationException {
		// Only the filter overload passes canAssociate through; on this path root-level sites are
		// never marked as associable.
		return branchNodeBuilder(guid, depth, false);
	}
	
	private NodeDTO branchNodeBuilder(String guid, int depth, boolean canAssociate) 
		throws ApplicationException, ValidationException {
		NodeDTO parent = null;
		// "0" is matched ignoring case because the walker gives the synthetic root the id "0", so
		// a client that sends back the root's id gets the root again.
		if (guid != null && guid.length() > 0 && !guid.equalsIgnoreCase("0")) {
			parent = this.getChannelNodeWalker().getNodeByGuid(guid, depth);
		} else {
			parent = this.getChannelNodeWalker().getRootNode(depth, canAssociate);
		}

		return parent;
	}

}
