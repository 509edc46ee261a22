/*
 * Holds one parent attributed object together with an array of child attributed objects, each with
 * a plain getter and setter; both fields start as null.
 */
package com.garderen.wcm.widgets.wcmrelator;

import com.garderen.as.client.javabean.AttributedObject;

public class WCMRelatorRowData {

	public AttributedObject[] getChildren() {
		return Children;
	}

	public void setChildren(AttributedObject[] children) {
		Children = children;
	}

	public AttributedObject getFather() {
		return Father;
	}

	public void setFather(AttributedObject father) {
		Father = father;
	}

	private AttributedObject[] Children = null;
	private AttributedObject   Father   = null;
}
