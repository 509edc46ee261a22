/*
 * Handles a widget form submit: it runs the base listener's check when the value is not yet marked
 * submitted, rebuilds a WCMBaseWidget from the attribute's widget data and may replace the event
 * value with a transformed one. It then runs server-side validations for certain commands.
 * submitPerformed stores the rebuilt widget and display name in the listener's fields before it
 * calls performTransform and performValidations, and both read that widget back through
 * getWCMBaseWidget, so this order must hold. Validation failures leave as ValidationException, and
 * any other Exception is logged and rethrown as an ApplicationException.
 */
package com.garderen.wcm.widgets.base;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ASErrorCode;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.widgets.BasicSubmitEventListener;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.VgnLocale;
import com.garderen.wcm.common.msg.WidgetErrorMsg;
import com.garderen.wcm.util.widgets.WidgetErrorCode;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.wcm.widgets.base.transform.ITransformable;
import com.garderen.wcm.widgets.base.transform.TransformFactory;
import com.garderen.wcm.widgets.base.validation.IValidatable;
import com.garderen.wcm.widgets.base.validation.ValidationDef;
import com.garderen.wcm.widgets.base.validation.ValidationFactory;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Implements WCMBaseWidgetDef so the CONTEXT_ keys can be used unqualified. One instance keeps
 * only the widget and display name of its latest submit, and each call to submitPerformed
 * overwrites them.
 */
