package com.garderen.wcm.hierarchy.service.impl;

import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.Project;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.hierarchy.dto.ContentTypeNodeDTO;
import com.garderen.wcm.hierarchy.dto.NodeDTO;
import com.garderen.wcm.hierarchy.dto.NodeDataDTO;
import com.garderen.wcm.hierarchy.dto.ProjectNodeDTO;
import com.garderen.wcm.hierarchy.service.INodeBuilder;
import com.garderen.wcm.hierarchy.service.vcm.ContentTypeService;
import com.garderen.wcm.hierarchy.service.vcm.ProjectService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds a tree of content type definitions grouped by project folder under
 * /System/AppSvcs/ObjectTypes/ContentType. Instances hold state: maxDepth is written by
 * getRootNode and read by later calls on the same instance.
 */
public abstract class BaseNodeBuilderContentTypeImpl implements INodeBuilder {

	private static final ContextLogger logger = LoggingManager.getContextLogger(BaseNodeBuilderContentTypeImpl.class);
	protected ContentTypeService contentTypeService = new ContentTypeService();
	protected ProjectService projectService = new ProjectService();
	/**
	 * Stays 0 until getRootNode runs. Node levels are derived from it minus the remaining depth.
	 */
	protected int maxDepth;
	/**
	 * For each of these arrays, null disables that check. An empty array lets nothing through for
	 * sites and classes, and excludes nothing for containers.
	 */
	protected String[] allowedSiteNames;
	protected String[] allowedClassNames;
	protected String[] disallowedContainerNames;
	

	public String[] getAllowedSiteNames() {
		return allowedSiteNames;
	}

	public void setAllowedSiteNames(String[] name) {
		allowedSiteNames = name;
	}

	public String[] getAllowedClassNames() {
		return allowedClassNames;
	}

	public void setAllowedClassNames(String[] allowedClassNames) {
		this.allowedClassNames = allowedClassNames;
	}

	public String[] getDisallowedContainerNames() {
		return disallowedContainerNames;
	}

	public void setDisallowedContainerNames(String[] disallowedContainerNames) {
		this.disallowedContainerNames = disallowedContainerNames;
	}

	/**
	 * The root is a synthetic level-0 node with id "0". If the ContentType project cannot be
	 * found, the bare root is returned and only an error is logged.
	 */
	public NodeDTO getRootNode(int depth) throws ApplicationException, ValidationException, AuthorizationException {
		// start the hydration at ContentType Project Root
		NodeDTO parent = new ProjectNodeDTO();
		maxDepth = depth;
		parent.setMaxDepth(depth);
		parent.setLevel(0);
		parent.setParentId("0");
		parent.setId("0");
		parent.setType("Root");
		parent.setName("null object");
		parent.setAuthorized(true);
		Project rootProject = Project.findProjectByPath("/System/AppSvcs/ObjectTypes/ContentType");
		if (rootProject != null) {
			if (logger.isDebugEnabled()) {
				logger.debug("Project lives here: " + rootProject.getProjectData().getProjectPath());
			}
			parent = fillSubProjects(parent, rootProject, depth);
			if (logger.isDebugEnabled()) {
				logger.debug("Final NodeDTO  " + parent.toString());
			}
		} else {
			logger.error("Invalid Project Root for CTDs! /System/AppSvcs/ObjectTypes/ContentType");
		}
		return parent;
	}

	/**
	 * Level is maxDepth minus depth, using the maxDepth from this instance's last getRootNode
	 * call. For example, maxDepth 4 and depth 2 give level 2. Unknown GUIDs return null.
	 */
	public NodeDTO getNodeByGuid(String guid, int depth) throws ApplicationException, ValidationException,
			AuthorizationException {
		// start the hydration at at specific Project's GUID
		NodeBuilderProjectImpl projNodeBuilder = new NodeBuilderProjectImpl();
		Project thisProj = (Project) projectService.findById(guid);
		// invalid GUID!
		if (thisProj == null) {
			logger
					.error("Invalid GUID for Project " + guid);
			return null;
		}
		NodeDTO parent = projNodeBuilder.projectToNode(thisProj);
		parent.setMaxDepth(maxDepth);
		parent.setLevel(maxDepth - depth);
		if (logger.isDebugEnabled()) {
			logger.debug("BaseNodeBuilderContentTypeImpl.getNodeByPath(): Running Hydrate on " + guid + "," + depth);
			logger.debug("getNodeByGuid: level=" + parent.getLevel() + " on project "
					+ thisProj.getProjectData().getName());
		}
		parent = fillSubProjects(parent, thisProj, depth);
		return parent;
	}

