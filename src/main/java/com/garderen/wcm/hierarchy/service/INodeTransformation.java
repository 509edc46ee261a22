package com.garderen.wcm.hierarchy.service;

import java.util.Locale;

/**
 * <b>INodeTransformation Interface</b>
 * <p>
 * Defines the APIs for transforming a normalized node data Object into an XML
 * Object.
 * </p>
 * 
 */
public interface INodeTransformation {

	/**
	 * The locale is set on this object just before each transform call, so the transformer carries
	 * state between calls. BaseHierarchyServiceImpl pairs setLocale and transform under one shared
	 * lock.
	 */
	public void setLocale(Locale locale);
	public Locale getLocale();

	/**
	 * Converts a normalized dataObject into an XML document.
	 * 
	 * @param INode
	 *            dataObj
	 */
	public String transform(INode dataObj);

	/**
	 * Converts a normalized dataObject into an XML document.
	 * 
	 * @param INode
	 *            dataObj
	 * @param INode
	 *            associatedDataObj, can be null
	 */
	public String transform(INode dataObj, INode associatedDataObj);


}
