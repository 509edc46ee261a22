/*
 * Builds user reference data that maps each user id to a display label, using users that the
 * workflow service returns for a filter taken from misc properties. getReferenceData sets the
 * context, chooses the filter, and passes the sorted map to mapToXml. Failures are logged and
 * leave the map null. getUserMap fetches a bundle for each workflow user from the authorization
 * service and builds the label from it.
 */
package com.garderen.wcm.widgets.base.referencedata;

import com.garderen.as.client.exception.ApplicationException;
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
import com.garderen.wcm.util.VCMUtils;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.TreeMap;

public class UsersReferenceDataImpl extends AbstractReferenceDataImpl
{
    protected ContextLogger log = LoggingManager.getContextLogger(UsersReferenceDataImpl.class);
    /**
     * The XPath of the user filter, and the wildcard used when that property is null or empty.
     */
    public static String MISC_XPATH_USER_FILTER = "/properties/ldap/user/text()";
    public static String DEFAULT_USER_FILTER = "*";

    public Object getReferenceData(Map context) throws ApplicationException
    {
        Map userMap = null;
        setContext(context);
        try
        {
            String userFilter = getMiscProperty(MISC_XPATH_USER_FILTER);
            // Only null or "" selects the wildcard, so a whitespace-only filter is passed on
            // unchanged.
            if (userFilter == null || userFilter.equals(""))
            {
                userFilter = DEFAULT_USER_FILTER;
            }
            log.debug("getReferenceData, userFilter="+userFilter);
            userMap = getUserMap(userFilter);
        }
        catch (ApplicationException e)
        {
            log.error(e.getMessage(), e);
        }
        return this.mapToXml(userMap);
    }

    public Map getUserMap(String filter) throws ApplicationException
    {
        // A TreeMap orders users by id string, and a repeated id keeps the last label built.
        Map sortedMap = new TreeMap();
        try
        {
            WfOps wfOps = ConfigUtil.getWfOps();
            WfUser[] wfUsers = wfOps.getUsers(filter);
            for (int j = 0; j < wfUsers.length; j++)
            {
                WfUser wfUser = wfUsers[j];
                AuthzUserBundle user = wfUser.getAuthzUser();
                // This empty array is replaced by the getUserBundles result a few lines below.
                AuthzUserBundle users[] = new AuthzUserBundle[0];
                AuthzUserBundleFlags flags = new AuthzUserBundleFlags();
                // The flags are set in full and passed with a count of 1 to getUserBundles
                // together with the workflow user's bundle.
                flags.setAll();
                IAuthzOps authzOps = ConfigUtil.getAuthzOps();
                users = authzOps.getUserBundles(user, flags, 1);
                // Only the first returned bundle is used, and its id becomes the key.
                user = users[0];
                String key = user.getId();
                String value = null;
                // Labels read "Last, First". Last L with first F gives "L, F", a first name alone
                // gives "F", and with neither name the id is used.
                if (user.hasLastName() && user.getLastName() != null)
                {
                    value = user.getLastName();
                }
                if (user.hasFirstName() && user.getFirstName() != null)
                {
                    if (value == null)
                    {
                        value = user.getFirstName();
                    }
                    else
                    {
                        //append
                        value = value + ", " + user.getFirstName();
                    }
                }
                // A whitespace-only label also falls back to the key, so no label is blank.
                if (value == null || value.trim().length() == 0)
                {
                    value = key;
                }
                sortedMap.put(key, value);
            }
        }
        catch (ConfigException e)
        {
            // Config, CMS, remote and authorization failures are wrapped into an
            // ApplicationException without a message object, and getReferenceData logs them.
            throw VCMUtils.getApplicationException(null, e);
        }
        catch (CMSException e)
        {
            throw VCMUtils.getApplicationException(null, e);
        }
        catch (RemoteException e)
        {
            throw VCMUtils.getApplicationException(null, e);
        }
        catch (AuthzException e)
        {
            throw VCMUtils.getApplicationException(null, e);
        }
        return sortedMap;
    }

}
