/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.cm.coe.struts.form):
 * the form posted to add or edit a row of a relator: the relator (attribute definition) id
 * and the key of the row to edit, none for a new row.
 */
package com.garderen.as.ui.cm.coe.struts.form;

import org.apache.struts.action.ActionForm;

public class RelatorAddForm extends ActionForm
{
	private String relatorId;
	private String rowKey;

	public String getRelatorId()
	{
		return relatorId;
	}

	public void setRelatorId(String relatorId)
	{
		this.relatorId = relatorId;
	}

	public String getRowKey()
	{
		return rowKey;
	}

	public void setRowKey(String rowKey)
	{
		this.rowKey = rowKey;
	}
}
