package com.garderen.wcm.widgets.dataselect.ldap;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.wcm.widgets.translator.ITranslator;

import java.io.Serializable;

/**
 * 
 * Translates WCMUser name into a real name
 *
 */
public class LDAPUserNameTranslator implements ITranslator, Serializable {

	/**
	 * Translates the originalVal to a real WCM User name
	 * @param add The AttributeDefinioinData of the instance
	 * @param originalVal the original value to be translated
	 * @return the translated value
	 */
	public String translateValue(AttributeDefinitionData add, String originalVal)
			throws AuthorizationException, ValidationException,
			ApplicationException {

		// single-character values are returned unchanged
		if (originalVal.length() == 1) {
			return originalVal;
		} else {
			return LDAPUserDataResolverImpl.translateUserNameToRealName(originalVal);			
		}

	}

	
	
	/**
	 * Allows the translator to provide metadata
	 * when the attribute is exported. 
	 * @param add The AttributeDefinioinData of the instance
	 * @param originalVal the attribute's name attribute
	 * @return the given original value
	 */
	public String translateHeader(AttributeDefinitionData add,
			String originalVal) throws AuthorizationException,
			ValidationException, ApplicationException {
		// Headers are exported unchanged. Only values are translated.
		return originalVal;
	}

}
