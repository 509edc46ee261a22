/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.common.widgets):
 * takes part in saving a widget's value: submitPerformed reads and checks it,
 * populateInstance puts it on the item.
 */
package com.garderen.as.ui.common.widgets;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;

public interface WidgetSubmitListener
{
	void submitPerformed(WidgetSubmitEvent evt) throws AuthorizationException, ApplicationException, ValidationException;

	void populateInstance(WidgetSubmitEvent evt) throws AuthorizationException, ApplicationException, ValidationException;
}
