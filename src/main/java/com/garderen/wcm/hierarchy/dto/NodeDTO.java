package com.garderen.wcm.hierarchy.dto;

import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.hierarchy.service.INode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * NodeDTO represents a generic node in the repository hierarchy.
 */
public class NodeDTO implements Serializable, INode, Comparator,
		Comparable {
	
	private static final long serialVersionUID = 8420802702534054834L;
	
	protected static ContextLogger logger = LoggingManager
			.getContextLogger(NodeDTO.class);
	
	protected String id;

	protected String name;

	protected String parentId;

	protected String type;

	protected String url;

	protected String description;

	protected String rootId;

	protected boolean isRoot;

	protected boolean authorizedForRead;

	protected String publishStatus;

	protected String approvalStatus;

	protected boolean activeStatus;

	// boolean has this object already been authorized.
	protected boolean isAuthorized;

	/**
	 * Read only by the base getToolTip; subclasses that override getToolTip ignore this field.
	 */
	protected String toolTip = "";

	// to hold extra data in a name value pair.
	protected Map extras = null;

	// user capabilities for this node.
	protected List capabilities;

	// to hold the Bread crumb information.
	private String breadCrumbPath;

	protected int order;

	protected int level = 0;

	/**
	 * Copied unchanged from parent to child, while level grows by one per generation.
	 */
	protected int maxDepth = 1;

	protected Locale locale;

	protected NodeDataDTO nodeData;

	protected List children;

	protected boolean hasChildren = false;

	/**
	 * These flags back the base association checks; subclasses that test capabilities instead
	 * ignore them.
	 */
	protected boolean canAssociate = true;

	protected boolean canDisassociate = false;

	public NodeDTO(String guid, String name) {
		// Assigns the field directly, so the setId debug trace is not written.
		this.id = guid;
		this.name = name;
		initData();
	}

	/**
	 * Base constructor that all node child classes can build from.
	 */

	public NodeDTO(NodeDTO parentDTO) {
		// parentDTO must not be null. Capabilities and locale are not copied here; addChild fills
		// in the locale later.
		setMaxDepth(parentDTO.getMaxDepth());
		setParentId(parentDTO.getId());
		setRootId(parentDTO.getRootId());
		// A child of a level-2 node gets level 3.
		setLevel(parentDTO.getLevel() + 1);

		// The child gets its own NodeDataDTO with isNew false and shares only the parent's
		// parentObject reference.
		NodeDataDTO nd = new NodeDataDTO();
		NodeDataDTO inNodeDataDTO = parentDTO.getNodeData();
		if (inNodeDataDTO != null) {
			Object parentObject = inNodeDataDTO.getParentObject();
			if (parentObject != null) {
				nd.setParentObject(parentObject);
			}
		}
		// Because nodeData is set here, the initData call in the subclass constructor keeps this
		// instance.
		setNodeData(nd);
	}

	public NodeDTO() {
		initData();
	}

	protected void initData() {
		// Creates node data only when missing, so repeated calls keep the existing instance.
		NodeDataDTO nd = getNodeData();
		if (nd == null) {
			nd = new NodeDataDTO();
			setNodeData(nd);
		}
	}

	/**
	 * Returns the node's ID.
	 * 
	 * @return String
	 */
	public String getId() {
		return id;
	}

	public void setId(String nodeId) {
		this.id = nodeId;

		// this is helpful during debugging, e.g. to diagnose id conflicts.
		if (logger.isDebugEnabled()) {
			logger.debug("GUID is " + id);
		}
	}

	/**
	 * Returns the node's root ID.
	 * 
	 * @return String
	 */
	public String getRootId() {
		return rootId;
	}

	public void setRootId(String rootId) {
		this.rootId = rootId;
	}

	public String getName() {
		return name;
	}

	public void setName(String nodeName) {
		this.name = nodeName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String nodeDescription) {
		this.description = nodeDescription;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getApprovalStatus() {
		return approvalStatus;
	}

	public void setApprovalStatus(String nodeApprovalStatus) {
		this.approvalStatus = nodeApprovalStatus;
	}

	public String getPublishingStatus() {
		return publishStatus;
	}

	public void setPublishingStatus(String publishStatus) {
		this.publishStatus = publishStatus;
	}

	public boolean getActiveStatus() {
		return activeStatus;
	}

	public void setActiveStatus(boolean nodeActiveStatus) {
		this.activeStatus = nodeActiveStatus;
	}

	public NodeDataDTO getNodeData() {
		return nodeData;
	}

	public void setNodeData(NodeDataDTO nodeData) {
		this.nodeData = nodeData;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public List getChildren() {
		return children;
	}

	public void setChildren(List children) {
		this.children = children;
	}

	public boolean hasChildren() {
		return hasChildren;
	}

	public void setHasChildren(boolean hasChildren) {
		this.hasChildren = hasChildren;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isAuthorized() {
		return isAuthorized;
	}

	public void setAuthorized(boolean isAuthorized) {
		this.isAuthorized = isAuthorized;
	}

	public int getMaxDepth() {
		return maxDepth;
	}

	public void setMaxDepth(int maxDepth) {
		this.maxDepth = maxDepth;
	}

	public String getClosedFolderIcon() {
		// Nodes that do not override the icon getters have no icon.
		return null;
	}

	public String getOpenFolderIcon() {
		return null;
	}

	public String getToolTip() {
		return toolTip;
	}

	public void setToolTip(String toolTip) {
		this.toolTip = toolTip;
	}

	public Map getExtras() {
		return extras;
	}

	public void setExtras(Map extras) {
		this.extras = extras;
	}

	public List getCapabilities() {
		return capabilities;
	}

	public void setCapabilities(List capabilities) {
		// Stores the given list itself; ClassificationNodeDTO passes one list to all its children.
		this.capabilities = capabilities;
	}

	public String getBreadCrumbPath() {
		return breadCrumbPath;
	}

	public void setBreadCrumbPath(String breadCrumbPath) {
		this.breadCrumbPath = breadCrumbPath;
	}

	/**
	 * Can read node contents. All node types are unprotected unless the
	 * subclasses override this method.
	 * 
	 * @return Boolean true if the node can be read
	 */
	public boolean canRead() {
		return true;
	}

	public boolean canEdit() {
		return true;
	}

	public boolean canDeleteAssociation() {
		return canDisassociate;
	}

	public void setCanDisassociate(boolean canDisassociate) {
		this.canDisassociate = canDisassociate;
	}

	public boolean canCreateAssociation() {
		return canAssociate;
	}

	public void setCanAssociate(boolean canAssociate) {
		this.canAssociate = canAssociate;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public Locale getLocale() {
		return locale;
	}

	/**
	 * Add a child to this node.
	 * 
	 */
	public void addChild(NodeDTO child) {
		// A null child is ignored.
		if (child == null) {
			if (logger.isDebugEnabled()) {
				logger.debug("Trying to add a null child to a node");
			}
			return;
		}
		if (children == null) {
			children = new ArrayList();
		}

		// Parent id, root id and locale are filled in only when the child has none, so values set
		// by the NodeDTO(NodeDTO) constructor are kept. Duplicates are not checked, and
		// hasChildren is not updated.
		if (child.getParentId() == null) {
			child.setParentId(id);
		}

		if (child.getRootId() == null) {
			child.setRootId(rootId);
		}
		
		if (child.getLocale()==null && locale!=null) {
			// set the locale from parent to child
			child.setLocale(locale);
		}

		children.add(child);
	}

	/**
	 * Add a child to this node
	 */
	public void addChild(int index, NodeDTO child) {
		// Unlike addChild(NodeDTO), this fills in no parent id, root id or locale.
		if (children == null) {
			children = new ArrayList();
		}

		// An out-of-range index inserts before the last element. With 3 children, index 7 lands at
		// position 2; with none, at position 0.
		if (index >= 0 && index <= children.size()) {
			children.add(index, child);
		} else {
			// we add the child just before the last element.
			children.add(Math.max(children.size() - 1, 0), child);
		}
	}

	/**
	 * Returns true if the given capability is available for this Node and false
	 * if it is not.
	 * 
	 * @param sCapability String The capability name to check for.
	 * @return Boolean
	 */
	public boolean hasCapability(String sCapability) {
		// Exact, case-sensitive match; a null list means no capabilities.
		if (capabilities == null) {
			return false;
		} else {
			return capabilities.contains(sCapability);
		}
	}

	/**
	 * A static method to turn an array of strings containing GUIDs into a
	 * collection of nodes.
	 * 
	 * @param ids The array of strings
	 * @return NodeDTO The root NodeDTO with children added.
	 */
	public static NodeDTO arrayToNode(String[] ids) {
		// ids must not be null. Children get parent id "0" and a null root id, because the root's
		// rootId is never set.
		NodeDTO newNode = new NodeDTO();
		newNode.setId("0");
		newNode.setName("Anonymous Root Node");
		// An empty array leaves hasChildren false and getChildren null.
		if (ids.length > 0) {
			newNode.setHasChildren(true);
		}

		for (int i = 0; i < ids.length; i++) {
			NodeDTO childNode = new NodeDTO();
			childNode.setId(ids[i]);
			childNode.setName("Anonymous Related Item Node");
			newNode.addChild(childNode);
		}
		return newNode;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("NodeDTO[");
		buf.append("id=");
		buf.append(id);
		buf.append(",name=");
		buf.append(name);
		buf.append(",type=");
		buf.append(type);
		buf.append(",hasChildren? ");
		buf.append(hasChildren);
		buf.append("]");
		return buf.toString();
	}

	// implementing methods from interfaces

	/**
	 * Equality checks the IDs of the nodes.
	 * 
	 * @param inObject
	 * @return boolean.
	 */
	public boolean equals(Object inObject) {
		// Equality uses ids only. A non-INode argument throws ClassCastException. A node with a
		// null id equals no node, not even itself.
		INode inNode = (INode) inObject;
		if (null != inNode && null != this.id) {
			return this.id.equals(inNode.getId());
		}
		return false;
	}

	/**
	 * A standard compare to, used to sort nodes by name.
	 * 
	 * @param first
	 * @param second
	 * @return int
	 */
	public int compare(Object first, Object second) {
		INode nodeA = (INode) first;
		INode nodeB = (INode) second;

		// Case-insensitive name order; a null name on either side compares as equal.
		if (nodeA.getName() == null || nodeB.getName() == null) {
			return 0;
		} else {
			return nodeA.getName().compareToIgnoreCase(nodeB.getName());
		}
	}

	/**
	 * A standard compareTo, used to sort nodes by name
	 * 
	 * @param other
	 * @return int
	 */
	public int compareTo(Object other) {
		INode nodeA = (INode) other;
		// Same rule as compare: a null name on either side returns 0.
		if (nodeA.getName() == null || getName() == null) {
			return 0;
		} else {
			return getName().compareToIgnoreCase(nodeA.getName());
		}
	}

	/**
	 * Sort the list of children this node has alphabetically by name.
	 * 
	 */
	public void sortChildren() {
		if (children == null) {
			return;
		}
		// Relies on compareTo, so every child must be an INode.
		Collections.sort(children);
	}

	public boolean isRoot() {
		return isRoot;
	}

	public void setIsRoot(boolean isRoot) {
		this.isRoot = isRoot;
	}

	public void setAuthorizationForRead(boolean authorizeForRead) {
		this.authorizedForRead = authorizeForRead;
	}

	public boolean isAuthorizedForRead() {
		return this.authorizedForRead;
	}

}
