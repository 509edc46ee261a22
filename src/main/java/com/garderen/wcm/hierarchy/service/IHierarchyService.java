package com.garderen.wcm.hierarchy.service;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;

import java.util.Locale;

/**
 * <b>HeirarchyService Interface</b>
 * <p>
 * Defines the APIs for retrieving hierarchy data
 * </p>
 * 
 */
public interface IHierarchyService {

	/**
	 * The locale is state held by the service object, not a per-call argument, so every later call
	 * on the same instance uses whichever locale was set last. In BaseHierarchyServiceImpl it is
	 * passed to the transformation service before each transform and is also part of each XML
	 * cache key. The single-guid overloads of getHierarchyXML there use the configured default
	 * depth, and a depth of -1 means that default in the ciGuid, related-id and filter overloads.
	 */
	public void setLocale(Locale locale);
	/**
	 * May be null if setLocale was never called. BaseHierarchyServiceImpl writes a null locale
	 * into its cache keys as the text "null".
	 */
	public Locale getLocale();

	/**
	 * Gets INode (DTO) for given guid.</br> For retrieving scalar data about an
	 * item, it is recommended for performance reasons to use the appropriate
	 * IEntityFinder for objects which support Web Forms, otherwise you may
	 * retrieve the target object.
	 * 
	 * @param String
	 *            guid
	 * @return INode
	 */
	public INode getINode(String guid) throws ApplicationException,
			ValidationException;


	/**
	 * Gets INode (DTO) for given guid.</br> For retrieving scalar data about an
	 * item, it is recommended for performance reasons to use the appropriate
	 * IEntityFinder for objects which support Web Forms, otherwise you may
	 * retrieve the target object.
	 * 
	 * @param String
	 *            guid
	 * @param int
	 *            maxDepth
	 * @return INode
	 */
	public INode getINode(String guid, int maxDepth)
			throws ApplicationException, ValidationException;


	/**
	 * Returns an XML document containing the full hierarchy.
	 * 
	 * @param String
	 *            guid
	 * @return String
	 */
	public String getHierarchyXML(String guid) throws ApplicationException,
			ValidationException;

	/**
	 * Returns an XML document containing the full hierarchy.
	 * 
	 * @param String
	 *            guid
	 * @param int
	 *            depth
	 * @return String
	 */
	public String getHierarchyXML(String guid, int depth)
			throws ApplicationException, ValidationException;

	/**
	 * Returns an XML document containing the full hierarchy together with
	 * the associated node of the given item.
	 * 
	 * @param String
	 *            guid
	 * @param String
	 *            ciGuid
	 * @return String
	 */
	public String getHierarchyXML(String guid, String ciGuid)
			throws ApplicationException, ValidationException;

	/**
	 * Returns an XML document containing the full hierarchy together with
	 * the associated node of the given item.
	 * 
	 * @param String
	 *            guid
	 * @param String
	 *            ciGuid
	 * @param int
	 *            depth
	 * @return String
	 */
	public String getHierarchyXML(String guid, String ciGuid, int depth)
			throws ApplicationException, ValidationException;

	/**
	 * Returns an XML document containing the full hierarchy; also contains any
	 * related IDs passed.</br> Used to apply any custom branding to MySites.
	 * 
	 * @param String
	 *            guid
	 * @param String[]
	 *            brandingObjs
	 * @return String
	 */
	public String getHierarchyXML(String guid, String[] brandingObjs)
			throws ApplicationException, ValidationException;

	/**
	 * Returns an XML document containing the full hierarchy; also contains any
	 * related IDs passed.</br> Used to apply any custom branding to MySites.
	 * 
	 * @param String
	 *            guid
	 * @param String[]
	 *            brandingObjs
	 * @param int
	 *            depth
	 * @return String
	 */
	public String getHierarchyXML(String guid, String[] brandingObjs, int depth)
			throws ApplicationException, ValidationException;

	/**
	 * Returns an XML document containing the hierarchy restricted by the
	 * given filter; also contains any existing associations of the filter.
	 * 
	 * @param INodeFilter
	 *            filter
	 * @return String
	 */
	public String getHierarchyXML(INodeFilter filter) throws ApplicationException,
			ValidationException;

	/**
	 * Used for gathering exist associated (site,channel,area) associations.
	 * 
	 * @param String
	 *            entityId
	 * @return String
	 */
	public String getAssociatedXML(String entityId) throws ApplicationException,
			ValidationException;


}
