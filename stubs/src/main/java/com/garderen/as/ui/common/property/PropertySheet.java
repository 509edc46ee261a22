/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.common.property):
 * one sheet (tab) of an editor page; dirty when it holds changes not yet saved.
 */
package com.garderen.as.ui.common.property;

import java.io.Serializable;

public class PropertySheet implements Serializable
{
	private boolean dirty;

	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}
}
