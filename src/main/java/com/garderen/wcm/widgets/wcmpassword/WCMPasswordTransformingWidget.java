/*
 * Supplies the password widget's maxlength and size settings to the XSL transformation that
 * renders it. initializeParameters adds the base parameters first. It then reads both values from
 * a WCMPasswordWidget built lazily from the attribute's widget data and cached in passwordWidget.
 * getBaseWidget keeps its own cached instance in baseWidget.
 */
package com.garderen.wcm.widgets.wcmpassword;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;
import com.garderen.wcm.widgets.base.WCMBaseWidget;

import java.util.Locale;
import java.util.Map;

/**
 * XML generation at widget level
 */
public class WCMPasswordTransformingWidget extends WCMBaseTransformingWidget {
	/**
	 * These are the parameter keys passed to the XSL; they match the feature names in
	 * WCMPasswordWidget.
	 */
	public static final String PARAM_MAX_LENGTH = "maxlength";
	public static final String PARAM_SIZE = "size";
	private static ContextLogger logger = LoggingManager
			.getContextLogger(WCMPasswordTransformingWidget.class.getName());
	protected WCMPasswordWidget passwordWidget;

	public WCMPasswordTransformingWidget(AttributeDefinitionData data) {
		super(data);
		setVisible(false);
	}

	protected void initializeParameters(Map params, boolean isReadOnly,
			Locale locale) throws ValidationException, AuthorizationException,
			ApplicationException {
		super.initializeParameters(params, isReadOnly, locale);
		WCMPasswordWidget widget = this.getPasswordWidget();

		// Both values are Integers and may be null when the setting was left blank, in which case
		// put is called with a null value.
		params.put(PARAM_MAX_LENGTH, widget.getMaxlength());
		params.put(PARAM_SIZE, widget.getSize());

		if (logger.isDebugEnabled()) {
			logger.debug(" PasswordWidget V2 params passed to the xsl");
			logger.debug(" PARAM_MAX_LENGTH " + widget.getMaxlength());
			logger.debug(" PARAM_SIZE " + widget.getSize());
		}

	}

	public WCMPasswordWidget getPasswordWidget() throws ApplicationException {
		if (this.passwordWidget == null) {
			try {
				WCMPasswordWidget passwordWidget = new WCMPasswordWidget(_data
						.getWidgetData());
				this.setPasswordWidget(passwordWidget);
			} catch (Exception e) {
				if (logger.isDebugEnabled())
					logger.debug(e);
				// Construction failures are logged at debug level and rethrown as an
				// ApplicationException.
				throw ApplicationException.getOne(this, e);
			}
		}
		return this.passwordWidget;
	}

	public void setPasswordWidget(WCMPasswordWidget passwordWidget) {
		this.passwordWidget = passwordWidget;
	}

	/**
	 * Lazily builds the password widget from the attribute's widget data.
	 */
	public WCMBaseWidget getBaseWidget() throws ApplicationException {
		// This cache is independent of passwordWidget, so the two getters can hold different
		// instances built from the same data.
		if (this.baseWidget == null) {

			WCMPasswordWidget passwordWidget = new WCMPasswordWidget(_data
					.getWidgetData());
			this.setBaseWidget(passwordWidget);
		}
		return this.baseWidget;
	}

}