	/**
	 * Fill any CTDs within the Project
	 * 
	 * @param parent
	 *            node to create and add CTDs into
	 * @param inProj
	 *            project to get CTDs from
	 * @return NodeDTO
	 * @throws ValidationException
	 * @throws ApplicationException
	 * @throws AuthorizationException 
	 */
	public NodeDTO fillContentTypesInProject(NodeDTO parent, Project inProj) throws ApplicationException,
			ValidationException, AuthorizationException {
		if (logger.isDebugEnabled()) {
			logger.debug("fillContentTypesInProject at path=" + inProj.getProjectData().getProjectPath());
		}
		List ctdList = contentTypeService.getContentTypesInProject(inProj);
		if (ctdList != null) {
			boolean hasCTDs = false;
			Iterator ctdIterator = ctdList.iterator();
			while (ctdIterator.hasNext()) {
				if (hasCTDs == false) {
					hasCTDs = true;
				}
				ContentType item = (ContentType) ctdIterator.next();
				if (logger.isDebugEnabled()) {
					logger.debug("looping through CTDs in project " + item.getName());
				}
				// check against the AllowedSite Name
				boolean isInSite = false;
				// Every allowed site is tested. A match only sets the flag, so later names are
				// still checked and logged.
				for (int i = 0; (null != getAllowedSiteNames()) && (i < getAllowedSiteNames().length); i++) {
					if (contentTypeService.checkCTDInSite(getAllowedSiteNames()[i], item)) {
						isInSite = true;
						if (logger.isDebugEnabled()) {
							logger.debug("Matched " + item.getName() + " as a member of  "
									+ getAllowedSiteNames()[i]);
						}
					}
				}
				// When the site list is set, only content types matching at least one site name
				// pass.
				if ((null != getAllowedSiteNames()) && (!isInSite))
					continue;

				// check against ALLOWED AllowedClassName
				boolean isOfClass = false;
				for (int i = 0; ((null != getAllowedClassNames()) && (i < getAllowedClassNames().length)); i++) {
					if (contentTypeService.checkCTDClassName(getAllowedClassNames()[i], item)) {
						isOfClass = true;
						if (logger.isDebugEnabled()) {
							logger.debug("Matched " + item.getName() + " as a class of "
									+ getAllowedClassNames()[i]);
						}
					}
				}
				// The class filter runs after the site filter, so a content type must pass both.
				if ((null != getAllowedClassNames()) && (!isOfClass))
					continue;

				NodeDTO itemDTO = contentTypeToNode(item);
				// set to the same level as the current working level of this
				// method
				itemDTO.setLevel(parent.getLevel() + 1);
				itemDTO.setMaxDepth(maxDepth);
				itemDTO.setParentId(parent.getId());
				itemDTO.setHasChildren(false);
				if (logger.isDebugEnabled()) {
					logger.debug("fillContentTypesInProject adding node=" + itemDTO.getName() + " at level "
							+ (parent.getLevel() + 1));
				}
				// add child
				parent.addChild(itemDTO);
			}
			if (hasCTDs == true)
				parent.setHasChildren(true);
		}
		return parent;
	}

