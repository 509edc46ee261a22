package com.garderen.wcm.widgets.base.validation;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.common.WCMPlugInFactory;
import com.garderen.wcm.common.msg.WidgetMsg;
import com.garderen.wcm.util.VCMUtils;

/**
 * This which will construct a validation implementation for the given
 * java class.
 * 
 *
 *
 */
public class ValidationFactory extends WCMPlugInFactory {
	
	private static ContextLogger logger = LoggingManager
			.getContextLogger(ValidationFactory.class);

	/** Get an instance of validatable base on the class name. */
	public static IValidatable getValidatableInstance(String clazz) throws ApplicationException {
		// When the created object does not implement IValidatable, the failure is an
		// ApplicationException, not a ClassCastException.
		return castToInterface(getInstance(clazz));
	}

	/** Get an instance of validatable base on the given type or class name.
	 */
	public static IValidatable getValidatableInstance(String type, boolean isType) throws ApplicationException {
		return castToInterface(getInstance(type, isType));
	}

	/**
	 * A null argument casts without error and is returned as null.
	 */
	public static IValidatable castToInterface(Object uncastImpl) throws ApplicationException {

		IValidatable castImpl = null;

		try {

			castImpl = (IValidatable) uncastImpl;
			return castImpl;
		} catch (ClassCastException e) {
			// The message arguments are the actual class name, then the expected interface name.
			String[] errorArgs = { uncastImpl.getClass().getName(), IValidatable.class.getName() };
			MsgObject msg = WidgetMsg.getMsgObject("2", errorArgs);
			throw VCMUtils.getApplicationException(msg, e);
		}
	}
}
