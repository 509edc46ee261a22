package com.garderen.wcm.widgets.dataselect.ldap;

import com.garderen.as.config.ConfigUtil;
import com.garderen.authz.client.AuthzException;
import com.garderen.authz.client.AuthzUserBundle;
import com.garderen.authz.client.AuthzUserBundleFlags;
import com.garderen.authz.client.IAuthzOps;
import com.garderen.cms.client.common.CMSException;
import com.garderen.cms.client.javabean.WfOps;
import com.garderen.cms.client.javabean.WfUser;
import com.garderen.config.client.common.ConfigException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.widgets.wcmdataselect.IDataResolver;

import java.rmi.RemoteException;

/**
 * Resolves WCM user name to real name (i.e. last/first/or both if first exists)
 *
 */
public class LDAPUserDataResolverImpl implements IDataResolver {
	private static ContextLogger logger = LoggingManager
			.getContextLogger(LDAPUserDataResolverImpl.class);

	public LDAPUserDataResolverImpl() {
	}

	
	/**
	 * static utility method to translate a user name to its user display name
	 * @param inputUserName
	 * @return
	 */
	public static String translateUserNameToRealName(String inputUserName) {
		LDAPUserDataResolverImpl resolver = new LDAPUserDataResolverImpl();
		String result = (String)resolver.getResolvedValue(inputUserName);
		return result;				
	}
	
	/*
	 * NOTE: resolve key to a resolved value for display This method resolves a
	 * key to a value from a key, value pair. The returned value is read only
	 * and will be displayed to the user.
	 * 
	 * @see com.garderen.wcm.widgets.wcmdataselect.IDataResolver#getResolvedValue(java.lang.Object)
	 */
	public Object getResolvedValue(Object inputProperty) {

		// Stays "" when a checked exception is caught, so failures display as blank rather than as
		// the user name.
		String output = "";
		// check for the null case, where we have input data
		if (inputProperty == null || inputProperty.equals("")) {
			logger.debug("getResolvedValue, empty key returning empty value");
			return output;
		} else {
			try {
				WfOps wfServer = ConfigUtil.getWfOps();
				WfUser wfUser = wfServer.getUser((String) inputProperty);

				IAuthzOps authzOps = ConfigUtil.getAuthzOps();
				AuthzUserBundle user = wfUser.getAuthzUser();

				AuthzUserBundle[] users = new AuthzUserBundle[0];
				AuthzUserBundleFlags flags = new AuthzUserBundleFlags();
				flags.setAll();
				// The user's authz bundle serves as the search filter, and the search is capped at
				// one result.
				users = authzOps.getUserBundles(user, flags, 1);
				if (users == null || users.length == 0) {
					// When authorization has no match, the input user name is returned unchanged.
					return inputProperty;
				}
				user = users[0];

				String lname = "";
				String fname = "";
				logger.debug("ready to get user's name");
				if (user.hasLastName()) {
					lname = user.getLastName();
				}

				if (user.hasFirstName()) {
					fname = user.getFirstName();
					// If there is a first name but no last name, this gives a trailing space:
					// "Ann" becomes "Ann ".
					output = fname + " " + lname;
				} else {
					output = lname;
				}
				// If string remains empty set to input
				if (StringHelper.isEmpty(output)) {
					output = (String) inputProperty;
				}

			} catch (ConfigException e) {
                logger.error("exception: " + e.getMessage());
                output = "";
			} catch (CMSException e) {
                logger.error("exception: " + e.getMessage());
                output = "";
			} catch (AuthzException e) {
                logger.error("exception: " + e.getMessage());
                output = "";
			} catch (RemoteException e) {
                logger.error("exception: " + e.getMessage());
                output = "";
			}

			return output;
		}
	}

}
