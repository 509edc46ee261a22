/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.common.util.managedobject):
 * looks up the repository's objects for the console's pages.
 */
package com.garderen.as.ui.common.util.managedobject;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.server.Repository;
import com.garderen.cms.client.common.ObjectId;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

public class ContentUtils
{
	public static ManagedObject getManagedObject(HttpServletRequest request, ObjectId id, RequestParameters rp)
		throws ApplicationException, ValidationException
	{
		return getManagedObject(request, new ManagedObjectVCMRef(id.getId()), rp);
	}

	public static ManagedObject getManagedObject(HttpServletRequest request, String id, RequestParameters rp)
		throws ApplicationException, ValidationException
	{
		return getManagedObject(request, new ManagedObjectVCMRef(id), rp);
	}

	public static ManagedObject getManagedObject(HttpServletRequest request, ManagedObjectVCMRef ref, RequestParameters rp)
		throws ApplicationException, ValidationException
	{
		return ManagedObject.findByContentManagementId(ref, rp);
	}

	/**
	 * The item of the type that value names: by its primary key (the value of the type's key
	 * attribute) when byKey, else by its GUID. Null when there is none.
	 */
	public static ContentInstance getContentInstance(String value, ContentType ct, boolean byKey)
		throws ApplicationException, ValidationException
	{
		if (!byKey) {
			ManagedObject mo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(value));
			return mo instanceof ContentInstance ? (ContentInstance) mo : null;
		}
		AttributeDefinitionData[] keys = ct.getData().getKeyAttributeDefinitions();
		for (Iterator it = Repository.get().find(ContentInstance.class).iterator(); keys.length > 0 && it.hasNext();) {
			ContentInstance ci = (ContentInstance) it.next();
			if (ci.getContentType().getData().getName().equals(ct.getData().getName()) && value.equals(String.valueOf(ci.getAttributeValue(keys[0].getName())))) {
				return ci;
			}
		}
		return null;
	}
}
