/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.common.widgets):
 * a widget of the content editor. It renders its data XML (getData()) through its XSL view
 * (getXSLT()) with the parameters initializeParameters fills, and saves its value through
 * its submit listeners. The XSL view of a widget type is the classpath resource
 * /xsl/<widget name>.xsl, the widget name being the attribute's (e.g. WCMTextWidget).
 * The form field of the widget is named "coe_" + the attribute definition's id.
 */
package com.garderen.as.ui.common.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.selectors.datetime.DateSelectorUtil;
import com.garderen.as.ui.common.util.XSLTUtils;
import com.garderen.as.ui.common.util.session.VgnSession;
import com.garderen.as.ui.common.util.session.VgnSessionMgr;
import com.garderen.util.VgnLocale;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import javax.servlet.http.HttpServletRequest;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class TransformingWidget implements IWidget, Serializable
{
	protected AttributeDefinitionData _data;
	protected transient HttpServletRequest _request;
	protected String _formName;
	protected Object _value;
	protected List _submitEventListeners = new ArrayList();
	private boolean visible = true;
	private boolean nested;
	private boolean supportsNesting;
	private boolean horizontal;

	public TransformingWidget(AttributeDefinitionData data)
	{
		_data = data;
		_formName = "coe_" + data.getId().getId();
		configureSubmitEventListener();
	}

	/** Hook adding the widget's submit listeners; by default the plain one. */
	protected void configureSubmitEventListener()
	{
		addSubmitEventListener(new BasicSubmitEventListener());
	}

	public void addSubmitEventListener(WidgetSubmitListener listener)
	{
		_submitEventListeners.add(listener);
	}

	/** Runs each listener; a listener that got the value puts it on the item. */
	public void fireSubmitEvent(WidgetSubmitEvent evt) throws AuthorizationException, ValidationException, ApplicationException
	{
		for (Iterator it = _submitEventListeners.iterator(); it.hasNext();) {
			WidgetSubmitListener listener = (WidgetSubmitListener) it.next();
			listener.submitPerformed(evt);
			if (evt.getValueSubmitted()) {
				listener.populateInstance(evt);
			}
		}
	}

	/** Binds the widget to the request that renders or saves it. */
	public void initialize(HttpServletRequest request) throws ApplicationException, AuthorizationException, ValidationException
	{
		_request = request;
	}

	public HttpServletRequest getRequest()
	{
		return _request;
	}

	public void setRequest(HttpServletRequest request)
	{
		_request = request;
	}

	public VgnSession getSession()
	{
		return _request == null ? null : VgnSessionMgr.getSession(_request, true);
	}

	public AttributeDefinitionData getAttributeDefinitionData()
	{
		return _data;
	}

	public String getFormName()
	{
		return _formName;
	}

	public String getWidgetName()
	{
		return _data.getWidgetName();
	}

	/** The widget data (configuration XML) of the attribute. */
	public String getRawData()
	{
		return _data.getWidgetData();
	}

	public Object getValue()
	{
		return _value;
	}

	public void setValue(Object value) throws ApplicationException, ValidationException, AuthorizationException
	{
		_value = value;
	}

	/** The value as the form shows it; dates in the date selector's format. */
	public String getValueStr()
	{
		if (_value instanceof Date) {
			return DateSelectorUtil.getDateFormat(VgnLocale.getLocale(_request)).format((Date) _value);
		}
		return _value == null ? null : _value.toString();
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public boolean getVisible()
	{
		return visible;
	}

	public boolean isNested()
	{
		return nested;
	}

	public void setNested(boolean nested)
	{
		this.nested = nested;
	}

	/** Whether the widget can be shown inside a relation's nested panel. */
	public boolean getSupportsNesting()
	{
		return supportsNesting;
	}

	public void setSupportsNesting(boolean supportsNesting)
	{
		this.supportsNesting = supportsNesting;
	}

	/** Whether the editor lays the widget's label and field side by side. */
	public void setHorizontal(boolean horizontal)
	{
		this.horizontal = horizontal;
	}

	/**
	 * The properties the render tags show: body (the rendered field), displayName, helpText
	 * (the attribute's localized labels), visible, formname and required.
	 */
	public String getProperty(String name, Locale locale) throws AuthorizationException, ValidationException, ApplicationException
	{
		if ("body".equals(name)) {
			return getBodyHtml(locale);
		}
		if ("displayName".equals(name)) {
			return _data.getLocalizedKeyValue(locale, "displayName", 0, _data.getDisplayName());
		}
		if ("helpText".equals(name)) {
			return _data.getLocalizedKeyValue(locale, "helpText", 0, null);
		}
		if ("visible".equals(name)) {
			return String.valueOf(visible);
		}
		if ("formname".equals(name)) {
			return getFormName();
		}
		return "required".equals(name) ? String.valueOf(_data.getRequired()) : null;
	}

	/**
	 * The XSL parameters: formName, formInputValue (the value, when there is one), head
	 * ("true" when rendering the page head), required and locale.
	 */
	protected void initializeParameters(Map params, boolean head, Locale locale)
		throws ValidationException, AuthorizationException, ApplicationException
	{
		params.put("formName", getFormName());
		params.put("formInputValue", getValueStr());
		params.put("head", String.valueOf(head));
		params.put("required", String.valueOf(_data.getRequired()));
		params.put("locale", String.valueOf(locale));
	}

	/** The data XML the view renders: the widget data in a widget element. */
	public String getData() throws AuthorizationException, ValidationException, ApplicationException
	{
		return "<widget>" + (getRawData() == null ? "" : getRawData()) + "</widget>";
	}

	/** The XSL view of the widget type, /xsl/<widget name>.xsl on the classpath, or null. */
	public String getXSLT()
	{
		URL view = getView();
		if (view == null) {
			return null;
		}
		try (Scanner s = new Scanner(view.openStream(), "UTF-8")) {
			s.useDelimiter("\\A");
			return s.hasNext() ? s.next() : "";
		} catch (IOException e) {
			return null;
		}
	}

	/** The widget type's view on the classpath; its includes are found beside it. */
	private URL getView()
	{
		return TransformingWidget.class.getResource("/xsl/" + getWidgetName() + ".xsl");
	}

	public String transform(Map params) throws AuthorizationException, ValidationException, ApplicationException
	{
		StringWriter out = new StringWriter();
		try {
			String xsl = getXSLT();
			if (xsl == null) {
				throw new TransformerException("no view /xsl/" + getWidgetName() + ".xsl");
			}
			XSLTUtils.transform(new StreamSource(new StringReader(getData())), new StreamSource(new StringReader(xsl), String.valueOf(getView())),
				new StreamResult(out), params, null, true);
		} catch (TransformerException e) {
			throw ApplicationException.getOne(this, UiCommonWidgetsMsg.getMsgObject("5", getWidgetName(), e.getMessage()), e);
		}
		return out.toString();
	}

	public String getHeaderHtml(Locale locale) throws AuthorizationException, ValidationException, ApplicationException
	{
		return render(true, locale);
	}

	public String getBodyHtml(Locale locale) throws AuthorizationException, ValidationException, ApplicationException
	{
		return render(false, locale);
	}

	private String render(boolean head, Locale locale) throws AuthorizationException, ValidationException, ApplicationException
	{
		Map params = new HashMap();
		initializeParameters(params, head, locale);
		return transform(params);
	}
}
