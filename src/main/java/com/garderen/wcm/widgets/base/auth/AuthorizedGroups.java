/*
 * Decides a widget's access mode from the current user's groups. getAuthorizedMode reads three
 * comma-separated group lists from the context map, getGroupList finds the user's groups, and
 * isGroupInCsvList tests the two for overlap. Group lookups are cached per session when the
 * context carries a transforming widget.
 */
package com.garderen.wcm.widgets.base.auth;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.ui.common.util.session.VgnSession;
import com.garderen.authz.client.AuthzConstants;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.common.WCMSessionCacheMap;
import com.garderen.wcm.util.AuthorizationUtils;
import com.garderen.wcm.util.StringUtility;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;
import com.garderen.wcm.widgets.base.WCMWidgetContextMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class AuthorizedGroups implements  IAuthorizable, AuthorizedDef, Serializable {
    private static transient ContextLogger log = LoggingManager.getContextLogger(AuthorizedGroups.class);

    /**
     * Key under which a user's groups are cached in the session cache map. It is public and not
     * final, so all instances share whatever value it holds.
     */
    public static String GROUPLIST_KEY = "GROUPLIST_KEY";

    public String getAuthorizedMode(Map context) throws ApplicationException {
        // With no group list configured, the widget is read-write and no group lookup happens.
        if ((StringUtility.isEmpty(context
                .get(CONTEXT_RW_GROUPS)))
                && (StringUtility.isEmpty(context
                        .get(CONTEXT_RO_GROUPS)))
                && (StringUtility.isEmpty(context
                        .get(CONTEXT_HIDDEN_GROUPS))))
            return MODE_READ_WRITE;
        List groupList = getGroupList(context);
        String authorizedMode = null;
        // The lists are checked in the order RW, RO, HIDDEN, and the first match wins; a user in
        // no list gets read-write. Example: groups {editors, AuthzConstants.ALL_USERS}, RW
        // "admins" and RO " editors ,x" give RO, since "editors" matches after trimming.
        if (isGroupInCsvList(groupList, (String) context
                .get(CONTEXT_RW_GROUPS)))
            authorizedMode = MODE_READ_WRITE;
        else if (isGroupInCsvList(groupList, (String) context
                .get(CONTEXT_RO_GROUPS)))
            authorizedMode = MODE_READ_ONLY;
        else if (isGroupInCsvList(groupList, (String) context
                .get(CONTEXT_HIDDEN_GROUPS)))
            authorizedMode = MODE_HIDDEN;
        else
            authorizedMode = MODE_READ_WRITE;
        if (log.isDebugEnabled())
            log.debug("getAuthorizedMode, mode=" + authorizedMode);
        return authorizedMode;
    }

    /**
     * Returns false for a null or empty list or CSV. CSV entries are trimmed before the lookup,
     * but the user's group names are compared exactly as returned, case included.
     */
    protected boolean isGroupInCsvList(List groupList, String groupCsv) {
        if ((groupList == null) || (groupCsv == null)
                || (groupList.size() <= 0) || (groupCsv.length() <= 0))
            return false;
        HashSet hs = new HashSet(groupList);
        String[] groups = groupCsv.split(",");
        for (String group : groups) {
            if (hs.contains(group.trim())) {
                if (log.isDebugEnabled())
                    log
                            .debug("isGroupInCsvList, positive match on group="
                                    + group);
                return true;
            }
        }
        return false;
    }

    protected List getGroupList(Map context) throws ApplicationException {
        List groupList = null;
        // A user id in the context takes precedence over the current user.
        String vcmUserId = (String) context.get(CONTEXT_USER_ID);
        if (vcmUserId == null)
            vcmUserId = AuthorizationUtils.getCurrentUser();
        if (log.isDebugEnabled())
            log.debug("getGroupList, userid=" + vcmUserId);
        WCMBaseTransformingWidget transformingWidget = (WCMBaseTransformingWidget) context
                .get(WCMWidgetContextMap.CONTEXT_TRANSFORMING_WIDGET);
        // Without a transforming widget there is no session to cache in, so the group lookup is
        // skipped and the list holds only AuthzConstants.ALL_USERS.
        if (transformingWidget != null) {
            VgnSession session = transformingWidget.getVgnSession();
            WCMSessionCacheMap cache = WCMSessionCacheMap.getInstance(session);
            groupList = (List) cache.get(GROUPLIST_KEY);
            // The first call in a session fetches the groups and caches them under GROUPLIST_KEY;
            // later calls reuse the cached list instead of fetching again.
            if (groupList == null) {
                groupList = AuthorizationUtils.getGroupsByUser(vcmUserId);
                cache.put(GROUPLIST_KEY, groupList);
            }
        }
        if (groupList == null)
            groupList = new ArrayList();
        // Adding AuthzConstants.ALL_USERS lets a CSV that names it match every user.
        groupList.add(AuthzConstants.ALL_USERS);
        return groupList;
    }
}
