/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.common.widgets):
 * the save of one widget of the content editor: the posting request, the object holding
 * the attribute (the item, or a relation row of it), the item itself and its type, and the
 * value once a listener has read it (valueSubmitted).
 */
package com.garderen.as.ui.common.widgets;

import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.client.javabean.ManagedObject;

import javax.servlet.http.HttpServletRequest;

public class WidgetSubmitEvent
{
	private final IWidget widget;
	private final HttpServletRequest request;
	private final IAttributedObject attributedObject;
	private final IAttributedObject parentAo;
	private final ContentType contentType;
	private Object value;
	private boolean valueSubmitted;

	public WidgetSubmitEvent(IWidget widget, HttpServletRequest request, IAttributedObject attributedObject,
		IAttributedObject parentAo, ContentType contentType)
	{
		this.widget = widget;
		this.request = request;
		this.attributedObject = attributedObject;
		this.parentAo = parentAo;
		this.contentType = contentType;
	}

	public IWidget getWidget()
	{
		return widget;
	}

	public HttpServletRequest getRequest()
	{
		return request;
	}

	public IAttributedObject getAttributedObject()
	{
		return attributedObject;
	}

	public IAttributedObject getParentAo()
	{
		return parentAo;
	}

	/** The item being saved. */
	public ManagedObject getManagedObject()
	{
		return parentAo instanceof ManagedObject ? (ManagedObject) parentAo : null;
	}

	public ContentType getContentType()
	{
		return contentType;
	}

	public Object getValue()
	{
		return value;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}

	public boolean getValueSubmitted()
	{
		return valueSubmitted;
	}

	public void setValueSubmitted(boolean valueSubmitted)
	{
		this.valueSubmitted = valueSubmitted;
	}
}
