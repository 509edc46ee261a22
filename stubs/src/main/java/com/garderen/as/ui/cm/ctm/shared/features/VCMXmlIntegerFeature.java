/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.cm.ctm.shared.features):
 * a whole-number setting of a widget, null when unset.
 */
package com.garderen.as.ui.cm.ctm.shared.features;

public class VCMXmlIntegerFeature extends VCMXmlFeature
{
	private Integer value;

	public VCMXmlIntegerFeature(String name, String xmlName, short kind)
	{
		super(name, xmlName, kind);
	}

	public Integer getInteger()
	{
		return value;
	}

	public void setInteger(Integer value)
	{
		this.value = value;
	}

	public void setInteger(String value) throws VCMFeatureException
	{
		try {
			this.value = value == null || value.trim().length() == 0 ? null : Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			throw new VCMFeatureException("Not a whole number: {0}", new Object[] { value }, e);
		}
	}

	protected String getText()
	{
		return value == null ? null : value.toString();
	}

	protected void setText(String text) throws VCMFeatureException
	{
		setInteger(text);
	}
}
