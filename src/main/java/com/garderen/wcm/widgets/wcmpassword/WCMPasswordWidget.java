/*
 * Holds the password widget's configuration as two integer features, maxlength and size, created
 * and registered as children in initWidget and read or written through matching accessors. It
 * supplies the page service that edits those values and the transforming widget that passes them
 * to rendering. It also reports that the widget is not searchable and allows no default label,
 * summary or visibility setting.
 */
package com.garderen.wcm.widgets.wcmpassword;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlIntegerFeature;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.widgets.base.WCMBaseWidget;

/**
 * This is the new 'widget' for the WCMPassword
 */

public class WCMPasswordWidget extends WCMBaseWidget {
	public static ContextLogger log = LoggingManager
			.getContextLogger(WCMPasswordWidget.class);

	public WCMPasswordWidget() {
		super();
	}

	public WCMPasswordWidget(String data) throws ApplicationException {
		super(data);
		log.debug("constructed & built");
	}

	/**
	 * Both are created in initWidget. Each holds an Integer that the page service sets to null
	 * when its form entry is blank.
	 */
	private VCMXmlIntegerFeature _size;
	private VCMXmlIntegerFeature _maxlength;

	public void initWidget() {
		super.initWidget();

		_maxlength = new VCMXmlIntegerFeature("maxlength", "maxlength",
				(short) 3);
		_size = new VCMXmlIntegerFeature("size", "size",
				(short) 3);

		addChild(_maxlength);
		addChild(_size);

	}

	public VCMWidgetPageService getWidgetPageService() {
		return new WCMPasswordWidgetPageService();
	}

	public TransformingWidget getTransformingWidget(
			AttributeDefinitionData data) {
		TransformingWidget transformingWidget = new WCMPasswordTransformingWidget(
				data);
		return transformingWidget;
	}

	public Integer getMaxlength() {
		return _maxlength.getInteger();
	}

	public void setMaxlength(Integer maxlength) {
		_maxlength.setInteger(maxlength);
	}

	public Integer getSize() {
		return _size.getInteger();
	}

	public void setSize(Integer size) {
		_size.setInteger(size);
	}

	/**
	 * Each of these four flags returns a fixed false, whatever the configuration holds.
	 */
	public boolean isSearchable() {
		return false;
	}

	public boolean isDefaultLabelAllowed() {
		return false;
	}

	public boolean isSummaryAllowed() {
		return false;
	}

	public boolean isVisibleAllowed() {
		return false;
	}
}
