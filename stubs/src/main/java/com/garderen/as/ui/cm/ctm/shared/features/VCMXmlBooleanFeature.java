/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.cm.ctm.shared.features):
 * a true/false setting of a widget.
 */
package com.garderen.as.ui.cm.ctm.shared.features;

public class VCMXmlBooleanFeature extends VCMXmlFeature
{
	private Boolean value;

	public VCMXmlBooleanFeature(String name, String xmlName, short kind)
	{
		super(name, xmlName, kind);
	}

	public Boolean getBoolean()
	{
		return value;
	}

	public void setBoolean(Boolean value)
	{
		this.value = value;
	}

	public boolean hasValue()
	{
		return value != null;
	}

	protected String getText()
	{
		return value == null ? null : value.toString();
	}

	protected void setText(String text)
	{
		value = text == null || text.length() == 0 ? null : Boolean.valueOf(text);
	}
}
