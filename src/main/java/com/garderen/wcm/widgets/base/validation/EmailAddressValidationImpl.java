package com.garderen.wcm.widgets.base.validation;

import com.garderen.as.client.exception.ApplicationException;

import java.util.Map;

public class EmailAddressValidationImpl implements IValidatable {

	public boolean isValid(Object object, Map map) throws ApplicationException {

		if (!(object instanceof String))
			return false;
		String aEmailAddress = (String) object;
		int indexOfAtChar = aEmailAddress.indexOf("@");

		if (indexOfAtChar > 0) {
			int indexOfDotChar = aEmailAddress.indexOf(".", indexOfAtChar);
			// The search for the dot starts at the "@" itself, so any dot it finds lies after it.
			if ((indexOfDotChar > 0) && (indexOfAtChar < indexOfDotChar))
				return true;
			else {
				return false;
			}
		} else {
			return false;

		}

	}

}
