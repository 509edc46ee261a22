/*
 * Builds the content instance behind an unstructured content form. The type is loaded by the
 * content-management id that the dispatcher resolved. The named transformer converts the raw
 * content from the request to XML, which is then imported; when there is no XML, a blank instance
 * is made instead. Any initAttrs pairs are written onto the instance last, so they override values
 * taken from the XML.
 */
package com.garderen.wcm.util.wcmunstructuredcontent.struts.action;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.common.ref.ObjectTypeRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.ext.link.transformer.ITransformer;
import com.garderen.ext.link.transformer.TransformerFactory;
import com.garderen.ext.link.ui.struts.action.AbstractContentInstanceFormAction;
import com.garderen.util.StringUtil;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

public class UnstructuredContentFormAction extends
	AbstractContentInstanceFormAction {

	protected ContentType getContentType(HttpServletRequest request,
		String contentTypeId)
		throws ApplicationException, ValidationException {
		
		// contentTypeId is always treated as a content-management id, matching what
		// UnstructuredContentDispatcherAction.getContentTypeId returns.
		return (ContentType)ContentType.findByContentManagementId(new ManagedObjectVCMRef(contentTypeId));
	}

	protected ContentInstance getContentInstance(HttpServletRequest request,
		ContentType ct)
		throws ApplicationException, ValidationException,
		AuthorizationException {

		String unstructuredContent = request.getParameter("unstructuredContent");
		ITransformer ucTransformer = TransformerFactory.getTransformerInstance((String)request.getParameter("unstructuredContentTransformer"));
		
		// Transform the unstructured content to XML using the transformer specified by ucTransformer
		String toXml = ucTransformer.toXml(((ContentType)ct).getData().getName(), unstructuredContent);

		// Build the content instance from the transformed XML, or a new one if empty
		ContentInstance ci;
		if (StringUtil.isEmpty(toXml)) {
			ci = (ContentInstance) ct.newInstance();
		} else {
			ci = (ContentInstance) ContentInstance
					.importXML(new ObjectTypeRef(ct), toXml, false);
		}

		// initAttrs holds name~value pairs joined by ^; for example, title~Home^draft sets title
		// to Home and draft to null.
		String initAttrs = request.getParameter("initAttrs");

		if (initAttrs != null) {
			// StringTokenizer drops empty tokens, so a^^b yields two pairs, ~x sets x to null, and
			// a~b~c sets a to b and ignores c.
			StringTokenizer st = new StringTokenizer(initAttrs, "^", false); // first split by ^
			while (st.hasMoreTokens()) {
				String initAttr = st.nextToken();
				StringTokenizer at = new StringTokenizer(initAttr, "~", false); // then split by ~
				String name = null;
				String value = null;
				if (at.hasMoreTokens()) {
					name = at.nextToken(); // pair
					if (at.hasMoreTokens()) {
						value = at.nextToken();
					}
				
					ci.setAttributeValue(name, value);
				}
			}
		}
		
		return ci;
	}
}
