/*
 * Renders unstructured content from a request as styled HTML. The transformer named in the request
 * converts the raw content to XML, using the data name of the object type found by form name.
 * Non-empty XML is HTML-unescaped and run through an XSLT stylesheet, which is read once and
 * cached in a static field shared by all requests. The result is written straight to the response
 * as text/html. When the transformer gives empty output, the response body is empty.
 */
package com.garderen.wcm.util.wcmunstructuredcontent.struts.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.ui.common.util.XSLTUtils;
import com.garderen.as.ui.common.widgets.UiCommonWidgetsMsg;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFAction;
import com.garderen.ext.link.transformer.ITransformer;
import com.garderen.ext.link.transformer.TransformerFactory;
import com.garderen.util.MsgObject;
import com.garderen.util.StringUtil;
import com.garderen.wcm.util.widgets.WidgetUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.web.util.HtmlUtils;

public class RenderUnstructuredContentXmlAction extends SPFAction
{

	/**
	 * Stays null until the first render with non-empty XML, then holds the stylesheet text for as
	 * long as the class is loaded.
	 */
	private static String xslt = null;

	/**
	 * No forward; the body is written directly to the response
	 */
	public ActionForward getActionForward(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response) 
	{
		return null;
	}
	
	/**
	 * Main logic of the action
	 */
	public void doPerform(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response, ActionErrors errMapping) 
		throws ApplicationException, ValidationException, AuthorizationException, IOException, ServletException
	{
		String ucForm = request.getParameter("unstructuredContentFormName");
		String unstructuredContent = request.getParameter("unstructuredContent");
		// The transformer is chosen by the name sent in unstructuredContentTransformer, so the
		// request decides how the raw content is parsed into XML.
		ITransformer ucTransformer = TransformerFactory.getTransformerInstance((String)request.getParameter("unstructuredContentTransformer"));
		// The form name is looked up as an object type, and that type's data name tells the
		// transformer which structure to produce.
		ObjectType ct = ObjectType.findByName(ucForm); 
		
		// Transform the unstructured content to XML using the transformer specified by ucTransformer
		String toXml = ucTransformer.toXml(((ObjectType)ct).getData().getName(), unstructuredContent);

		// Empty transformer output skips both the stylesheet read and the XSLT run, so an empty
		// body is written.
		if (StringUtil.isEmpty(toXml)) {
			toXml = "";
		} else {
			// is XSLT template loaded yet?
			if (xslt == null) {
				xslt = WidgetUtils.readContentByURI("/AppConsole/common/xslt/styledXSLTemplate.xsl");
			}
			
			// check for HTML encoding of data
			toXml = HtmlUtils.htmlUnescape(toXml);
			
			// stream sources of the XML document and its associated XSLT
			StringWriter sout = new StringWriter();
			// Output is buffered in memory, so a failed transform throws before the content type
			// is set or anything reaches the response.
			StreamResult sres = new StreamResult(sout);
			
			StringReader sr_xml = new StringReader(toXml);
			StringReader sr_xslt = new StringReader(xslt);
			Source src_xml = new StreamSource(sr_xml);
			Source src_xslt = new StreamSource(sr_xslt);

			// TransformerConfigurationException is a subclass of TransformerException, so its
			// catch must stay first. Both end as an ApplicationException that carries the same
			// message and keeps the original as its cause.
			try {
				// apply the XSLT to the XML
				XSLTUtils.transform(src_xml, src_xslt, sres, null, null, true);
			} catch (TransformerConfigurationException ex) {
				MsgObject msg = UiCommonWidgetsMsg.getMsgObject("5", "Unstructured Content", ex.getMessage());
				throw ApplicationException.getOne(this, msg, ex);
			} catch (TransformerException ex) {
				MsgObject msg = UiCommonWidgetsMsg.getMsgObject("5", "Unstructured Content", ex.getMessage());
				throw ApplicationException.getOne(this, msg, ex);
			}
			
			// the transformed output
			toXml = sout.toString();
		}

		// write HTML on response
		response.setContentType("text/html");
		
		PrintWriter out = response.getWriter();
		out.print(toXml);
	}	
}
