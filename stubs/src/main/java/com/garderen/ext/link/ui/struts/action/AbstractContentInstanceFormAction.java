/*
 * Stand-in of the content-management server's API (com.garderen.ext.link.ui.struts.action):
 * the form of a content item built by the hooks (type, then item), each attribute of its top
 * relation through the widget the console offers for it. The form posts back to its own URL;
 * the values posted are saved into the item through the widgets, turned into content text by
 * the transformer named by the parameter unstructuredContentTransformer, and handed to the
 * field of the opening window named by the parameter targetField.
 */
package com.garderen.ext.link.ui.struts.action;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;
import com.garderen.as.ui.console.Console;
import com.garderen.ext.link.transformer.TransformerFactory;
import com.garderen.ext.link.transformer.UnstructuredContentTransformer;
import com.garderen.util.HTMLEncoder;
import com.garderen.util.VgnException;
import com.garderen.util.VgnLocale;
import com.garderen.util.XMLEscapes;

import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class AbstractContentInstanceFormAction extends Action
{
	/** Page key of the form's property page. */
	private static final String FORM_PAGE = "ucform";

	protected abstract ContentType getContentType(HttpServletRequest request, String contentTypeId)
		throws ApplicationException, ValidationException;

	protected abstract ContentInstance getContentInstance(HttpServletRequest request, ContentType ct)
		throws ApplicationException, ValidationException, AuthorizationException;

	/** The form of the content type whose id is the parameter contentTypeId. */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response) throws Exception
	{
		show(request.getParameter("contentTypeId"), request, response);
		return null;
	}

	/** Shows or applies the form; the hooks' changes to the widgets of the stored type last for this request only. */
	void show(String contentTypeId, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		ContentType stored = (ContentType) ContentType.findByContentManagementId(new ManagedObjectVCMRef(contentTypeId));
		AttributeDefinitionData[] kept = stored.getData().getTopRelation().getAttributeDefinition();
		String[] widgets = new String[kept.length * 2];
		for (int i = 0; i < kept.length; i++) {
			widgets[2 * i] = kept[i].getWidgetName();
			widgets[2 * i + 1] = kept[i].getWidgetData();
		}
		try {
			render(contentTypeId, request, response);
		} finally {
			for (int i = 0; i < kept.length; i++) {
				kept[i].setWidgetName(widgets[2 * i]);
				kept[i].setWidgetData(widgets[2 * i + 1]);
			}
		}
	}

	private void render(String contentTypeId, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		ContentType ct = getContentType(request, contentTypeId);
		ContentInstance ci = getContentInstance(request, ct);
		new PropertyPage(request, FORM_PAGE);
		request.setAttribute("formBeanName", FORM_PAGE);
		boolean post = "POST".equals(request.getMethod());
		Locale locale = VgnLocale.getLocale(request);
		Map<TransformingWidget, String> widgets = new LinkedHashMap<TransformingWidget, String>();
		StringBuilder errors = new StringBuilder();
		AttributeDefinitionData[] adds = ct.getData().getTopRelation().getAttributeDefinition();
		for (int i = 0; i < adds.length; i++) {
			Class c = Console.widgetClass(adds[i].getWidgetName());
			if (c != null) {
				adds[i].setWidgetData(adds[i].getWidgetData() == null ? "" : adds[i].getWidgetData());
				TransformingWidget tw = Console.newWidget(c, adds[i].getWidgetData()).getTransformingWidget(adds[i]);
				tw.initialize(request);
				tw.setValue(ci.getAttributeValue(adds[i].getName()));
				widgets.put(tw, adds[i].getDisplayName());
				WidgetSubmitEvent evt = new WidgetSubmitEvent(tw, request, ci, ci, ct);
				try {
					if (post) {
						tw.fireSubmitEvent(evt);
					}
				} catch (VgnException e) {
					errors.append("<p class=\"wcm-error\">").append(esc(adds[i].getDisplayName() + ": " + e.getMessage())).append("</p>");
				}
				if (evt.getValueSubmitted()) {
					tw.setValue(evt.getValue());
				}
			}
		}
		response.setContentType("text/html; charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.print("<html><head><title>" + esc(ct.getData().getDisplayName()) + "</title>");
		if (post && errors.length() == 0) {
			Map<String, Object> values = new LinkedHashMap<String, Object>();
			for (int i = 0; i < adds.length; i++) {
				values.put(adds[i].getName(), ci.getAttributeValue(adds[i].getName()));
			}
			String content = ((UnstructuredContentTransformer) TransformerFactory.getTransformerInstance(
				request.getParameter("unstructuredContentTransformer"))).toContentString(values);
			out.print("</head><body><pre id=\"content\">" + esc(content) + "</pre><script type=\"text/javascript\">"
				+ "var f = window.opener && window.opener.document.getElementsByName('"
				+ HTMLEncoder.encodeJavaScript(request.getParameter("targetField")) + "')[0];"
				+ "if (f) { f.value = '" + HTMLEncoder.encodeJavaScript(content) + "'; if (f.onchange) f.onchange(); window.close(); }"
				+ "</script></body></html>");
			return;
		}
		for (TransformingWidget tw : widgets.keySet()) {
			out.print(tw.getHeaderHtml(locale));
		}
		out.print("</head><body><h1>" + esc(ct.getData().getDisplayName()) + "</h1>" + errors + "<form method=\"post\" action=\"\"><input type=\"hidden\" name=\"cmd\" value=\"doOK\"/>");
		for (Map.Entry<TransformingWidget, String> e : widgets.entrySet()) {
			out.print("<p><label>" + esc(e.getValue()) + "</label><br/>" + e.getKey().getBodyHtml(locale) + "</p>");
		}
		out.print("<p><input type=\"submit\" value=\"OK\"/></p></form></body></html>");
	}

	private static String esc(String s)
	{
		return XMLEscapes.escapeXML(s == null ? "" : s, 0xFFFF);
	}
}
