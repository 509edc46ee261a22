/*
 * Stand-in of the content-management server's API (com.garderen.ext.link.transformer):
 * a transformer between content text and a map of the content type's properties (its
 * attribute names); subclasses read and write the text.
 */
package com.garderen.ext.link.transformer;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.server.Repository;
import com.garderen.util.StringUtil;
import com.garderen.util.XMLEscapes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class UnstructuredContentTransformer implements ITransformer, Serializable
{
	/** The properties the content text holds. */
	public abstract Map<String, Object> toPropertyMap(String ctName, String content)
		throws ApplicationException, ValidationException;

	/** The content text of the properties. */
	public abstract String toContentString(Map<String, Object> propertyMap)
		throws ApplicationException, ValidationException;

	/** The content's names mapped to the attributes of the type they name (any case); the others dropped. */
	protected Map<String, Object> getPropertyMap(String ctName, Map<String, Object> attributeMap)
		throws ApplicationException, ValidationException
	{
		Map<String, Object> ret = new LinkedHashMap<String, Object>();
		ObjectType ot = ObjectType.findByName(ctName);
		AttributeDefinitionData[] adds = ot == null ? new AttributeDefinitionData[0]
			: ot.getData().getTopRelation().getAttributeDefinition();
		for (Map.Entry<String, Object> e : attributeMap.entrySet()) {
			for (int i = 0; i < adds.length; i++) {
				if (adds[i].getName().equalsIgnoreCase(e.getKey())) {
					ret.put(adds[i].getName(), e.getValue());
				}
			}
		}
		return ret;
	}

	/** The properties to write into the content: those with a value. */
	protected Map<String, Object> getAttributeMap(Map<String, Object> propertyMap)
	{
		Map<String, Object> ret = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : propertyMap.entrySet()) {
			if (e.getValue() != null && e.getValue().toString().length() > 0) {
				ret.put(e.getKey(), e.getValue());
			}
		}
		return ret;
	}

	public String toXml(String ctName, String content) throws ApplicationException, ValidationException
	{
		Map<String, Object> map = StringUtil.isEmpty(content) ? new LinkedHashMap<String, Object>()
			: toPropertyMap(ctName, content);
		if (map.isEmpty()) {
			return "";
		}
		StringBuilder xml = new StringBuilder("<content>");
		for (Map.Entry<String, Object> e : map.entrySet()) {
			xml.append("<attr name=\"").append(e.getKey()).append("\">")
				.append(XMLEscapes.escapeXML(String.valueOf(e.getValue()), 0xFFFF)).append("</attr>");
		}
		return xml.append("</content>").toString();
	}

	public List<ManagedObjectVCMRef> getReferencedManagedObjects(String ctName, String content)
		throws ApplicationException, ValidationException
	{
		List<ManagedObjectVCMRef> ret = new ArrayList<ManagedObjectVCMRef>();
		if (!StringUtil.isEmpty(content)) {
			addObjects(ret, toPropertyMap(ctName, content).values());
		}
		return ret;
	}

	public List<ManagedObjectVCMRef> getLinkedManagedObjects(String ctName, String content)
		throws ApplicationException, ValidationException
	{
		return getReferencedManagedObjects(ctName, content);
	}

	/** Adds, once each, the objects of the repository whose ids are among the values. */
	static void addObjects(List<ManagedObjectVCMRef> refs, java.util.Collection values)
	{
		for (Iterator it = values.iterator(); it.hasNext();) {
			Object v = it.next();
			ManagedObjectVCMRef ref = v == null ? null : new ManagedObjectVCMRef(v.toString());
			if (ref != null && Repository.get().find(ref.getId()) != null && !refs.contains(ref)) {
				refs.add(ref);
			}
		}
	}
}
