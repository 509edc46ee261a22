package com.garderen.wcm.hierarchy.dto;

import java.io.Serializable;

/**
 * NodeData is a placeholder for extra data. The idea is to offer an extra data
 * object for any node that holds the ID but not be so specific as to detail
 * where the 'extra' data came from. So the end developer can put in this object
 * any extra data they deem necessary.
 */
public class NodeDataDTO implements Serializable {

	private static final long serialVersionUID = 148510564247485772L;

	/**
	 * The NodeDTO(NodeDTO) constructor passes this same reference down to each child.
	 */
	private Object parentObject;

	/**
	 * Starts false and is never copied from a parent's node data.
	 */
	private boolean isNew;

	public Object getParentObject() {
		return parentObject;
	}

	public void setParentObject(Object parentSite) {
		this.parentObject = parentSite;
	}

	/**
	 * checks if this node is new.
	 * 
	 * @return boolean (True if it is new, False if it is not)
	 */
	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

}
