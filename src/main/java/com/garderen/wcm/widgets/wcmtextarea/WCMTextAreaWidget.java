/*
 * Keeps a textarea's settings (column count, row count, default text and wrap mode) as child
 * features registered by initWidget, and exposes them through typed getters and setters.
 * WCMTextAreaWidgetPageService copies edit-form input into these setters, and
 * WCMTextAreaTransformingWidget reads the getters into XSL parameters when rendering.
 */
package com.garderen.wcm.widgets.wcmtextarea;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlIntegerFeature;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.widgets.base.WCMBaseWidget;

public class WCMTextAreaWidget extends WCMBaseWidget {
	private static ContextLogger log = LoggingManager.getContextLogger(WCMTextAreaWidget.class);
	
	private VCMXmlIntegerFeature _cols;
	private VCMXmlIntegerFeature _rows;
	private VCMXmlStringFeature _value;
	private VCMXmlStringFeature _wrap;
	
	
	
	public WCMTextAreaWidget() {

	}

	public WCMTextAreaWidget(String xml) throws ApplicationException {
		super(xml);
	}

	public WCMTextAreaWidget(boolean doInit, String prefix) {
		super(doInit, prefix);
	}

	public WCMTextAreaWidget(String xml, boolean doInit, String prefix)
			throws ApplicationException {
		super(xml, doInit, prefix);
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		// Registers the features with an empty prefix, so their names are plain "cols", "rows",
		// "defaultValue" and "wrap".
		initWidget("");
	}

	/**
	 * The prefix is put before both names of each feature; for example, prefix "a_" gives
	 * "a_cols".
	 */
	public void initWidget(String prefix) {

		if (log.isDebugEnabled())
			log.debug("WCMTextAreaWidget constructed");

		
		addChild(_cols = new VCMXmlIntegerFeature(prefix + "cols", prefix + "cols", (short) 3));
		addChild(_rows = new VCMXmlIntegerFeature(prefix + "rows", prefix + "rows", (short) 3));
		
		addChild(_value = new VCMXmlStringFeature(prefix + "defaultValue",prefix + "defaultValue", (short) 4));
		// The default value is made non-nullable and given an initial string before any edit sets
		// it.
		_value.setValueNullable(false);
		_value.setString("");
		
		addChild(_wrap = new VCMXmlStringFeature(prefix + "wrap", prefix + "wrap", (short) 4));
		// Wrap starts as "virtual" until the page service receives a wrap value from the form.
		_wrap.setString("virtual");
	}
	

	@Override
	public VCMWidgetPageService getWidgetPageService() {

		// Returns a new page service on each call.
		return new WCMTextAreaWidgetPageService();
	}

	// get an instance of the TransformingWidget we return
	@Override
	public TransformingWidget getTransformingWidget(
			AttributeDefinitionData data) {

		return new WCMTextAreaTransformingWidget(data);
	}

	public String getWrap() {
		return _wrap.getString();
	}

	public void setWrap(String wrap) {
		_wrap.setString(wrap);
	}

	public Integer getCols() {
		return _cols.getInteger();
	}

	public void setCols(Integer cols) {
		// Null is passed here when the form's cols field is missing or blank, clearing the stored
		// width.
		_cols.setInteger(cols);;
	}

	public Integer getRows() {
		return _rows.getInteger();
	}

	public void setRows(Integer rows) {
		_rows.setInteger(rows);
	}

	/**
	 * The transforming widget passes this as "defaultVal" only for new objects and only when no
	 * default expression is set.
	 */
	@Override
	public String getDefaultValue() {
		return _value.getString();
	}

	public void setDefaultValue(String value) {
		_value.setString(value);
	}

}
