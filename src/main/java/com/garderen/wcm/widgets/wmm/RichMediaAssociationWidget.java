/*
 * Adds no fields or behaviour to the content relator widget; both constructors simply hand off to
 * the matching parent constructor.
 */
package com.garderen.wcm.widgets.wmm;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.wcm.widgets.wcmcontentrelator.WCMContentRelatorWidget;

public class RichMediaAssociationWidget extends WCMContentRelatorWidget {

	public RichMediaAssociationWidget() {
	}

	public RichMediaAssociationWidget(String serializedString)
			throws ApplicationException {
		super(serializedString);
	}
}
