package com.garderen.wcm.hierarchy.service;

/**
 * Carries the request for the filter overload of getHierarchyXML. The filter is mutable:
 * BaseHierarchyServiceImpl replaces a depth of -1 with the configured default by calling setDepth
 * on the caller's own object, so a reused filter keeps the resolved depth. When
 * getExistingAssociations returns null, the XML is built without an associated node.
 */
public interface INodeFilter {

	/**
	 * Allows you to set the top level id in the returned NodeDTO.
	 */
	public void setId(String id);

	/**
	 * Allows you to get the top level id in the returned NodeDTO.
	 */
	public String getId();

	/**
	 * Allows you to set the depth for traversor in the returned NodeDTO.
	 */
	public void setDepth(int depth);

	/**
	 * 
	 * Allows you to get the depth for traversor in the returned NodeDTO.
	 */
	public int getDepth();

	/*
	 * Allows you to set list of already selected sites.
	 */
	public void setExistingAssociations(String[] associations);

	/*
	 * Allows you to get list of already selected sites.
	 */
	public String[] getExistingAssociations();

	/*
	 * Says if we can only associate at root levels of
	 * side e.g. top level navigation elements.
	 */
	public boolean canAssociateRootLevels();

	/*
	 * Allows you boolean which says if we can only associate at root levels of
	 * side e.g. top level navigation elements.
	 */
	public void setAssociateRootLevels(boolean isRoot);

	/*
	 * Allows you to list of allowed sites. Provide them as an ID array.
	 */
	public void setAllowedSiteNames(String[] allowedSites);

	/*
	 * Allows you to list of allowed sites. Provide them as an ID array.
	 */
	public String[] getAllowedSiteNames();

	/*
	 * Allows you to their associated class names for filtering.
	 */
	public void setAllowedClassNames(String[] allowedClasses);

	/*
	 * Allows you to their associated class names for filtering. The associated
	 * classes are linked to content container.
	 */
	public String[] getAllowedClassNames();

	/*
	 * Wildcards for filtering: i.e., project* will filter all projects starting
	 * with project.
	 */
	public void setDisallowedContainerNames(String[] disabledContainers);

	/*
	 * Wildcards for filtering: i.e., project* will filter all projects starting
	 * with project.
	 */
	public String[] getDisallowedContainerNames();

}
