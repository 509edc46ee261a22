/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.common.taglib):
 * base of the tags that render a widget of the content editor: the attribute's name,
 * the widget property, the span classes around the field and where errors are kept.
 */
package com.garderen.as.ui.common.taglib;

public class VgnWidgetRenderTag extends VgnTagSupport
{
	protected String name;
	protected String property;
	private String scope = "request";
	private String errorsName;
	private boolean includeSpan;
	private String requiredSpanClass = "vign-formRequired";
	private String normalSpanClass = "vign-formText";

	public void setName(String name)
	{
		this.name = name;
	}

	public void setProperty(String property)
	{
		this.property = property;
	}

	public String getScope()
	{
		return scope;
	}

	public void setScope(String scope)
	{
		this.scope = scope;
	}

	public String getErrorsName()
	{
		return errorsName;
	}

	public void setErrorsName(String errorsName)
	{
		this.errorsName = errorsName;
	}

	public boolean isIncludeSpan()
	{
		return includeSpan;
	}

	public void setIncludeSpan(boolean includeSpan)
	{
		this.includeSpan = includeSpan;
	}

	public String getRequiredSpanClass()
	{
		return requiredSpanClass;
	}

	public void setRequiredSpanClass(String requiredSpanClass)
	{
		this.requiredSpanClass = requiredSpanClass;
	}

	public String getNormalSpanClass()
	{
		return normalSpanClass;
	}

	public void setNormalSpanClass(String normalSpanClass)
	{
		this.normalSpanClass = normalSpanClass;
	}
}