	/**
	 * Populates a Parent NodeDTO with Children NodeDTOs by recursively diving
	 * into Project Folder structures
	 * 
	 * @param parent
	 *            NodeDTO to populate
	 * @param inProj
	 *            Underlying JavaBean Project object
	 * @param depth
	 *            maximum depth of recursion
	 * @return Populated NodeDTO
	 * @throws ValidationException
	 * @throws ApplicationException
	 * @throws AuthorizationException 
	 */
	public NodeDTO fillSubProjects(NodeDTO parent, Project inProj, int depth) throws ValidationException,
			ApplicationException, AuthorizationException {
		// end case
		if (logger.isDebugEnabled()) {
			logger.debug("fillSubProjects running to a depth of " + depth);
		}
		// Negative depth ends recursion before anything is added. A call with depth 0 still adds
		// this project's content types and its sub-project nodes, but those sub-projects' own
		// calls return them unfilled. Example: getRootNode(2) yields content types at levels 1 to
		// 3 and projects at levels 1 to 3, with the level-3 projects left empty.
		if (depth < 0)
			return parent;
		// get CTDs defined directly within this project
		parent = fillContentTypesInProject(parent, inProj);

		// click on the folders within the current Project as well
		// get all sub projects from the start internal project
		List list = projectService.getSubProjects(inProj);
		if (list != null) {
			Iterator it = list.iterator();
			// loop over every sub project that might be under it definition
			NodeBuilderProjectImpl projNodeBuilder = new NodeBuilderProjectImpl();
			while (it.hasNext()) {
				Project proj = (Project) it.next();
				String path = proj.getProjectData().getProjectPath();
				// check for exclusions
				boolean skipProject = false;
				// Each disallowed name is appended to the ContentType root path and compared
				// exactly and case-sensitively with the sub-project's full path.
				for (int i = 0; ((null != path) && (null != disallowedContainerNames) && (i < disallowedContainerNames.length)); i++) {
					if (path.equals("/System/AppSvcs/ObjectTypes/ContentType/" + disallowedContainerNames[i])) {
						skipProject = true;
						if (logger.isDebugEnabled()) {
							logger
									.debug("Skipping project folder " + path);
						}
					}
				}
				if (logger.isDebugEnabled()) {
					logger.debug("BaseNodeBuilderContentTypeImpl.fillSubProjects(): next CTD Project: "
							+ proj.getProjectData().getName());
				}

				// exclude ROOT PROJECT
				// path is excluded if it is in disallowedContainerNames list OR
				// path is a Root definition Project!
				if ((null != path) && (!skipProject)
						&& (!path.equalsIgnoreCase("/System/AppSvcs/ObjectTypes/ContentType"))) {
					// Projects with a null path, an excluded path, or the ContentType root path
					// itself (in any case) are not added.
					NodeDTO childNode = projNodeBuilder.projectToNode(proj);
					childNode.setMaxDepth(maxDepth);
					// At the root call depth equals maxDepth, so direct sub-projects land on level
					// 1 and each recursion adds one.
					childNode.setLevel(maxDepth - depth + 1);
					childNode.setCanAssociate(false);
					if (logger.isDebugEnabled()) {
						logger.debug("fillSubProjects** going to a depth of " + (depth - 1) + " at path="
								+ path);
					}
					childNode = fillSubProjects(childNode, proj, depth - 1);
					if (logger.isDebugEnabled()) {
						logger.debug("fillSubProjects: new child node added: setting level to "
								+ childNode.getLevel() + " named " + childNode.getName()
								+ " with children? " + childNode.hasChildren());
					}
					// add child node
					parent.addChild(childNode);
				}
				if (parent.hasChildren() != true)
					parent.setHasChildren(true);
			}
		}
		return parent;
	}

	/**
	 * Use this method to grab a CTD and transform it into a NodeDTO
	 * 
	 * @param ctd -
	 *            CTD to transform
	 * @return ctdNode
	 * @throws ApplicationException
	 * @throws ValidationException
	 * @throws AuthorizationException 
	 */
	public NodeDTO contentTypeToNode(ContentType ctd) throws ApplicationException, ValidationException, AuthorizationException {
		// The node id is the name from the type data. The content management id travels in extras
		// under contentTypeVCMId.
		NodeDTO ctdNode = new ContentTypeNodeDTO();
		ctdNode.setType("ContentType");
		ctdNode.setName(ctd.getName());
		ctdNode.setId(ctd.getData().getName());
		Map extraMap = new HashMap();
		extraMap.put("contentTypeVCMId", ctd.getContentManagementId().getId());
		ctdNode.setExtras(extraMap);
		if (logger.isDebugEnabled()) {
			logger.debug("Found content type data " + ctd.getName() + " id=" + ctd.getId().getId());
		}
		NodeDataDTO nodeDetail = ctdNode.getNodeData();
		ctdNode.setNodeData(nodeDetail);
		ObjectTypeData inCData = ctd.getData();
		if (inCData != null) {
			ctdNode.setDescription(inCData.getDescription());
		}
		// An authorization failure leaves the node without capabilities and is logged only at
		// debug level. The node is still returned.
		try {
			ctdNode.setCapabilities(contentTypeService.getAuthorizedCapabilitiesNameList(ctd));
		} catch (AuthorizationException exception) {
			if (logger.isDebugEnabled()) {
				logger.debug("subCTD" + ctdNode.getName()
						+ "is not authorized\n" + exception.getMessage());
			}
		}
		// CTD can't have children, so don't go further
		ctdNode.setHasChildren(false);
		return ctdNode;
	}

}