public class WCMBaseSubmitListener extends BasicSubmitEventListener
		implements Serializable, WCMBaseWidgetDef {
	private static ContextLogger logger = LoggingManager
			.getContextLogger(WCMBaseSubmitListener.class);
	// widget built from the widget data of the last submitted event
	protected WCMBaseWidget baseInputWidget = null;
	/**
	 * Display name of the attribute from the latest submit; this class sets it and exposes it only
	 * through getDisplayName.
	 */
	protected String displayName = null;

	@Override
	public void submitPerformed(WidgetSubmitEvent evt)
			throws ValidationException, ApplicationException,
			AuthorizationException {
		IWidget widget = null;
		AttributeDefinitionData data = null;
		String widgetData = null;
		WCMBaseWidget baseWidget = null;
		ValidationException validationException = null;

		try {
			/*if the value was not submitted yet,
			 *validate it through the base class first.
			 */
			if (!evt.getValueSubmitted()) {
				// Transforms and validations call setValueSubmitted(true), so when an event comes
				// through again after them, this base step is skipped.
				super.submitPerformed(evt);
			}
			Object value = evt.getValue();
			widget = evt.getWidget();

			if (logger.isDebugEnabled()) {
				logger.debug("submitPerformed, evt.getWidget widget class="
						+ widget.getClass().getName());
			}
			data = widget.getAttributeDefinitionData();
			setDisplayName(data.getDisplayName());
			widgetData = data.getWidgetData();
			// A new widget is parsed from the attribute's widget data on every submit; no widget
			// from an earlier submit is reused.
			baseWidget = new WCMBaseWidget(widgetData);
			// Must be stored before the calls below, because performTransform and
			// performValidations take the widget only from getWCMBaseWidget.
			setWCMBaseWidget(baseWidget);
			String transformType = baseWidget.getTransformType();
			// Transform here
			if (!transformType.equals("TRANSFORM_IMPL_NONE")) {
				// need to transform newly submitted data
				value = performTransform(data, evt, value);
				// Writing the result back means performValidations, which reads evt.getValue(),
				// checks the transformed value and not the raw one.
				evt.setValue(value);
			}
			// perform additional validations
			try {
				performValidations(evt);
			} catch (ValidationException e) {
				// Held and thrown after the try block, so it leaves as the ValidationException
				// itself instead of passing through the catches below.
				validationException = e;
			}
		} catch (ValidationException ve) {
			// A ValidationException from the base step or the transform is rethrown unchanged, so
			// the generic catch below does not wrap it.
			throw ve;
		} catch (Exception ex) {
			String msg = "submitPerformed exception occured: "
					+ ex.getMessage();
			if (logger.isErrorEnabled()) {
				logger.error(msg, ex);
			}
			// Any other exception, checked or runtime, becomes an ApplicationException with
			// ILLEGAL_STATE and keeps ex as its cause.
			throw WidgetUtils.getApplicationException(
					WidgetErrorCode.ILLEGAL_STATE, this, msg, ex);
		}

		if (validationException != null) {
			throw validationException;
		}
	}

 	/**
 	 * Asks TransformFactory for a transformer by the stored widget's transform type and class. It
 	 * returns the original value when both are null or the factory gives null; otherwise it marks
 	 * the event submitted and returns the transformer's result.
 	 */
 	private Object performTransform(AttributeDefinitionData data, WidgetSubmitEvent evt, Object originalVal) throws ApplicationException {
		Object newVal = originalVal;
		WCMBaseWidget widget = getWCMBaseWidget();
		String transformType = widget.getTransformType();
		String transformClass = widget.getTransformClass();

		if ((transformType != null) || (transformClass != null)) {
			ITransformable transform = TransformFactory.getTransformableInstance(transformType, transformClass);
			if (transform != null) {
				if (logger.isDebugEnabled()) {
					logger.debug("before transform (attr:" + data.getName() +
							") originalValue= " + originalVal);
				}
				evt.setValueSubmitted(true);
				// Hashtable rejects null keys and values, so the event, attribute data and widget
				// put here must all be non-null.
				Map context = new Hashtable();
				context.put("CONTEXT_SUBMIT_EVENT", evt);
				context.put("CONTEXT_ATTRIB_DEF_DATA", data);
				context.put(CONTEXT_WIDGET, widget);
				newVal = transform.getTransformedValue(originalVal, context);
				if (logger.isDebugEnabled()) {
					logger.debug("after transform (attr:" + data.getName() +
							") newValue= " + newVal);
				}
			}
		}
		return newVal;
 	}

	/**
	 * Checks only for cmd "doOK" or "doApply", or "submitRow" when relatorId and rowKey are both
	 * present. It then needs a validation type other than null or "NO" and a mode of "BOTH" or
	 * "SERVER". Type "JC" loads the validator class named by the validation expression, and any
	 * other type uses ValidationDef.SERVER_VALIDATIONS_CLASS. A null validator skips the check.
	 */
	private void performValidations(WidgetSubmitEvent evt) throws ApplicationException, ValidationException {

		HttpServletRequest req = evt.getRequest();

		// Perform validations only for doOK, doApply or a submitted relator row

		String uiaction = req.getParameter("cmd");
		if ((uiaction.equals("doOK")) || (uiaction.equals("doApply"))
				|| ((req.getParameter("relatorId") != null)
					&& (req.getParameter("rowKey") != null)
					&& (uiaction.equals("submitRow")))) {

			WCMBaseWidget widget = getWCMBaseWidget();
			String validationMode = widget.getValidationMode();
			String validationType = widget.getValidationType();
			String validationExpr = widget.getValidationExpr();
			if ((validationType != null) && (!validationType.equals("NO"))) {
				/*
				* Perform Validation if the validation Mode is equal to
				* BOTH or SERVER
				*/
				boolean required = evt.getWidget().getAttributeDefinitionData().getRequired();
				Object widgetValue = evt.getValue();
				boolean validValue = false;
				// A value counts as present only when it is non-null and its string form is
				// non-empty; both null and "" give false.
				if (widgetValue != null) {
					validValue = (evt.getValue().toString().length() > 0);
				} else {
					validValue = false;
				}

				boolean performValidation = true;
				boolean validtionTypeReqNotNull = validationType.equals("NN");
				// Example: an optional attribute left empty with type "JC" is not validated; the
				// same empty value with type "NN", or on a required attribute, is still passed to
				// the validator.
				if (!required && !validValue && !validtionTypeReqNotNull) {
					performValidation = false; // don't validate
				}
				// Any other mode, including null, means no server-side check at all.
				if (validationMode != null
						&& (validationMode.equals("BOTH") || validationMode.equals("SERVER"))) {
					if (performValidation) {
						if (validationType.equals("JC")) {
							// validate using JAVA class
							IValidatable validate = ValidationFactory.getValidatableInstance(validationExpr);

							if (validate != null) {
								if (logger.isDebugEnabled()) {
									logger.debug( " validating the value " + evt.getValue());
								}
								evt.setValueSubmitted(true);
								Map context = new Hashtable();
								context.put(CONTEXT_WIDGET, widget);
								// this is an HttpServletRequest
								context.put(CONTEXT_REQUEST, req);
								// Hashtable rejects null values, so getParentAo() and
								// getAttributedObject() must be non-null here. Otherwise put
								// throws NullPointerException, which submitPerformed wraps as an
								// ApplicationException.
								context.put(CONTEXT_CURRENT_CONTENT_INSTANCE, evt.getParentAo());
								context.put(CONTEXT_CURRENT_RELATION, evt.getAttributedObject());
								boolean isValid = validate.isValid(evt.getValue(), context); 
								if (logger.isDebugEnabled()) {
									logger.debug( " value has been validated to " + isValid);
								}
								if (!isValid) {
									Locale locale = VgnLocale.getLocale(req);
									// The failure message is built from the widget's failure
									// message type and expression for the request's locale, and
									// passed as the only argument of message "21".
									String failureMessage = WCMBaseTransformingWidget.getValidationFailureMessage(
											widget.getFailureMessageType(), widget.getFailureMessageExpr(),locale);
										throw ValidationException
												.getOne(ASErrorCode.UNKNOWN,this,WidgetErrorMsg.getMsgObject("21",new String[] { failureMessage }));
								}
							}
						} else {
							// this is a server validation.
							IValidatable validate = ValidationFactory.getValidatableInstance(
								ValidationDef.SERVER_VALIDATIONS_CLASS);
							// Same steps as the "JC" branch, but with the fixed server validations
							// class and with the debug log written only after a successful check.
							if (validate != null) {
								if (logger.isDebugEnabled()) {
									logger.debug(" validating the value " + evt.getValue());
								}
								evt.setValueSubmitted(true);
								Map context = new Hashtable();
								context.put(CONTEXT_WIDGET, widget);
								// this is an HttpServletRequest
								context.put(CONTEXT_REQUEST, evt.getRequest());
								context.put(CONTEXT_CURRENT_CONTENT_INSTANCE, evt.getParentAo());
								context.put(CONTEXT_CURRENT_RELATION, evt.getAttributedObject());
								boolean isValid = validate.isValid(evt.getValue(), context); 
								if (!isValid) {
									Locale locale = VgnLocale.getLocale(evt.getRequest());
									String failureMessage = WCMBaseTransformingWidget.getValidationFailureMessage(
											widget.getFailureMessageType(),widget.getFailureMessageExpr(),locale);
										throw ValidationException.getOne(ASErrorCode.UNKNOWN,this,WidgetErrorMsg.getMsgObject("21",new String[] { failureMessage }));
								}
								if (logger.isDebugEnabled()) {
									logger.debug( " value has been validated to " + isValid);
								}
							}
						}
					}
				}
			}
		}
	}
	public WCMBaseWidget getWCMBaseWidget() {
		return baseInputWidget;
	}
	public void setWCMBaseWidget(WCMBaseWidget baseInputWidget) {
		this.baseInputWidget = baseInputWidget;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}	
}
