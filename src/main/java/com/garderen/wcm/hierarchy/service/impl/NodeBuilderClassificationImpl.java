package com.garderen.wcm.hierarchy.service.impl;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.hierarchy.dto.NodeDTO;
import com.garderen.wcm.hierarchy.service.INodeBuilder;
import com.garderen.wcm.hierarchy.service.INodeFilter;

/*
 * The root object in the directory is NOT a taxonomy object, but a make-believe
 * object.
 * 
 */
public class NodeBuilderClassificationImpl extends
		BaseNodeBuilderClassificationImpl implements INodeBuilder {

	private final static ContextLogger logger = LoggingManager
			.getContextLogger(NodeBuilderClassificationImpl.class);

	/**
	 * Hydrate the input GUID to this depth.
	 * 
	 * @param filter
	 * @return NodeDTO the Data transfer object for the node branch
	 */

	public NodeDTO hydrateNode(INodeFilter filter)
			throws ApplicationException, ValidationException {

		return hydrateNode(filter.getId(), filter.getDepth());
	}

	/**
	 * A null, empty or "0" guid (in any letter case) asks for the root. An AuthorizationException
	 * is logged and null is returned.
	 */
	public NodeDTO hydrateNode(String guid, int depth)
			throws ApplicationException, ValidationException {
		NodeDTO parent = null;
		try {
			if (guid != null && guid.length() > 0 && !guid.equalsIgnoreCase("0")) {
				parent = this.getNodeByGuid(guid, depth);
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug("Running lookup on getRootNode as " );
				}
				parent = this.getRootNode(depth);
			}
		} catch (AuthorizationException e) {
			logger.error(e);
		}
		
		return parent;
	}

	public NodeDTO hydrateNode(String guid) throws ApplicationException,
			ValidationException {

		// Default depth of one level.
		return hydrateNode(guid, 1);
	}

}
