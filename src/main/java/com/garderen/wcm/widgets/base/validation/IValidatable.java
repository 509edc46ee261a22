package com.garderen.wcm.widgets.base.validation;

import com.garderen.as.client.exception.ApplicationException;

import java.util.Map;

/**
 * Interface for widget validation implementations.
 * For example,
				<validation-plugin>
					<plugin-type>VALIDATION_IMPL_JAVA_CLASS</plugin-type>
					<java-class>com.abc.def.MyValidation</java-class>
				</validation-plugin>
 *
 */
public interface IValidatable {
	/** The hooks for implementations.
	 * 
	 * @param theValue value of the field to be checked, may be null.
	 * @param theContext map of context, for example holding the entries "CONTEXT_WIDGET",
	 * "CONTEXT_REQUEST" and "CONTEXT_ATTRIB_NAME".
	 * @return indication of valid or invalid, true or false respectively.
	 * @throws ApplicationException
	 */
	boolean isValid(Object theValue, Map theContext) throws ApplicationException;
}
