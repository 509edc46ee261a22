/*
 * Accepts a SourceUrl value only if no other content instance of the same content type already
 * uses it. The instance being edited comes from the validation context and its content type is
 * fetched. A query for instances of that type whose SourceUrl equals the trimmed value then
 * decides the result. Lookup and query failures are logged and reported as invalid.
 */
package com.garderen.wcm.furl;

import com.garderen.as.client.common.ContentInstanceDBQuery;
import com.garderen.as.client.common.ContentInstanceWhereClause;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.QueryManager;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.StringQueryOp;
import com.garderen.wcm.widgets.base.validation.IValidatable;

import java.rmi.RemoteException;
import java.util.Map;

public class DuplicateURLValidation implements IValidatable {
	private static ContextLogger logger = LoggingManager.getContextLogger(DuplicateURLValidation.class);
	private static final String FRIENDLY_URL_ATTR = "SourceUrl";

	public boolean isValid(Object fieldValue, Map context) throws ApplicationException {
		ManagedObject managedObject = (ManagedObject) context.get("CONTEXT_CURRENT_CONTENT_INSTANCE");
		ContentInstance cInstance = (ContentInstance) managedObject;
		// With no current instance in the context there is nothing to compare against, so the
		// value passes.
		if (cInstance == null) {
			return true;
		}

		ContentTypeRef ctRef = (ContentTypeRef) cInstance.getObjectTypeRef();
		ContentType ct = null;
		try {
			ct = ctRef.getContentType();
		} catch (RemoteException e) {
			logger.error("Error while getting content type " + e.getMessage());
			e.printStackTrace();
			return false;
		}
		try {
			ContentInstanceDBQuery query = new ContentInstanceDBQuery(new ContentTypeRef(ct.getId()));
			ContentInstanceWhereClause nameClause = new ContentInstanceWhereClause();
			nameClause.setMatchAny(true);
			nameClause.checkAttribute(FRIENDLY_URL_ATTR, StringQueryOp.EQUAL, fieldValue.toString().trim());
			query.setWhereClause(nameClause);
			IPagingList results = QueryManager.execute(query);
			int size = results.size();
			// A single hit is fine only if it is this instance, matched by content management ID;
			// for example, re-saving an item with an unchanged URL finds itself. An instance with
			// no content management ID cannot be matched, so the hit counts as a duplicate.
			if (size == 1) {
				if (cInstance.getContentManagementId() == null) {
					return false;
				}
				ContentInstance resultInstance = (ContentInstance) results.get(0);
				if (cInstance.getContentManagementId().getId().equals(resultInstance.getContentManagementId().getId())) {
					return true;
				}
			}

			// No hit means the URL is free; two or more hits, or one hit on another instance, fall
			// through to false.
			if (size == 0) {
				return true;
			}
			return false;

		} catch (ValidationException e) {
			e.printStackTrace();
			logger.error("Error while validating source url" + e);
			return false;
		}

	}

}
