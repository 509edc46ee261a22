/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.common.widgets):
 * a relator's table as its view renders it: the relator id, the editor page's key, the
 * column headings and the rows.
 */
package com.garderen.as.ui.common.widgets;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RelatorData implements Serializable
{
	private String id;
	private String pageKey;
	private final List<Column> columns = new ArrayList<Column>();
	private final List<Row> rows = new ArrayList<Row>();

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getPageKey()
	{
		return pageKey;
	}

	public void setPageKey(String pageKey)
	{
		this.pageKey = pageKey;
	}

	public void addColumn(Column column)
	{
		columns.add(column);
	}

	public Column[] getColumns()
	{
		return columns.toArray(new Column[columns.size()]);
	}

	public void addRow(Row row)
	{
		rows.add(row);
	}

	public Row[] getRows()
	{
		return rows.toArray(new Row[rows.size()]);
	}
}
