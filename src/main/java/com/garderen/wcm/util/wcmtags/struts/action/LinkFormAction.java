/*
 * Customises the content type of a link form: it loads the type the same way the unstructured
 * content form does, then passes it to TagFormUtils.manageLinkFormWidgets along with the request's
 * source object type name, source attribute name and locale, and returns it.
 */
package com.garderen.wcm.util.wcmtags.struts.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.wcm.util.wcmtags.TagFormUtils;
import com.garderen.wcm.util.wcmunstructuredcontent.struts.action.UnstructuredContentFormAction;

import javax.servlet.http.HttpServletRequest;

public class LinkFormAction extends UnstructuredContentFormAction {

	@Override
	protected ContentType getContentType(HttpServletRequest request, String contentTypeId) throws ApplicationException,
	ValidationException {
		ContentType linkFormCT = super.getContentType(request, contentTypeId);
		// Both parameters are passed on exactly as sent; when one is absent, getParameter returns
		// null and that null is what the widget helper receives.
		String sourceObjectTypeName = request.getParameter("sourceObjectTypeName");
		String sourceAttrName = request.getParameter("sourceAttrName");
		TagFormUtils.manageLinkFormWidgets(linkFormCT, sourceObjectTypeName, sourceAttrName, request.getLocale());
		return linkFormCT;
	}
}
