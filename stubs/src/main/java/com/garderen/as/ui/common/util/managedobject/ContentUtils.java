/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.common.util.managedobject):
 * looks up the repository's objects for the console's pages.
 */
package com.garderen.as.ui.common.util.managedobject;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentTypeData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.server.Repository;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.cms.client.common.ObjectId;
import com.garderen.util.CustomerMsg;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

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

	/** The top relation of the type, where the attribute's references go; an error if it has none. */
	public static RelationData getTopRelation(AttributeDefinitionData add, ContentTypeData ctd, ActionErrors errors)
	{
		RelationData top = ctd.getTopRelation();
		if (top == null) {
			errors.add(ActionErrors.GLOBAL_ERROR, new VgnActionError(CustomerMsg.getMsgObject("No top relation in " + ctd.getName() + " for " + add.getName())));
		}
		return top;
	}

	public static boolean hasKeyAttributeDefinitions(ContentType ct)
	{
		return ct.getData().getKeyAttributeDefinitions().length > 0;
	}

	/** The GUID of the item of the type whose key is the value, or null. */
	public static String getVcmIdForPrimaryKey(String value, ContentType ct) throws ApplicationException, ValidationException
	{
		ContentInstance ci = getContentInstance(value, ct, true);
		return ci == null ? null : ci.getContentManagementId().getId();
	}

	/** Whether the GUID names a static file. */
	public static boolean isStaticFile(String guid) throws ApplicationException, ValidationException
	{
		return ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(guid)) instanceof StaticFile;
	}

	/** The key value of the item of that GUID, or null. */
	public static String getPrimaryKeyForVcmId(String vcmId) throws ApplicationException, ValidationException
	{
		ManagedObject mo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(vcmId));
		AttributeData[] keys = mo instanceof ContentInstance ? mo.getRelationKeyAttributes() : new AttributeData[0];
		return keys.length == 0 || keys[0].getValue() == null ? null : keys[0].getValue().toString();
	}
}
