package com.garderen.wcm.hierarchy.service;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.authz.client.Capability;

import java.util.List;

/******************************************************************
Interface: ICapabilities Contains the required methods for using
capabilities, in particular for caching data within a data object.
******************************************************************/
public interface ICapabilities {
	
	/**
	 * Returns capabilities for this channel object (container or base)
	 * @return Capability[]
	 */
	public Capability[] getCapabilities() throws AuthorizationException, ApplicationException;
	
	/**
	 * Returns a list of capabilities names (String)
	 * @param user
	 * @return List
	 * @throws ApplicationException
	 */
	public List getAuthorizedCapabilitiesNameList(Object user) throws ApplicationException, AuthorizationException;
}
