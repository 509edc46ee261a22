package com.garderen.wcm.hierarchy.service;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;

/******************************************************************
Interface: IManagedObjectFinder Contains the required methods for
looking up managed objects and their types.
******************************************************************/
public interface IManagedObjectFinder {
	
	/**
	 * Returns object type for a given GUID.
	 * @return String
	 */
	public String getManagedObjectType(String guid) throws ApplicationException, ValidationException;
	
	/**
	 * Returns object from a given GUID.
	 * @return Object
	 */
	public Object getManagedObjectByGuid(String guid) throws ApplicationException, ValidationException;
	
	/**
	 * Returns object from a given ID.
	 * @return Object
	 */
	public Object findById(String id) throws ApplicationException, ValidationException;
	
}
