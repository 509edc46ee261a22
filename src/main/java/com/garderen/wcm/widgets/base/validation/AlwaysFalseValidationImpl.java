package com.garderen.wcm.widgets.base.validation;

import com.garderen.as.client.exception.ApplicationException;

import java.util.Map;

/**
 * Test implementation of validation, always return false
 *
 */
public class AlwaysFalseValidationImpl implements IValidatable {

	/**
	 * Ignores both the value and the context, so every call reports the value as invalid.
	 */
	public boolean isValid(Object object, Map map) throws ApplicationException {
		return false;
	}

}
