package com.garderen.wcm.widgets.dataselect.ldap;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.config.ConfigUtil;
import com.garderen.authz.client.AuthzException;
import com.garderen.authz.client.AuthzUserBundle;
import com.garderen.authz.client.AuthzUserBundleFlags;
import com.garderen.authz.client.IAuthzOps;
import com.garderen.cms.client.common.CMSException;
import com.garderen.cms.client.javabean.WfGroup;
import com.garderen.cms.client.javabean.WfOps;
import com.garderen.cms.client.javabean.WfUser;
import com.garderen.config.client.common.ConfigException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.util.VCMUtils;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Utility class to find
 * users and groups related queries and actions.
 * 
 */
public class UserGroupUtil {
	private static ContextLogger logger = LoggingManager
			.getContextLogger(UserGroupUtil.class);
	
	// default setting to max searches allowed.
	public static final int MAX_SEARCH_RESULTS = 100;

	/**
	 * Returns a WCM user array based on partial first/last/user name search
	 * @param lastName  -- String acting as wildcard search
	 * @param firstName -- String acting as wildcard search
	 * @param userName  -- String that must be specified
	 * @param flushCache -- boolean whether or not to flush the auhorization cache on the userName
	 * @return -- AuthzUserBundle[] array
	 * @throws RemoteException
	 * @throws AuthzException
	 * @throws ConfigException
	 */	
	public static AuthzUserBundle[] findUsers(String lastName, String firstName,
			String userName, boolean flushCache) throws RemoteException,
			AuthzException, ConfigException {
		AuthzUserBundle[] users = new AuthzUserBundle[0];

		IAuthzOps authzOps = ConfigUtil.getAuthzOps();

		//
		// flush the user name from the cache
		if (flushCache) {
			try {
				authzOps.flushUserCache(userName);
			} catch (Exception ignore) {
			}
		}

		// Empty arguments leave their filter field unset. With all three empty, the filter is
		// unconstrained and returns up to MAX_SEARCH_RESULTS users.
		AuthzUserBundle filter = new AuthzUserBundle();

		if (!StringHelper.isEmpty(lastName)) {
			filter.setLastName(lastName);
		}

		if (!StringHelper.isEmpty(firstName)) {
			filter.setFirstName(firstName);
		}

		if (!StringHelper.isEmpty(userName)) {
			filter.setId(userName);
		}

		AuthzUserBundleFlags flags = new AuthzUserBundleFlags();
		flags.setAll();
		users = authzOps.getUserBundles(filter, flags, MAX_SEARCH_RESULTS);

		return users;
	}
	
	
	
	/**
	 * Returns the full WCM user name: first name + last name from the userName parameter
	 * @param userName
	 * @return
	 */
	public static String lookupFullNameFromUserName(String userName) {
		String output = "";
		try {

			// Only the first match is used. No match, or a lookup failure, yields "" rather than
			// null or an exception.
			AuthzUserBundle[] userLookup = findUsers("", "", userName, false);
			if ((null != userLookup) && (userLookup.length > 0)) {
				AuthzUserBundle user = userLookup[0];
				if (user.hasFirstName()) {
					output = user.getFirstName() + " " + user.getLastName();
				} else {
					output = user.getLastName();
				}
			}
		} catch (AuthzException e) {
			output = null;
		} catch (ConfigException e) {
			output = null;
		} catch (RemoteException e) {
			output = null;
		}

		// Also covers a user with no first name whose last name is null.
		if (null == output) {
			output = "";
		}
		return output;
	}

	/**
	 * Returns a list of WCM Users whose WCM attributes specified in the attributes parameter
	 * match those of a WCM User
	 * @param attributes Hastable of WCM user attributes, i.e. first name, last name, id, email, etc
	 * @return array of WCM Users
	 * @throws ApplicationException
	 */
	public static WfUser[] getUsersWithAttributes(Hashtable attributes)
			throws ApplicationException {

		WfUser[] users = null;
		try {
			WfOps wfServer = ConfigUtil.getWfOps();

			users = wfServer.getUsersWithAttributes(attributes);
			return users;

		} catch (ConfigException e) {
			throw VCMUtils.getApplicationException(null, e);
		} catch (CMSException e) {
			throw VCMUtils.getApplicationException(null, e);
		} catch (RemoteException e) {
			throw VCMUtils.getApplicationException(null, e);
		}
	}

	
	
