package com.garderen.wcm.hierarchy.service.impl;

import com.garderen.as.client.common.ProjectData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Project;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.XMLEscapes;
import com.garderen.wcm.hierarchy.dto.NodeDTO;
import com.garderen.wcm.hierarchy.dto.NodeDataDTO;
import com.garderen.wcm.hierarchy.dto.ProjectNodeDTO;
import com.garderen.wcm.hierarchy.service.INodeBuilder;
import com.garderen.wcm.hierarchy.service.vcm.ProjectService;

import java.util.Iterator;
import java.util.List;

/**
 * Implementation of all Node Builder methods for Project
 */
public abstract class BaseNodeBuilderProjectImpl implements INodeBuilder {

	private static final ContextLogger logger = LoggingManager.getContextLogger(BaseNodeBuilderProjectImpl.class);
	protected ProjectService projectService = new ProjectService();
	/**
	 * Set by both getRootNode and getNodeByGuid, so levels always count from the node where the
	 * last of those calls started.
	 */
	protected int maxDepth;

	/**
	 * For example, getRootNode(3) puts top projects at level 1, their sub-projects at level 2 and
	 * the next ones at level 3. Top-level projects named system, in any case, are left out.
	 */
	public NodeDTO getRootNode(int depth) throws ApplicationException,
			ValidationException, AuthorizationException {
		// start the hydration at root
		NodeDTO parent = new NodeDTO();

		maxDepth = depth;
		parent.setMaxDepth(depth);
		parent.setLevel(0);
		parent.setParentId("0");
		parent.setId("0");
		parent.setType("Root");
		parent.setName("null object");
		parent.setAuthorized(true);

		// get all Root projects
		List list = projectService.getTopLevelProjects();
		if (list != null) {
			Iterator it = list.iterator();
			while (it.hasNext()) {
				Project project = (Project) it.next();
				if (logger.isDebugEnabled()) {
					logger.debug("BaseNodeBuilderProjectImpl.getRootNode(): next Project: "
									+ project.getProjectData().getName());
				}

				if (!project.getProjectData().getName().equalsIgnoreCase("system")) {
					NodeDTO childNode = getProjectNode(project, depth - 1);
					// The level is forced to 1 here because getProjectNode does not set the level
					// of the node it returns.
					childNode.setLevel(1);
					childNode.setMaxDepth(maxDepth);
					parent.addChild(childNode);
				}
			}
			parent.setHasChildren(true);
		}
		return parent;
	}

	/**
	 * Resets maxDepth to depth, so direct children of the requested node get level 1. The node's
	 * own level is not set here.
	 */
	public NodeDTO getNodeByGuid(String guid, int depth)
			throws ApplicationException, ValidationException,
			AuthorizationException {
		if (logger.isDebugEnabled()) {
			logger.debug("BaseNodeBuilderProjectImpl.getNodeByGuid(): Running Hydrate on " + guid + "," + depth);
		}
		NodeDTO parent = null;
		// set maxDepth variable here
		maxDepth = depth;

		Project mo = (Project) projectService.findById(guid);

		parent = getProjectNode(mo, depth);
		parent.setMaxDepth(depth);
		return parent;
	}

	/**
	 * Helper function to recurse over child projects of a specific node
	 * 
	 * @param in
	 *            Project to pull projectfolder-children out of
	 * @param depth
	 *            Number of recursions to traverse
	 * @return NodeDTO representing this project into with proper maps set
	 */
	public NodeDTO getProjectNode(Project in, int depth)
			throws ApplicationException, ValidationException,
			AuthorizationException {
		// first create a direct transforming of the MO into a NodeDTO
		NodeDTO outNode = projectToNode(in);

		// if max depth has been reached, do NOT recurse on children nodes... but only if user
		// can read object
		if ((depth > 0) && (outNode.canRead())){
			// Sub-projects are listed only for readable projects with depth left. depth 1 maps the
			// children without looking further down.
			List projects = projectService.getSubProjects(in);
			if (projects != null) {
				Iterator projIterator = projects.iterator();
				while (projIterator.hasNext()) {
					NodeDTO childNode = null;
					if (depth == 1)
						childNode = projectToNode((Project) projIterator.next());
					else
						childNode = getProjectNode((Project) projIterator.next(), depth - 1);
					// Level is maxDepth minus the remaining depth plus one. With maxDepth 3,
					// children found at depth 2 get level 2.
					childNode.setLevel(maxDepth - depth + 1);
					childNode.setMaxDepth(maxDepth);
					outNode.addChild(childNode);
				}
			}
		}
		return outNode;
	}

	/**
	 * Use this method to convert a single ProjectFolder to a Node. NO
	 * PROPERTIES are mapped aside from ID, Description, Name and capabilities
	 * from the Underlying ProjectFolderdata MO!
	 * 
	 * @param in
	 *            - VIgnetteProjectFolderData
	 * @return Node representation
	 */
	public NodeDTO projectToNode(Project in) throws ApplicationException,
			ValidationException, AuthorizationException {
		// first create a project node that represents it
		NodeDTO projectNode = new ProjectNodeDTO();
		projectNode.setType("Project");

		// MAPPING HAPPENS HERE
		ProjectData inCData = in.getProjectData();
		projectNode.setId(inCData.getId().getId());
		NodeDataDTO nodeDetail = projectNode.getNodeData();

		if ((inCData != null) && (nodeDetail != null)) {
			// Only the name is XML-escaped; the description is stored as given.
			String escapedProjName = XMLEscapes.escapeXML(inCData.getName(), 255);
			if (logger.isDebugEnabled()) {
				logger.debug("Project '" + inCData.getName() + "' with XML escapes: '" + escapedProjName + "'");
			}

			projectNode.setName(escapedProjName);
			projectNode.setDescription(inCData.getDescription());
			projectNode.setNodeData(nodeDetail);
		}

		// Determine if this project has sub-items
		int subProjCount = 0;
		// Capabilities are loaded before canRead is asked. The child count is fetched only for
		// readable projects, and on an authorization failure the count stays 0, so hasChildren
		// stays false.
		try {
			// this loads capabilities
			projectNode.setCapabilities(projectService.getAuthorizedCapabilitiesNameList(in));
			// get counts
			if (projectNode.canRead())
				subProjCount = projectService.countSubChildren(in);
		} catch (AuthorizationException exception) {
			if (logger.isDebugEnabled()) {
				logger.debug("subProject" + projectNode.getName()
						+ "is not authorized\n" + exception.getMessage());
			}
		}
		if (subProjCount > 0) {
			if (logger.isDebugEnabled()) {
				logger.debug("input project has subprojects "
						+ projectNode.getName() + ", #=" + subProjCount);
			}
			projectNode.setHasChildren(true);
		}

		return projectNode;
	}
}
