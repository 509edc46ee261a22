/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.common.util):
 * finds the object a viewer request names by its GUID in the parameter "moID".
 */
package com.garderen.as.ui.common.util;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ASErrorCode;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.util.CustomerMsg;

import javax.servlet.http.HttpServletRequest;

public class ViewerUtils
{
	/** The object, read as rp says (null: the defaults); null when absent, unless required. */
	public static ManagedObject getManagedObjectForRequest(HttpServletRequest request, RequestParameters rp, boolean required)
		throws ApplicationException, ValidationException
	{
		String id = request.getParameter("moID");
		ManagedObject mo = id == null ? null : ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(id), rp);
		if (mo == null && required) {
			throw ApplicationException.getOne(ASErrorCode.OBJECT_NOT_FOUND_ERROR, ViewerUtils.class,
				CustomerMsg.getMsgObject("No object " + id));
		}
		return mo;
	}
}