	/**
	 * Returns a filtered list of WCM Users m=belonging to a WCM group
	 * @param users WCM user array of WCM users
	 * @param group name of WCM group
	 * @return filtered WCM list of users for which all belong to the WCM group
	 * @throws ApplicationException
	 */
	public static WfUser[] filterWfUsersByGroup(WfUser[] users,
			String group) throws ApplicationException {
		WfUser[] output = null;
		if ((users != null) && (users.length > 0)) {
			try {
				List list = new ArrayList(users.length);
                for ( int i = 0; i < users.length; i++) {                        
                    WfUser user =  users[i];
                    // Costs one server lookup per user. Group names must match exactly, because
                    // List.contains uses equals.
                    if((StringHelper.isEmpty(group) == false) && (getGroupsByUser(user.getId().toString())).contains(group)){
						list.add(user);
                    }
                }

				if (list.size() > 0) {
					output = new WfUser[list.size()];
					list.toArray(output);
				}

			} catch (RemoteException e) {
				throw VCMUtils.getApplicationException(null, e);
			} catch (CMSException e) {
				throw VCMUtils.getApplicationException(null, e);
			}
		}
		return output;
	}

	/**
	 * Returns a list of WCM group names to a specific WCM user
	 * @param userID -- string identifies the WCM user
	 * @return list of group names (strings)
	 * @throws ApplicationException
	 */
	public static List getGroupsByUser(String userID) throws ApplicationException {
		List result = new ArrayList();
		List list = getWfGroupsByUser(userID);
		try {
			for (int i = 0; i < list.size(); i++) {
				WfGroup group = (WfGroup) list.get(i);				
                result.add(group.getName());
			}

		} catch (RemoteException e) {
			throw VCMUtils.getApplicationException(null, e);
		}
		catch (Exception e) {
			throw VCMUtils.getApplicationException(null, e);
		}

		return result;
	}

	/**
	 * Returns a list of WCM groups that a WCM user belongs to
	 * @param userID -- string identifies the WCM user
	 * @return List of WfGroup objects (not its name)
	 * @throws ApplicationException
	 */
	public static List getWfGroupsByUser(String userID)
			throws ApplicationException {
		List list = new ArrayList();
		WfGroup[] groups;
		WfUser user;
		try {
			WfOps wfServer = ConfigUtil.getWfOps();
			user = wfServer.getUser(userID);
			groups = user.getGroups();
			// Copies the array so callers get a mutable List of WfGroup objects.
			for (int i = 0; i < groups.length; i++) {
				WfGroup group = groups[i];
				list.add(group);
			}
		} catch (ConfigException e) {
			throw VCMUtils.getApplicationException(null, e);
		} catch (CMSException e) {
			throw VCMUtils.getApplicationException(null, e);
		} catch (RemoteException e) {
			throw VCMUtils.getApplicationException(null, e);
		}

		return list;
	}

	/**
	 * Returns map of WCM user id keys and full name values.
	 * To obtain the user full name, the WCM user's authorization info is looked up
	 * to obtain the firstname and lastname
	 * @param groupName -- string name of WCM group e.g. cm admins
	 * @return
	 * @throws ApplicationException
	 */
	public static Map getUsersByGroup(String groupName)
			throws ApplicationException {
		logger.debug("getUsersByGroup ENTER");
		logger.debug("group = " + groupName);
		// Sorted by user id, which fixes the order of the generated options.
		SortedMap selections = new TreeMap();
		// Returns an empty map without contacting the server when no group name is given.
		if (StringHelper.isEmpty(groupName)) {
			return selections;
		}

		try {
			WfOps wfServer = ConfigUtil.getWfOps();
			WfGroup[] groups = wfServer.getGroups(groupName);
			if (groups != null && groups.length > 0) {
				logger.debug("found " + groups.length
						+ " groups that match: " + groupName);

				// for now get the first group we find in the array
				WfGroup wfGroup = groups[0];
				WfUser[] users = wfGroup.getUsers();
				addUsers(users, selections);
			}
		} catch (ConfigException e) {
			throw VCMUtils.getApplicationException(null, e);
		} catch (CMSException e) {
			throw VCMUtils.getApplicationException(null, e);
		} catch (RemoteException e) {
			throw VCMUtils.getApplicationException(null, e);
		}

		logger.debug("getUsersByGroup EXIT");
		return selections;
	}

	/**
	 * Adds each WCM user's id and full name to the selections map
	 * @param users  WCM user array
	 * @param selections map of user id to full name
	 * @throws RemoteException
	 * @throws CMSException
	 */
	private static void addUsers(WfUser[] users, SortedMap selections) throws RemoteException,
			CMSException {
		logger.debug("addUsers ENTER");

		for (int j = 0; j < users.length; j++) {
			AuthzUserBundle u = users[j].getAuthzUser();

			String value = "";
			String key = u.getId();
			try {

				// lookupFullNameFromUserName turns its checked failures into "", so an id with no
				// match maps to an empty name. The key fallback applies only to unchecked
				// exceptions.
				value = lookupFullNameFromUserName(key);

			} catch (Exception ignore) {
				value = key;
			}

			logger.debug("key = " + key);
			logger.debug("value = " + value);
			// A duplicate id overwrites the earlier entry, so each id appears once.
			selections.put(key, value);

		}
		logger.debug("addUsers EXIT");

	}
}
