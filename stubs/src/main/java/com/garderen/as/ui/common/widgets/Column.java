/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.common.widgets):
 * one cell (or column heading) of a relator's table.
 */
package com.garderen.as.ui.common.widgets;

import java.io.Serializable;

public class Column implements Serializable
{
	private String value;
	private boolean visible;

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}
}
