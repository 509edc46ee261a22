/*
 * Supplies the hidden widget's parameters to the XSL transformation that renders it.
 * initializeParameters adds the base parameters first. It then fetches the configured
 * WCMHiddenWidget through getHiddenWidget and, for a new object with no default-value expression,
 * passes its literal default, if any, under the defaultVal key. The widget configuration is built
 * lazily from the attribute's widget data and cached in hiddenWidget, while getBaseWidget keeps a
 * separate cached instance in baseWidget.
 */
package com.garderen.wcm.widgets.wcmhidden;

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

import javax.servlet.http.HttpServletRequest;

/**
 * XML generation at widget level
 */
public class WCMHiddenTransformingWidget extends WCMBaseTransformingWidget {
	/**
	 * Cache filled on the first call to getHiddenWidget; setHiddenWidget can replace it.
	 */
	protected WCMHiddenWidget hiddenWidget;
	public static final String PARAM_DEFAULT_VALUE = "defaultVal";
	private static ContextLogger logger = LoggingManager
			.getContextLogger(WCMHiddenTransformingWidget.class.getName());

	public WCMHiddenTransformingWidget(AttributeDefinitionData data) {
		super(data);
		setVisible(false);
	}

	public void initialize(HttpServletRequest request)
			throws ApplicationException, AuthorizationException,
			ValidationException {
		super.initialize(request);
		// Visibility is cleared again after the base initialization, so the widget ends hidden
		// whatever that call sets.
		setVisible(false);
	}

	protected void initializeParameters(Map params, boolean isReadOnly,
			Locale locale) throws ValidationException, AuthorizationException,
			ApplicationException {
		super.initializeParameters(params, isReadOnly, locale);
		WCMHiddenWidget widget = this.getHiddenWidget();

		String defValue = widget.getDefaultValueExpr();
		// The literal default applies only when no expression is configured and the object is new.
		// With an expression, or when an existing object is edited, defaultVal is not added.
		if (defValue == null && isNewObject()) {
			if (widget.getDefaultvalue() != null) {
				params.put(PARAM_DEFAULT_VALUE, widget.getDefaultvalue());
			}
		}

		if (logger.isDebugEnabled()) {
			logger.debug(" HiddenWidget V2 params passed to the xsl");
			logger.debug(" PARAM_DEFAULT_VALUE " + widget.getDefaultValue());
		}

	}

	public WCMHiddenWidget getHiddenWidget() throws ApplicationException {
		if (this.hiddenWidget == null) {
			try {
				WCMHiddenWidget hiddenWidget = new WCMHiddenWidget(_data
						.getWidgetData());
				this.setHiddenWidget(hiddenWidget);
			} catch (Exception e) {
				if (logger.isDebugEnabled())
					logger.debug(e);
				// Any construction failure is logged at debug level and rethrown wrapped as an
				// ApplicationException.
				throw ApplicationException.getOne(this, e);
			}
		}
		return this.hiddenWidget;
	}

	public void setHiddenWidget(WCMHiddenWidget hiddenWidget) {
		this.hiddenWidget = hiddenWidget;
	}

	/**
	 * Lazily builds the hidden widget from the attribute's widget data.
	 */
	public WCMBaseWidget getBaseWidget() throws ApplicationException {
		// This cache is separate from hiddenWidget, so calling both getters builds two instances
		// from the same data. Here constructor errors propagate unwrapped.
		if (this.baseWidget == null) {

			WCMHiddenWidget hiddenWidget = new WCMHiddenWidget(_data
					.getWidgetData());
			this.setBaseWidget(hiddenWidget);
		}
		return this.baseWidget;
	}

}
