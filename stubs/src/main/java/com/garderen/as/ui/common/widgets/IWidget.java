/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.common.widgets):
 * a widget of the content editor, as submit listeners see it.
 */
package com.garderen.as.ui.common.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;

public interface IWidget
{
	AttributeDefinitionData getAttributeDefinitionData();

	/** The name of the widget's form field. */
	String getFormName();

	/** The widget's current value. */
	Object getValue() throws com.garderen.as.client.exception.AuthorizationException;
}
