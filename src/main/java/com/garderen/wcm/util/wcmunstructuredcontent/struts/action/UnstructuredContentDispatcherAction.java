/*
 * Works out which content type a form is for and supplies the form action that builds instances of
 * it. getContentTypeId accepts either a content type name or a 40-character id and returns the
 * content-management id of the type it finds. UnstructuredContentFormAction then uses that id to
 * load the type again.
 */
package com.garderen.wcm.util.wcmunstructuredcontent.struts.action;

import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.ext.link.ui.struts.action.AbstractContentInstanceFormAction;
import com.garderen.ext.link.ui.struts.action.AbstractContentInstanceFormDispatcherAction;

import javax.servlet.http.HttpServletRequest;

public class UnstructuredContentDispatcherAction
	extends AbstractContentInstanceFormDispatcherAction {
	
    /**
     * Subclasses override this to use their own form action while keeping the content type lookup
     * below.
     */
    protected AbstractContentInstanceFormAction getNewInstanceAction()
    {
        return new UnstructuredContentFormAction();
    }

	protected String getContentTypeId(HttpServletRequest request)
		throws ValidationException, ApplicationException {
        String contentTypeName = request.getParameter("unstructuredContentFormName");
        String contentTypeId = request.getParameter("unstructuredContentFormId");

		ContentType ct = null;

        // When both are sent, the name wins and the id is ignored.
        if (contentTypeName != null) {
            ct = (ContentType)ContentType.findByName(contentTypeName);
		} else if ((contentTypeId != null) && (contentTypeId.length() == 40)) { //40 = RCRD and ID length
		    // An id ending in RCRD is looked up as a content-management id; any other 40-character
		    // id is looked up as a content type id.
		    if (contentTypeId.endsWith("RCRD")) {
                ct = (ContentType)ContentType.findByContentManagementId(new ManagedObjectVCMRef(contentTypeId));
		    } else {
                ct = (ContentType)ContentType.findById(new ContentTypeRef(contentTypeId));
		    }
		}
		
		// No parameters, an id of the wrong length, or a lookup that yields null all end here as
		// an ApplicationException wrapping IllegalStateException.
		if (ct != null) {
			return ct.getContentManagementId().getId();
		} else {
			throw ApplicationException.getOne(this, new IllegalStateException("Invalid Content Type"));
		}
	}
}
