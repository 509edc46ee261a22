/*
 * Static helpers that query the authorization and workflow servers for the current user, users and
 * groups, and reshape the answers into sorted maps, lists or arrays. Each lookup gets a fresh
 * server handle from ConfigUtil, calls it, and turns most checked failures into an
 * ApplicationException through VCMUtils with a matching error code. Group lookups walk each
 * group's subgroup tree through the recursive addGroup into a TreeMap keyed by group name. User
 * lookups fill a TreeMap of id to display name through addUsers. Membership checks reuse
 * getWfGroups and then scan every user of every group found.
 */
package com.garderen.wcm.util;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.javabean.Authorization;
import com.garderen.as.common.auth.CapabilityDefinition;
import com.garderen.as.config.ConfigUtil;
import com.garderen.authz.client.AuthzException;
import com.garderen.authz.client.AuthzGroupBundle;
import com.garderen.authz.client.AuthzGroupBundleFlags;
import com.garderen.authz.client.AuthzUserBundle;
import com.garderen.authz.client.AuthzUserBundleFlags;
import com.garderen.authz.client.Capability;
import com.garderen.authz.client.IAuthzOps;
import com.garderen.cms.client.common.CMSException;
import com.garderen.cms.client.javabean.WfGroup;
import com.garderen.cms.client.javabean.WfOps;
import com.garderen.cms.client.javabean.WfUser;
import com.garderen.config.client.common.ConfigException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class AuthorizationUtils {

    //Capability to check and see if the user is ADMIN
    public static final Capability VCM_ADMINISTRATOR = CapabilityDefinition.createInstance("VCM");
    /**
     * Upper bound on the number of bundles findUsers asks the authorization server to return in
     * one search.
     */
    public static final int MAX_SEARCH_RESULTS = 1000;

    /**
     * Returns whether the caller holds the one given capability; any AuthorizationException or
     * ApplicationException from the check reaches the caller unchanged.
     */
    public static boolean checkAuthorization(Capability cap) throws ApplicationException, AuthorizationException {

        boolean isAuthorized = false;

        try {
            // The single capability is wrapped in a one-element array because isAuthorized takes
            // an array of capabilities.
            isAuthorized = Authorization.isAuthorized(new Capability[] { cap });
        } catch (AuthorizationException e) {
            throw e;
        } catch (ApplicationException e) {
            throw e;
        }

        return isAuthorized;
    }

    /**
     * Asks the authorization server for the current user's id; any failure, including failing to
     * get the server handle, becomes an ILLEGAL_STATE ApplicationException.
     */
    public static String getCurrentUser() throws ApplicationException {
        String user = null;

        try {
            user = ConfigUtil.getAuthzOps().getCurrentUser();
        } catch (Exception e) {
            throw VCMUtils.getApplicationException(VCMErrorCode.ILLEGAL_STATE,
                                                   VCMUtils.class,
                                                   "Failed to determine current user",
                                                   e);
        }

        return user;
    }


    /**
     * Resolves a user id to exactly one WfUser by using the id as the search filter for
     * getWfUsers.
     */
    public static WfUser getWfUser(final String userId) throws ApplicationException {
        List list = getWfUsers(userId);
        WfUser user = null; 
        // getWfUsers returns null rather than an empty list when nothing matches, so no match
        // yields null and the else branch below only sees two or more users.
        if (list == null) {
            return null;
        } else if (list.size() == 1) {
            user = (WfUser)list.get(0);
        } else {
            // There are multiple WfUsers for this username. Throw an
            // exception -- this is an invalid state.
            String msg = userId + " returned multiple (" + list.size()
                + ") WfUser";
            // The IllegalStateException only carries the message and serves as the cause of the
            // ApplicationException thrown next; for example, "bob" matching three users reports
            // "bob returned multiple (3) WfUser".
            IllegalStateException e = new IllegalStateException(msg);
            throw VCMUtils.getApplicationException(VCMErrorCode.ILLEGAL_STATE,
                                                   AuthorizationUtils.class,
                                                   msg,
                                                   e);
        }
        return user;
    }



    /**
     * @return ( key is ID, value is DisplayName )
     * @throws ApplicationException
     */
    public static Map getUsers(String filter) throws ApplicationException {

        // Key is ID, value is DisplayName
        SortedMap selections = new TreeMap();

        try {

            WfOps wfServer = ConfigUtil.getWfOps();

            // A null or empty filter is widened to "*" so the server returns all users rather than
            // none.
            if( StringUtility.isEmpty(filter)) filter = "*";

            WfUser[] users = wfServer.getUsers(filter);

            // Entries are keyed by user id in a TreeMap, so the map comes back sorted by id, and a
            // user returned twice appears once.
            addUsers(users, selections);

        } catch (ConfigException e) {
            throw VCMUtils.getApplicationException(VCMErrorCode.CONFIG_EXCEPTION,
                                                   AuthorizationUtils.class,
                                                   e.getLocalizedMessage(),
                                                   e);
        } catch (CMSException e) {
            // Every CMSException here is reported as ERR_CMS_OBJECT_NOT_FOUND, whatever its actual
            // cause.
            throw VCMUtils.getApplicationException(VCMErrorCode.ERR_CMS_OBJECT_NOT_FOUND,
                                                   AuthorizationUtils.class,
                                                   e.getLocalizedMessage(),
                                                   e);
        } catch (RemoteException e) {
            throw VCMUtils.getApplicationException(VCMErrorCode.REMOTE_EXCEPTION,
                                                   AuthorizationUtils.class,
                                                   e.getLocalizedMessage(),
                                                   e);
        }

        return selections;

    }


    
    /**
     * @return List of WfUser, or null if no user matches.
     * @throws ApplicationException
     */
    public static List getWfUsers(String filter) throws ApplicationException {
        // Stays null when the server returns null or an empty array, so callers test for null
        // rather than for an empty list.
        List list = null;
        try { 
            WfOps wfServer = ConfigUtil.getWfOps();
            // As in getUsers, a blank filter is widened to "*", which matches every user.
            if( StringUtility.isEmpty(filter)) {
                filter = "*";
            }
            WfUser[] users = wfServer.getUsers(filter);
            if (users != null && users.length > 0) {
                // The list is sized to the array, and the users are copied across in server order.
                list = new ArrayList(users.length);
                for (int i = 0; i < users.length; i++) {
                    WfUser user = users[i];
                    list.add(user);
                }
            }
        } catch (ConfigException e) {
            throw VCMUtils.getApplicationException(VCMErrorCode.CONFIG_EXCEPTION,
                                                   AuthorizationUtils.class,
                                                   e.getLocalizedMessage(),
                                                   e);
        } catch (CMSException e) {
            throw VCMUtils.getApplicationException(VCMErrorCode.ERR_CMS_OBJECT_NOT_FOUND,
                                                   AuthorizationUtils.class,
                                                   e.getLocalizedMessage(),
                                                   e);
        } catch (RemoteException e) {
            throw VCMUtils.getApplicationException(VCMErrorCode.REMOTE_EXCEPTION,
                                                   AuthorizationUtils.class,
                                                   e.getLocalizedMessage(),
                                                   e);
        }
        return list;
    }


    /**
     * returns the matching AuthzUserBundle objects
     * 
     * @param lastName
     * @param firstName
     * @param userName
     * @param flushCache
     * @throws ApplicationException
     * @throws ConfigException -- catch this if you're in a try/catch
     */
    public static AuthzUserBundle[] findUsers(String lastName, String firstName, String userName, boolean flushCache ) throws ApplicationException , ConfigException {

        // This empty array is replaced by whatever getUserBundles returns; an exception during the
        // search is thrown rather than falling back to it.
        AuthzUserBundle[] users = new AuthzUserBundle[0];

        try {
            IAuthzOps authzOps = ConfigUtil.getAuthzOps();
            // The cached entry for userName is dropped first so that the search sees current data;
            // any failure of the flush is ignored.
            if( flushCache ) {
                try {
                    authzOps.flushUserCache(userName);
                } catch(Exception ignore) {
                    // a failed flush does not stop the search
                }
            }

            // Only non-empty criteria are set on the filter bundle, so blank last name, first name
            // or user name do not narrow the search.
            AuthzUserBundle filter = new AuthzUserBundle();

            if( !StringUtility.isEmpty(lastName))
                filter.setLastName( lastName );

            if( !StringUtility.isEmpty(firstName))
                filter.setFirstName( firstName );

            if( !StringUtility.isEmpty(userName))
                filter.setId( userName );

            // setAll asks for every field of each returned bundle.
            AuthzUserBundleFlags flags = new AuthzUserBundleFlags();
            flags.setAll();

            // At most MAX_SEARCH_RESULTS bundles come back, however many users match.
            users = authzOps.getUserBundles(filter, flags, MAX_SEARCH_RESULTS);

        } catch (ConfigException e) {
            // ConfigException is rethrown unchanged, which is why the method declares it; only
            // AuthzException is wrapped.
            throw e;
        } catch (AuthzException e) {
            throw VCMUtils.getApplicationException(VCMErrorCode.AUTHORIZATION_EXCEPTION, AuthorizationUtils.class, e.getLocalizedMessage(),e);
        }

        return users;
    }


    /**
     * returns the matching AuthzGroupBundle objects
     * 
     * @param groupName
     * @param flushCache
     * @throws ApplicationException
     * @throws ConfigException -- catch this if you're in a try/catch
     */
    public static AuthzGroupBundle[] findGroups(String groupName, boolean flushCache ) throws ApplicationException , ConfigException {

        // Returned as is when groupName is null, so a null name yields an empty array and never a
        // full listing.
        AuthzGroupBundle[] groups = new AuthzGroupBundle[0];

        try {
            IAuthzOps authzOps = ConfigUtil.getAuthzOps();
            if( flushCache ) {
                try {
                    // The user cache is flushed with a null argument rather than a user id; a
                    // failed flush is ignored and the search goes on.
                    authzOps.flushUserCache( null);
                } catch(Exception ignore) {
                    // a failed flush does not stop the search
                }
            }

            AuthzGroupBundleFlags flags = new AuthzGroupBundleFlags();
            flags.setAll();

            // This check comes after the flush and the flag setup, so a null name still flushes
            // the cache; an empty string is not caught here and goes to the server.
            if( groupName == null ) return groups;// don't return all results.

            groups = authzOps.getGroupBundles(groupName, flags);

        } catch (ConfigException e) {
            throw e;
        } catch (AuthzException e) {
            throw VCMUtils.getApplicationException(VCMErrorCode.AUTHORIZATION_EXCEPTION, AuthorizationUtils.class, e.getLocalizedMessage(),e);
        }

        return groups;
    }


    /**
     * Given the group name, if it is blank, null or "*", get all the Groups, if not get the group with
     * getGroup. Subgroups are included.
     * @return Map( key is GroupName, value is WfGroup)
     */
    public static Map getWfGroups(String filter ) throws ApplicationException {

        // Key is GroupName, value is WfGroup
        SortedMap selections = new TreeMap();

        try {
            WfOps wfServer = ConfigUtil.getWfOps();

            WfGroup[] groups = null;
            WfGroup group = null;

            // Values are the WfGroup objects.  Setting to false.
            final boolean NAME_ONLY = false;

            // A real name fetches that one group and its subgroups; a null, empty or "*" filter
            // starts instead from every top-level group.
            if( !StringUtility.isEmpty(filter) && !filter.equals("*")){
                // If the server finds no such group and returns null, addGroup adds nothing and
                // the map comes back empty.
                group = wfServer.getGroup(filter);
                addGroup(selections, group, NAME_ONLY);
            }
            else {

                // Each top-level group is walked with its subgroups; for example, A holding B,
                // with B holding C, gives keys A, B and C in name order.
                groups = wfServer.getTopLevelGroups();

                for( int loop = 0; loop < groups.length; loop++) {

                    WfGroup curGroup = groups[loop];

                    addGroup(selections, curGroup, NAME_ONLY);
                }
            }


        } catch (ConfigException e) {
            throw VCMUtils.getApplicationException(VCMErrorCode.CONFIG_EXCEPTION,
                                                   AuthorizationUtils.class,
                                                   e.getLocalizedMessage(),
                                                   e);
        } catch (CMSException e) {
            throw VCMUtils.getApplicationException(VCMErrorCode.ERR_CMS_OBJECT_NOT_FOUND,
                                                   AuthorizationUtils.class,
                                                   e.getLocalizedMessage(),
                                                   e);
        } catch (RemoteException e) {
            throw VCMUtils.getApplicationException(VCMErrorCode.REMOTE_EXCEPTION,
                                                   AuthorizationUtils.class,
                                                   e.getLocalizedMessage(),
                                                   e);
        }
        return selections;
    }


    /**
     * used to get the names of groups based on the group name.
     * unlike getWfGroups, the values are group names
     * @param filter group name; if blank or "*", get all
     * @return ( key is Group Name, value is Group Name )
     * @throws ApplicationException
     */
    public static Map getGroups(String filter) throws ApplicationException 
    {

        // Key is GroupName, value is GroupName
        SortedMap selections = new TreeMap();

        try {
            WfOps wfServer = ConfigUtil.getWfOps();

            WfGroup[] groups = null;
            WfGroup group = null;

            // We want the name only.  Setting to true.
            final boolean NAME_ONLY = true;

            // Same choice as in getWfGroups: a named group, or every top-level group when the
            // filter is blank or "*".
            if( !StringUtility.isEmpty(filter) && !filter.equals("*")){
                group = wfServer.getGroup(filter);
                addGroup(selections, group, NAME_ONLY);
            }
            else {

                groups = wfServer.getTopLevelGroups();

                for( int loop = 0; loop < groups.length; loop++) {

                    WfGroup curGroup = groups[loop];

                    addGroup(selections, curGroup, NAME_ONLY);
                }
            }


        } catch (ConfigException e) {
            throw VCMUtils.getApplicationException(VCMErrorCode.CONFIG_EXCEPTION,
                                                   AuthorizationUtils.class,
                                                   e.getLocalizedMessage(),
                                                   e);
        } catch (CMSException e) {
            throw VCMUtils.getApplicationException(VCMErrorCode.ERR_CMS_OBJECT_NOT_FOUND,
                                                   AuthorizationUtils.class,
                                                   e.getLocalizedMessage(),
                                                   e);
        } catch (RemoteException e) {
            throw VCMUtils.getApplicationException(VCMErrorCode.REMOTE_EXCEPTION,
                                                   AuthorizationUtils.class,
                                                   e.getLocalizedMessage(),
                                                   e);
        }
        return selections;
    }




    /**
     * @param group -- if blank, get all
     * @return ( key is ID, value is DisplayName )
     * @throws ApplicationException
     */
    public static Map getUsersByGroup(String group) throws ApplicationException 
    {
        // Key is ID, value is DisplayName
        SortedMap selections = new TreeMap();

        try {

            // Using getWfGroups means a named group also brings in the users of all its subgroups;
            // ConfigException is already converted inside that call.
            Map wfGroups = getWfGroups(group);


            Collection groupSet = wfGroups.values();
            Iterator i = groupSet.iterator();
            while( i.hasNext()) {
                WfGroup curGroup = (WfGroup)i.next();
                // Users of every group are merged into one map keyed by id, so a user in several
                // groups appears once.
                WfUser[] users = curGroup.getUsers();

                addUsers(users,selections);
            }


        } catch (CMSException e) {
            throw VCMUtils.getApplicationException(VCMErrorCode.ERR_CMS_OBJECT_NOT_FOUND,
                                                   AuthorizationUtils.class,
                                                   e.getLocalizedMessage(),
                                                   e);
        } catch (RemoteException e) {
            throw VCMUtils.getApplicationException(VCMErrorCode.REMOTE_EXCEPTION,
                                                   AuthorizationUtils.class,
                                                   e.getLocalizedMessage(),
                                                   e);
        }
        return selections;
    }



    /**
     * Fills the map with each user's id from its AuthzUserBundle as the key and its display name
     * as the value; the users array must not be null.
     */
    private static void addUsers( WfUser[] users, SortedMap selections ) throws RemoteException, CMSException
    {
        for( int j = 0; j < users.length; j++) {

            AuthzUserBundle u =  users[j].getAuthzUser();
            String value = "";
            String key = u.getId();
            try {
                // If reading the name throws, the id is used as the display value; for example, id
                // "u42" with a failing getName gives the entry u42 to u42.
                value = users[j].getName();
            }
            catch (Exception e) {
                // Fall back to the id.
                value = key;
            }
            // A second user with the same id overwrites the earlier entry.
            selections.put(key, value);
        }
    }


    /**
     * Is the current user a member of the given group?
     * @param group
     * @return
     * @throws ApplicationException
     */
    public static boolean isMemberOfGroup(String group) throws ApplicationException {
        // Resolves the current user first and then checks that user's membership of the group,
        // with the same subgroup rules as the two-argument form.
        String user = getCurrentUser();
        return isMemberOfGroup(user, group);
    }


    /**
     * Returns the names of this user's groups
     */
    public static List getGroupsByUser(String userId)  throws ApplicationException{

        // Group names come out in the same order as getWfGroupsByUser returns the groups.
        List list = getWfGroupsByUser(userId);
        List result = new ArrayList();
        try{
            for (int i = 0; i < list.size(); i++) {
                WfGroup group = (WfGroup) list.get(i);
                result.add(group.getName());
            }
        }
        catch(RemoteException e){
            // A RemoteException while reading a name keeps its own error code; any other exception
            // is printed and then reported as ILLEGAL_STATE.
            throw VCMUtils.getApplicationException(VCMErrorCode.REMOTE_EXCEPTION, AuthorizationUtils.class,e.getLocalizedMessage(),e);
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        	throw VCMUtils.getApplicationException(VCMErrorCode.ILLEGAL_STATE, AuthorizationUtils.class,e.getLocalizedMessage(),e);
        }
        return result;
    }


    /**
     * Returns this user's WfGroups
     * @param userId
     * @return
     * @throws ApplicationException
     */
    public static List getWfGroupsByUser(String userId)  throws ApplicationException{

        GeneralUtils.assertNull("userId", userId);
        // One list entry for each WfGroup of the user, in the order user.getGroups returns them.
        List list = new ArrayList();
        try {
            WfOps wfServer = ConfigUtil.getWfOps();
            // The user is looked up by exact id on the workflow server, and their groups are then
            // read from that user object.
            WfUser user = wfServer.getUser(userId);

            WfGroup[] groups = user.getGroups();
            for (int i = 0; i < groups.length; i++) {
                WfGroup group = groups[i];
                list.add(group);
            }
        } catch (ConfigException e) {
            throw VCMUtils.getApplicationException(VCMErrorCode.CONFIG_EXCEPTION,
                                                   AuthorizationUtils.class,
                                                   e.getLocalizedMessage(),
                                                   e);
        } catch (CMSException e) {
            throw VCMUtils.getApplicationException(VCMErrorCode.ERR_CMS_OBJECT_NOT_FOUND,
                                                   AuthorizationUtils.class,
                                                   e.getLocalizedMessage(),
                                                   e);
        } catch (RemoteException e) {
            throw VCMUtils.getApplicationException(VCMErrorCode.REMOTE_EXCEPTION,
                                                   AuthorizationUtils.class,
                                                   e.getLocalizedMessage(),
                                                   e);
        }

        return list;
    }
    

    /**
     * Check to see if the specified user id is a member of the
     * specified group.
     * 
     * @param userId
     * @param group
     * @return
     * @throws ApplicationException
     */
    public static boolean isMemberOfGroup(String userId, String group) throws ApplicationException {
        GeneralUtils.assertNull("userId", userId);
        GeneralUtils.assertNull("group", group);
        boolean found = false;
        try {
            // Looking the group up through getWfGroups means a user who only belongs to a subgroup
            // also counts as a member; a group of "*" scans every group.
            Map groups = getWfGroups(group);
            Set groupSet = groups.keySet();
            WfOps wfServer = ConfigUtil.getWfOps();
            Iterator i = groupSet.iterator();
            String grp;
            WfUser[] users;
            while( i.hasNext()) {
                grp = (String)i.next();
                users = ((WfGroup)groups.get(grp)).getUsers();
                for( int j = 0; j < users.length; j++) {
                    AuthzUserBundle u =  users[j].getAuthzUser();
                    // Ids are compared without regard to case, so "jsmith" matches a stored id of
                    // "JSmith".
                    if (userId.equalsIgnoreCase(u.getId())) {
                        // The break only leaves the inner user loop; the check below then returns
                        // at once, so no further groups are fetched.
                        found = true;
                        break;
                    }
                }
                if (found) {
                    return found;
                }
            }
        }
        catch (ConfigException e) {
            throw VCMUtils.getApplicationException(VCMErrorCode.CONFIG_EXCEPTION,
                                                   AuthorizationUtils.class,
                                                   e.getLocalizedMessage(),
                                                   e);
        }
        catch (CMSException e) {
            throw VCMUtils.getApplicationException(VCMErrorCode.ERR_CMS_OBJECT_NOT_FOUND,
                                                   AuthorizationUtils.class,
                                                   e.getLocalizedMessage(),
                                                   e);
        }
        catch (RemoteException e) {
            throw VCMUtils.getApplicationException(VCMErrorCode.REMOTE_EXCEPTION,
                                                   AuthorizationUtils.class,
                                                   e.getLocalizedMessage(),
                                                   e);
        }

        // Reached only when no scanned group holds the user, including when the named group does
        // not exist.
        return found;

    }


    /**
     * Adds the group and then, depth first, every subgroup under it; a null group adds nothing,
     * and a group reached twice keeps one key because later puts overwrite.
     */
    private static void addGroup(SortedMap sel, WfGroup grp, boolean nameOnly) throws CMSException, RemoteException
    {
        if( grp != null) {
            if( nameOnly) {
                sel.put(grp.getName(), grp.getName());
            }
            else {
                sel.put(grp.getName(), grp);
            }
            // A null subgroup array ends the recursion for this branch.
            WfGroup[] subGroups = grp.getSubgroups();

            if( subGroups != null ) {
                for( int loop = 0; loop < subGroups.length; loop++) {
                    addGroup(sel, subGroups[loop], nameOnly);
                }
            }
        }


    }



    /**
     * Keeps only the users whose group names include the given group; returns null when the input
     * is null or empty, or when no user matches.
     */
    public static WfUser[] filterWfUsersByGroup(WfUser[] users, String group)  throws ApplicationException{

       WfUser[] output = null;
       if (users != null && users.length > 0) {
           try {
               List list = new ArrayList(users.length);
               for (int i = 0; i < users.length; i++) {
                   WfUser user = users[i];
                   // An empty or null group matches no one, so the result is null; each user costs
                   // one getGroupsByUser round trip to the server.
                   if (!StringUtility.isEmpty(group) &&
                           getGroupsByUser(user.getId().toString()).contains(group)) {
                       list.add(user);
                   }
               }
               // The matches are copied into an array of exactly their count, so an empty array is
               // never returned.
               if (list.size() > 0) {
                   output = new WfUser[list.size()];
                   list.toArray(output);
               }
           } catch (RemoteException e) {
               throw VCMUtils.getApplicationException(VCMErrorCode.REMOTE_EXCEPTION, AuthorizationUtils.class, e.getLocalizedMessage(),e);
           } catch (CMSException e) {
               throw VCMUtils.getApplicationException(VCMErrorCode.ERR_CMS_OBJECT_NOT_FOUND, AuthorizationUtils.class, e.getLocalizedMessage(),e);
           }
       }

       return output;

    }
    
    /**
     * returns a list of WfUser that are in the group, filtered by the filter.
     * @param filter.
     * @param group ( optional - may be null)
     * @throws ApplicationException
     */
    public static List getWfUsers(String filter, String group) throws ApplicationException {
        // Null when the server finds no users; when a group is given and no user is in it, an
        // empty list is returned instead.
        List list = null;

        try{
            WfOps wfServer = ConfigUtil.getWfOps();
            if(StringUtility.isEmpty(filter)) {
                filter = "*";
            }
            WfUser[] users = wfServer.getUsers(filter);
            if (users != null && users.length > 0) {
                list = new ArrayList(users.length);
                for (int i = 0; i < users.length; i++) {
                    WfUser user = users[i];
                    // With no group, every user that matches the filter is kept; with a group,
                    // each user's group names are fetched and searched.
                    if (!StringUtility.isEmpty(group)) {
                        // One server lookup for each candidate user; with the "*" filter that
                        // means one lookup for every user.
                        if (getGroupsByUser(user.getId().toString()).contains((group))) {
                            list.add(user);                         
                        }
                    }
                    else {
                        list.add(user);
                    }
                }
            }          
            
        } catch (ConfigException e) {
            throw VCMUtils.getApplicationException(VCMErrorCode.CONFIG_EXCEPTION,
                                            AuthorizationUtils.class,
                                                   e.getLocalizedMessage(),
                                               e);
        }
        catch (CMSException e) {
            throw VCMUtils.getApplicationException(VCMErrorCode.ERR_CMS_OBJECT_NOT_FOUND,
                                            AuthorizationUtils.class,
                                                   e.getLocalizedMessage(),
                                               e);
        }
        catch (RemoteException e) {
            throw VCMUtils.getApplicationException(VCMErrorCode.REMOTE_EXCEPTION,
                                            AuthorizationUtils.class,
                                               e.getLocalizedMessage(),
                                               e);
        }
        return list;
    }


    
    /**
     * Hands the attribute table straight to the workflow server and returns its array as is, so
     * the result may be null.
     */
    public static WfUser[] getUsersWithAttributes( Hashtable attributes) throws ApplicationException {
        
        WfUser[] users = null;

        try {
            WfOps wfServer = ConfigUtil.getWfOps();
            users = wfServer.getUsersWithAttributes(attributes);

        }
        catch (ConfigException e) {
            throw VCMUtils.getApplicationException(VCMErrorCode.CONFIG_EXCEPTION,
                                            AuthorizationUtils.class,
                                                   e.getLocalizedMessage(),
                                               e);
        }
        catch (CMSException e) {
            throw VCMUtils.getApplicationException(VCMErrorCode.ERR_CMS_OBJECT_NOT_FOUND,
                                            AuthorizationUtils.class,
                                                   e.getLocalizedMessage(),
                                               e);
        }
        catch (RemoteException e) {
            throw VCMUtils.getApplicationException(VCMErrorCode.REMOTE_EXCEPTION,
                                            AuthorizationUtils.class,
                                               e.getLocalizedMessage(),
                                               e);
        }


        return users;
    }

    /**
     * This method takes a userid String and returns the List of groups that the user
     * belongs to. 
     * @param userId
     * @return List
     * @throws ApplicationException
     */
     
    public static List getGroupNamesByUser(String userId) throws ApplicationException {
        // Gives the same names as getGroupsByUser, but CMSException maps to
        // ERR_CMS_OBJECT_NOT_FOUND rather than ILLEGAL_STATE, and unchecked exceptions pass
        // through unwrapped.
        List wfGroupList = getWfGroupsByUser(userId);
        Iterator groupIterator = wfGroupList.iterator();
        List yourGroups = new ArrayList();

        while(groupIterator.hasNext()){
            WfGroup item = (WfGroup)groupIterator.next();
            try {
                // The names are added in the order the groups come from getWfGroupsByUser.
                yourGroups.add( ((WfGroup)item) .getName());
            }
            catch (CMSException e) {
                throw VCMUtils.getApplicationException(VCMErrorCode.ERR_CMS_OBJECT_NOT_FOUND,
                                                                           AuthorizationUtils.class,
                                                e.getLocalizedMessage(),
                                            e);
            }
            catch (RemoteException e) {
                throw VCMUtils.getApplicationException(VCMErrorCode.REMOTE_EXCEPTION,
                                                                           AuthorizationUtils.class,
                                                 e.getLocalizedMessage(),
                                            e);
            }
        }
        return yourGroups;
    }
}
