package com.garderen.wcm.hierarchy.service;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.wcm.hierarchy.dto.NodeDTO;

/**
 * <b>INodeBuilder Interface</b>
 * <p>
 * Hydrates a node into a DTO.
 * </p>
 * 
 */
public interface INodeBuilder {

	/**
	 * Hydrates given node into a DTO implying full depth.
	 * 
	 * @param String
	 *            id
	 * @return NodeDTO
	 */
	public NodeDTO hydrateNode(String id) throws ApplicationException,
			ValidationException;

	/**
	 * Hydrates given node into a DTO with the specified depth.
	 * 
	 * @param String
	 *            id
	 * @param int
	 *            depth
	 * @return NodeDTO
	 */
	public NodeDTO hydrateNode(String id, int depth) throws ApplicationException,
			ValidationException;

	/**
	 * Hydrates given node into a DTO with the specified Filter.
	 * 
	 * @param INodeFilter
	 *            filter
	 * @return NodeDTO
	 */
	public NodeDTO hydrateNode(INodeFilter filter) throws ApplicationException,
			ValidationException;

}
