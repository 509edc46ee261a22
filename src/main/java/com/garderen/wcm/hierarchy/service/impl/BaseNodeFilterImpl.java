/*
 * Holds the settings a client uses to select nodes: a start id, a depth, existing association ids,
 * allowed site and class names, disallowed container names and a top-level association flag.
 * Values are stored and returned as given, with no checks or copies, and toString builds a text
 * summary.
 */
package com.garderen.wcm.hierarchy.service.impl;

import com.garderen.wcm.hierarchy.service.INodeFilter;

import java.io.Serializable;

/**
 * NodeFilter Class implements all the functionality for a client to set up a filter
 * for the retrieval of the NodeDTOs
 */
public class BaseNodeFilterImpl implements INodeFilter,Serializable{

	private static final long serialVersionUID = 1L;
	private String id;
	private int depth;
	private String[] existingAssociations;
	private String[] allowedSiteNames;
	private String[] allowedClassNames;
	private String[] disallowedContainerNames;
	private boolean canAssociateTopLevels;
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getId() {
		return id;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}
	
	public int getDepth() {
		return depth;
	}
		
	public void setExistingAssociations(String[] idArray) {
		this.existingAssociations = idArray;
	}

	public String[] getExistingAssociations() {
		return this.existingAssociations;
	}

	public void setAllowedSiteNames(String[] allowedSiteNames) {
		this.allowedSiteNames = allowedSiteNames;
	}

	public String[] getAllowedSiteNames() {
		return this.allowedSiteNames;
	}

	public void setAllowedClassNames(String[] allowedClassNames) {
		this.allowedClassNames = allowedClassNames;
	}

	public String[] getAllowedClassNames() {
		return this.allowedClassNames;
	} 

	public void setDisallowedContainerNames(String[] disallowedContainerNames) {
		this.disallowedContainerNames = disallowedContainerNames;
	}

	public String[] getDisallowedContainerNames() {
		return this.disallowedContainerNames;
	}

	/**
	 * The setter and getter use different names from the field canAssociateTopLevels but read and
	 * write that one flag.
	 */
	public void setAssociateRootLevels(boolean canAssociate) {
		this.canAssociateTopLevels = canAssociate;
	}

	public boolean canAssociateRootLevels() {
		return canAssociateTopLevels;
	}
	
	@Override
	public String toString() {
		// Only id, depth, existing ids and site names are printed; class names, container names
		// and the flag are left out.
		StringBuffer buf = new StringBuffer();
		buf.append("[id=");
		buf.append(id);
		buf.append("\ndepth=");
		buf.append(depth);
		buf.append("\nexisting Ids=");
		// The null check lets an unset array print nothing; entries join with no separator, so
		// {"a","b"} prints "ab".
		for (int i=0; (null != existingAssociations) && (i < existingAssociations.length);i++) {
			buf.append(existingAssociations[i]);
		}
		buf.append("\nallowedSiteName=");
		for (int i=0; (null != allowedSiteNames) && (i < allowedSiteNames.length);i++) {
			buf.append(allowedSiteNames[i]);
		}
		
		return buf.toString();
	}

}
