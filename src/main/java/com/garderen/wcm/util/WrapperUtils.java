package com.garderen.wcm.util;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.widgets.wcmcontentselect.ContentSelectDef;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WrapperUtils {

	private static ContextLogger logger = LoggingManager.getContextLogger(WrapperUtils.class.getName());

	/** Generate a string containing object type names separated by caret (^).
	 *
	 * @param objectTypeString - a comma separated string containing either content type ids or the static file type id
	 * @param mediaList - list of media ContentType objects
	 * @param fileList - list of file ContentType objects
	 * @return String - a string containing ~ separated object type display names and internal names separated by caret (^)
	 * 					Static file is checked from the ObjectType string. Media and file lists are checked for content
	 * 					types. The values are sorted by display name before returning
	 */
	public static String getObjectTypeStringForObjectSelect(String objectTypeString,
			List<ContentType> mediaList, List<ContentType> fileList)
		throws ValidationException, ApplicationException {

		// Media types go in first, so on a duplicate id the media-list entry wins over the
		// file-list one; ids from objectTypeString are looked up only if not already present.
		boolean hasStaticFile = false;
		Map<String, ContentType> contentTypeMap = new HashMap<String, ContentType>();
		if (mediaList != null) {
			for(ContentType ct: mediaList) {
				String ctId = ct.getContentManagementId().getId();
				if (!contentTypeMap.containsKey(ctId)) {
					contentTypeMap.put(ctId, ct);
				}
			}
		}
		if (fileList != null) {
			for(ContentType ct: fileList) {
				String ctId = ct.getContentManagementId().getId();
				if (!contentTypeMap.containsKey(ctId)) {
					contentTypeMap.put(ctId, ct);
				}
			}
		}
		if (objectTypeString != null) {
			String [] relatedTypeIds = objectTypeString.split(",");
			for (String relatedTypeId : relatedTypeIds) {
				relatedTypeId = relatedTypeId.trim();
				if (!contentTypeMap.containsKey(relatedTypeId)) {
					// The static-file type id only sets a flag; it is never looked up as a
					// ContentType.
					if ("STATICFILE00000000000000000000000000TYPE".equals(relatedTypeId)) {
						hasStaticFile = true;
					} else if (relatedTypeId.length() == 40) { // check for valid object ids
						ManagedObject mo = ManagedObject.findByContentManagementId(
								new ManagedObjectVCMRef(relatedTypeId));
						if (ContentType.class.isInstance(mo)) {
							contentTypeMap.put(relatedTypeId, (ContentType)mo);
						} else {
							 // Log error
							if (logger.isErrorEnabled())
								logger.error("Invalid id: " + relatedTypeId + " specified in content type list. Ignoring.");
						}
					} else {
						// Log error
						if (logger.isErrorEnabled())
							logger.error("Invalid id: " + relatedTypeId + " specified in content type list. Ignoring.");
					}
				}
			}
		}

		// create a sorted map of contenttypes sorted by display name
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		for(String key: contentTypeMap.keySet()) {
			ContentType ct = contentTypeMap.get(key);
			String name = ct.getData().getName();
			String displayName = ct.getData().getDisplayName();
			// Keyed by display name, so types sharing a display name leave a single entry; values
			// take the form "DisplayName~name".
			treeMap.put(displayName, displayName + "~" + name);
		}

		// construct the object type string, separating each content type by caret
		StringBuffer ret = new StringBuffer();
		String separator = "";
		// The static-file entry, when present, always comes first, ahead of the sorted types. E.g.
		// types News/news and Article/article give "Article~article^News~news".
		if (hasStaticFile) {
			ret.append(ContentSelectDef.STATIC_FILE);
			separator = "^";
		}

		for (String value: treeMap.values()) { // for each content type selected
			ret.append(separator).append(value);
			separator = "^";
		}
		// Each single quote gets a preceding backslash, e.g. Editor's becomes Editor\'s.
		return ret.toString().replaceAll("'", "\\\\'");
	}
}
