/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.common.widgets):
 * the plain save of a widget: reads the posted value named by the widget's form name,
 * converts it to the attribute's data type, checks a required attribute has one and puts
 * it on the object holding the attribute.
 */
package com.garderen.as.ui.common.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.DataType;
import com.garderen.as.client.exception.ASErrorCode;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.selectors.datetime.DateSelectorUtil;
import com.garderen.util.VgnLocale;

import java.io.Serializable;
import java.text.ParseException;

import javax.servlet.http.HttpServletRequest;

public class BasicSubmitEventListener implements WidgetSubmitListener, Serializable
{
	public void submitPerformed(WidgetSubmitEvent evt) throws AuthorizationException, ApplicationException, ValidationException
	{
		IWidget widget = evt.getWidget();
		if (!evt.getValueSubmitted() && widgetValueWasSubmitted(evt.getRequest(), widget.getFormName())) {
			evt.setValue(convertStringValue(evt, evt.getRequest().getParameter(widget.getFormName())));
			evt.setValueSubmitted(true);
		}
		AttributeDefinitionData data = widget.getAttributeDefinitionData();
		if (evt.getValueSubmitted() && data.getRequired() && (evt.getValue() == null || "".equals(evt.getValue()))) {
			throw ValidationException.getOne(ASErrorCode.UNKNOWN, this, UiCommonWidgetsMsg.getMsgObject("1", data.getDisplayName()));
		}
	}

	public void populateInstance(WidgetSubmitEvent evt) throws AuthorizationException, ApplicationException, ValidationException
	{
		evt.getAttributedObject().setAttributeValue(evt.getWidget().getAttributeDefinitionData().getName(), evt.getValue());
	}

	protected boolean widgetValueWasSubmitted(HttpServletRequest request, String paramId)
	{
		return request != null && request.getParameter(paramId) != null;
	}

	/** The posted text as a value of the attribute's data type; empty text is no value. */
	protected Object convertStringValue(WidgetSubmitEvent evt, String value)
		throws AuthorizationException, ApplicationException, ValidationException
	{
		AttributeDefinitionData data = evt.getWidget().getAttributeDefinitionData();
		DataType type = data.getDataType();
		if (value == null || value.length() == 0) {
			return null;
		}
		try {
			if (type.isDate()) {
				return DateSelectorUtil.getDateFormat(VgnLocale.getLocale(evt.getRequest())).parse(value);
			}
			if (type.isInt()) {
				return Integer.valueOf(value.trim());
			}
			if (type.isNumerical()) {
				return Double.valueOf(value.trim());
			}
			return type.isBoolean() ? (Object) Boolean.valueOf(value) : value;
		} catch (NumberFormatException e) {
			throw ValidationException.getOne(ASErrorCode.INVALID_PARAMETER, this,
				UiCommonWidgetsMsg.getMsgObject("2", data.getDisplayName(), value, type.getDisplayName()), e);
		} catch (ParseException e) {
			throw ValidationException.getOne(ASErrorCode.INVALID_PARAMETER, this,
				UiCommonWidgetsMsg.getMsgObject("2", data.getDisplayName(), value, type.getDisplayName()), e);
		}
	}
}
