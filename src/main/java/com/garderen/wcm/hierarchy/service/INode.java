package com.garderen.wcm.hierarchy.service;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * <b>INode Interface</b>
 * <p>
 * Defines the core hierarchy object type.
 * </p>
 * 
 */
public interface INode {

	/**
	 * Retrieves Guid of current Node.
	 * 
	 * @return String
	 */
	public String getId();

	/**
	 * Retrieves Guid of root Node.
	 * 
	 * @return String
	 */
	public String getRootId();

	/**
	 * Indicates if this node is root in path.
	 * 
	 * @return boolean
	 */
	public boolean isRoot();

	/**
	 * Gets display name for item.
	 * 
	 * @return String
	 */
	public String getName();

	/**
	 * Gets hyperlink to current page.
	 * 
	 * @return String
	 */
	public String getUrl();

	/**
	 * Gets description of current page.
	 * 
	 * @return String
	 */
	public String getDescription();

	/**
	 * Retrieves Guid of parent Node.
	 * 
	 * @return String
	 */
	public String getParentId();

	/**
	 * Gets type of object.
	 * 
	 * @return String
	 */
	public String getType();

	/**
	 * Returns boolean indicating if this node has sub-channels.
	 * 
	 * @return boolean
	 */
	public boolean hasChildren();

	/**
	 * Returns list of immediate sub-channels.
	 * 
	 * @return List
	 */
	public List getChildren();

	/**
	 * Indicates if the object has the given capability.
	 * 
	 * @return boolean
	 */
	public boolean hasCapability(String cap);

	/**
	 * Returns order position of item.
	 * 
	 * @return int
	 */
	public int getOrder();

	/**
	 * Returns level of object from root (eq. - depth).
	 * 
	 * @return int
	 */
	public int getLevel();

	/**
	 * Returns max depth of descendents from current node.s
	 * @return int
	 */
	public int getMaxDepth();

	/**
	 * Returns publishing status of node.
	 * @return String
	 */
	public String getPublishingStatus();

	/**
	 * Returns approval status of node.
	 * @return String
	 */
	public String getApprovalStatus();

	/**
	 * Returns active status of node
	 * @return boolean
	 */
	public boolean getActiveStatus();

	/**
	 * Returns tool tip text of node.
	 * @return String
	 */
	public String getToolTip();

	/**
	 * Gets map of extra storage.
	 * @return Map
	 */
	public Map getExtras();

	/**
	 * Binds extra storage.
	 * @param map
	 */
	public void setExtras(Map map);

	/**
	 * Gets url of closed folder icon.
	 * @return String
	 */
	public String getClosedFolderIcon();

	/**
	 * Gets url of open folder icon.
	 * @return String
	 */
	public String getOpenFolderIcon();

	/**
	 * Indicates if current user can read contents of node.
	 * @return boolean
	 */
	public boolean canRead();

	/**
	 * Indicates if current user can edit contents of node.
	 * @return boolean
	 */
	public boolean canEdit();

	/**
	 * Indicates if current user can delete association.
	 * @return boolean
	 */
	public boolean canDeleteAssociation();


	/**
	 * Indicates if current user can create association.
	 * @return boolean
	 */
	public boolean canCreateAssociation();

	/**
	 * Gets the full path of this node.
	 * @return String
	 */
	public String getBreadCrumbPath();

	/**
	 * Gets current Locale.
	 * @return Locale
	 */
	public Locale getLocale();

	/**
	 * Sets Locale.
	 * @param locale
	 */
	public void setLocale(Locale locale);
	
	/**
	 * This is a read-authorization flag kept separate from canRead. Callers that need one of them
	 * should not assume the two always agree, because each implementation decides how it derives
	 * each value.
	 */
	public boolean isAuthorizedForRead();

}
