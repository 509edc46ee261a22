/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.cm.ctm.shared.features):
 * a text setting of a widget.
 */
package com.garderen.as.ui.cm.ctm.shared.features;

public class VCMXmlStringFeature extends VCMXmlFeature
{
	private String value;
	private boolean nullable = true;

	public VCMXmlStringFeature(String name, String xmlName, short kind)
	{
		super(name, xmlName, kind);
	}

	public String getString()
	{
		return value;
	}

	public void setString(String value)
	{
		this.value = value == null && !nullable ? "" : value;
	}

	/** A feature that is not nullable holds "" in place of null. */
	public void setValueNullable(boolean nullable)
	{
		this.nullable = nullable;
		setString(value);
	}

	protected String getText()
	{
		return value;
	}

	protected void setText(String text)
	{
		setString(text);
	}
}
