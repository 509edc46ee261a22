package com.garderen.wcm.hierarchy.service.impl;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentItem;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.hierarchy.dto.ContentInstanceNodeDTO;
import com.garderen.wcm.hierarchy.dto.NodeDTO;
import com.garderen.wcm.hierarchy.service.INodeBuilder;
import com.garderen.wcm.hierarchy.service.INodeFilter;
import com.garderen.wcm.hierarchy.service.vcm.BaseVCMServiceImpl;
import com.garderen.wcm.hierarchy.service.vcm.ContentInstanceService;

/**
 * Lists the associated taxonomy nodes for a content item, ignoring depth. The name is always
 * "Content Item", whatever kind of item it is.
 */
public class NodeBuilderContentClassificationImpl 
	extends BaseNodeBuilderClassificationImpl	implements INodeBuilder {

	private final static ContextLogger logger = LoggingManager
			.getContextLogger(NodeBuilderContentClassificationImpl.class);

	// TODO - as we put in more types of Content, this needs to go away.
	private BaseVCMServiceImpl services = new ContentInstanceService();

	/**
	 * Hydrate the input GUID to this depth.
	 * 
	 * @param filter
	 * @return NodeDTO the Data transfer object for the node branch
	 */

	public NodeDTO hydrateNode(INodeFilter filter) throws ApplicationException,
			ValidationException {

		return hydrateNode(filter.getId(), filter.getDepth());
	}

	public NodeDTO hydrateNode(String guid, int depth)
			throws ApplicationException, ValidationException {
		// we are ignoring depth and trying to get active associated
		// categories/taxonomies

		return hydrateNode(guid);
	}

	public NodeDTO hydrateNode(String guid) throws ApplicationException,
			ValidationException {
		NodeDTO parent;

		// Set up before the lookup, so even a guid that resolves to nothing returns a named node
		// carrying that guid.
		parent = new ContentInstanceNodeDTO();
		parent.setId(guid); 
		parent.setName("Content Item");

		ContentItem ci = (ContentItem) services
				.getManagedObjectByGuid(guid);
		
		if (ci != null) {
			String[] classifications = null;
			try {

				// Instead of navigating in a physical category tree, we will
				// get only the associated and enabled categories.
				classifications = ((ContentInstanceService) services)
						.getAssociatedClassifications(ci);

			} catch (AuthorizationException e) {

				logger.error(e.getMessage(), e);
			}

			// When there are no classifications, or the call was not authorized, the node has no
			// children and hasChildren is not set.
			if (classifications != null && classifications.length > 0) {
				parent.setHasChildren(true);
				for (int cnt = 0; cnt < classifications.length; cnt++) {
					String classification = classifications[cnt];
					parent.addChild(getTaxonomyNodeByPath(classification));
				}
				
			} else {
				logger.warn("No valid taxonomies with this content instance");
			}

		} else {
			logger.warn("Invalid GUID? Null CI " + guid);
		}
		return parent;
	}

}
