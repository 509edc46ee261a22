/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.common.widgets):
 * one row of a relator's table: its row key and its cells.
 */
package com.garderen.as.ui.common.widgets;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Row implements Serializable
{
	private String id;
	private final List<Column> columns = new ArrayList<Column>();

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void addColumn(Column column)
	{
		columns.add(column);
	}

	public Column[] getColumns()
	{
		return columns.toArray(new Column[columns.size()]);
	}

	public int getColumnCount()
	{
		return columns.size();
	}
}
