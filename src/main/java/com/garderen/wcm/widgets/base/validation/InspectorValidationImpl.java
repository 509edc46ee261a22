/*
 * Logs the value and context at debug level, then turns the value into a boolean. A Boolean is
 * returned as it is, and an Integer is true unless it is zero. Any other non-blank value goes
 * through new Boolean(String), which gives true only for the text "true" in any letter case. Null
 * or blank input gives false.
 */
package com.garderen.wcm.widgets.base.validation;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.widgets.util.DebugInfo;

import java.util.Map;

/**
 * for debugging only
 *
 */
public class InspectorValidationImpl implements IValidatable {
	private static ContextLogger log = LoggingManager
			.getContextLogger(InspectorValidationImpl.class);

	public boolean isValid(Object object, Map context) throws ApplicationException {

		if (object == null)
			log.debug("getTransformedValue, value=null");
		else
			log.debug("getTransformedValue, class=" + object.getClass().getName() + ", value="
					+ object.toString());

		// A null context is only logged as a warning. The result depends on the value alone.
		if (context != null)
			log.debug(DebugInfo.dumpContextMap(context));
		else log.warn("isValid, context was null.");

		Boolean valid;
		if (object != null && object instanceof Boolean)
			valid = (Boolean) object;
		else if (object != null && object instanceof Integer) {
			Integer i = (Integer) object;
			// For example, 0 gives false, while 5 and -1 both give true.
			if (i.intValue() == 0)
				valid = new Boolean(false);
			else
				valid = new Boolean(true);
		} else if (object != null && object.toString().trim().length() > 0)
			valid = new Boolean(object.toString());
		else
			valid = new Boolean(false);
		return valid;
	}
}
