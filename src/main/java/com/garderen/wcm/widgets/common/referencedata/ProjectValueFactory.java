/*
 * Looks up an IProjectData implementation through the plug-in factory, either by class name or by
 * type, and casts it to that interface. A plug-in of another type turns the ClassCastException
 * into an ApplicationException built from widget error message "12". The message names the
 * requested class, or "type=" followed by the type, together with the interface name.
 */
package com.garderen.wcm.widgets.common.referencedata;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.common.WCMPlugInFactory;
import com.garderen.wcm.common.msg.WidgetErrorMsg;
import com.garderen.wcm.util.VCMUtils;

public class ProjectValueFactory extends WCMPlugInFactory {
	private static ContextLogger log = LoggingManager
			.getContextLogger(ProjectValueFactory.class.getName());

	public static IProjectData getReferenceDataInstance(final String clazz)
			throws ApplicationException {

		return ProjectValueFactory.castToInterface(
				WCMPlugInFactory.getInstance(clazz), clazz);
	}

	public static IProjectData getReferenceDataInstance(final String type,
			final boolean isType) throws ApplicationException {
		return ProjectValueFactory.castToInterface(
				WCMPlugInFactory.getInstance(type, isType), "type=" + type);
	}

	private static IProjectData castToInterface(final Object obj,
			final String className) throws ApplicationException {
		try {
			// A null instance passes the cast and is returned as null.
			final IProjectData projectDataImpl = (IProjectData) obj;
			return projectDataImpl;
		} catch (final ClassCastException e) {
			final String[] errorArgs = { className,
					IProjectData.class.getName() };
			final MsgObject msg = WidgetErrorMsg.getMsgObject("12", errorArgs);
			throw VCMUtils.getApplicationException(msg, e);
		}

	}

}
