/*
 * Resolves an IAuthorizable plug-in. A non-empty class name is instantiated through the inherited
 * getInstance(className); otherwise the type key is resolved with getInstance(type, true).
 */
package com.garderen.wcm.widgets.base.auth;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.util.MsgObject;
import com.garderen.wcm.common.WCMPlugInFactory;
import com.garderen.wcm.common.msg.WidgetMsg;
import com.garderen.wcm.util.VCMUtils;

public class AuthorizableFactory extends WCMPlugInFactory {
	public static IAuthorizable getAuthorizableImpl(String type,  
			String className ) 
	throws ApplicationException {
		Object plugInImpl = null;
		if ((className == null) || (className.length() == 0)) {
			plugInImpl = getInstance(type, true);
		} else {
			plugInImpl = getInstance(className);
		}
		// A plug-in of the wrong class raises a ClassCastException, which is rethrown as an
		// ApplicationException with message 2. The message names either "type=<type>" or the class
		// name, plus the expected interface. A null plug-in casts without error and is returned as
		// null.
		try {
			IAuthorizable authorizableImpl = (IAuthorizable) plugInImpl;
			return authorizableImpl;
		} catch (ClassCastException e) {
			String msgArg0 = "";
			if ((className == null) || (className.length() == 0)) {
				msgArg0 = "type=" + type;
			} else {
				msgArg0 = className;
			}
			String[] errorArgs = { msgArg0, IAuthorizable.class.getName() }; 
			MsgObject msg = WidgetMsg.getMsgObject("2", errorArgs);
			throw VCMUtils.getApplicationException(msg, e);
		}
	}
}
