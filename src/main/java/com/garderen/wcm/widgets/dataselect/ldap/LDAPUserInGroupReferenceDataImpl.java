package com.garderen.wcm.widgets.dataselect.ldap;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;

import java.util.Map;
import java.util.TreeMap;

/**
 * This class retrieves WCM users that are members of
 * group specified in misc file
 *
 */
public class LDAPUserInGroupReferenceDataImpl extends AbstractReferenceDataImpl {
	private static ContextLogger logger = LoggingManager
			.getContextLogger(LDAPUserInGroupReferenceDataImpl.class);
	/**
	 * Expects misc data shaped like
	 * <properties><ldap><groupName>name</groupName></ldap></properties>.
	 */
	public static String MISC_XPATH_GROUP_NAME = "/properties/ldap/groupName/text()";

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garderen.wcm.widgets.base.referencedata.IReferenceData#getReferenceData(java.util.Map)
	 */
	public Object getReferenceData(Map context) throws ApplicationException {
		logger.debug("getReferenceData ENTER");
		Map userMap = null;
		// Must come before getUserMap, because getMiscProperty reads the widget from this context.
		setContext(context);

		try {
			userMap = getUserMap();
			logger.debug("got user map");
		} catch (ApplicationException e) {
			logger.error(e.getMessage(), e);
		}
		if (userMap == null) {
			userMap = new TreeMap();
		}
		logger.debug("getReferenceData EXIT");
		return mapToXml(userMap);
	}

	/**
	 * returns a map of WCM users filtered by the group name
	 * specified in the misc file
	 * @return
	 * @throws ApplicationException
	 */
	private Map getUserMap() throws ApplicationException {
		logger.debug("getUserMap ENTER");
		String groupName = getMiscProperty(LDAPUserInGroupReferenceDataImpl.MISC_XPATH_GROUP_NAME);
		logger.debug("groupName = " + groupName);
		Map sortedMap = new TreeMap();
		// The result is a TreeMap keyed by user id, so options are written in id order.
		sortedMap = UserGroupUtil.getUsersByGroup(groupName);
		logger.debug("getUserMap EXIT");
		return sortedMap;
	}
}
