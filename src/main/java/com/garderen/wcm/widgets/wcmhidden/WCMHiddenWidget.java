/*
 * Holds the hidden widget's configuration as one string feature for the default value, registered
 * as a child in initWidget and read or written through the defaultvalue accessors. It also hands
 * out the page service that edits that configuration and the transforming widget that renders it.
 */
package com.garderen.wcm.widgets.wcmhidden;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.widgets.base.WCMBaseWidget;

/**
 * WCMHidden Widget
 */

public class WCMHiddenWidget extends WCMBaseWidget {
	public static ContextLogger log = LoggingManager
			.getContextLogger(WCMHiddenWidget.class);

	public WCMHiddenWidget() {
		super();
	}

	public WCMHiddenWidget(String data) throws ApplicationException {
		super(data);
		if (log.isDebugEnabled())
			log.debug("constructed & built");
	}

	/**
	 * Assigned in initWidget; the defaultvalue accessors depend on that having run first.
	 */
	private VCMXmlStringFeature _value;

	public void initWidget() {
		super.initWidget();
		_value = new VCMXmlStringFeature("defaultvalue", "defaultvalue",
				(short) 4);
		addChild(_value);
		// Visibility is turned off once the feature is registered.
		setVisible(false);
	}

	public VCMWidgetPageService getWidgetPageService() {
		return new WCMHiddenWidgetPageService();
	}

	/**
	 * Returns a fresh instance on every call, bound to the given attribute data.
	 */
	public TransformingWidget getTransformingWidget(
			AttributeDefinitionData data) {
		TransformingWidget transformingWidget = new WCMHiddenTransformingWidget(
				data);
		return transformingWidget;
	}

	public String getDefaultvalue() {
		return _value.getString();
	}

	public void setDefaultvalue(String defaultvalue) {
		_value.setString(defaultvalue);
	}
}
