/*
 * Builds selection reference data that lists workflow group names. getGroupMap asks the configured
 * WfOps for every group and fills a TreeMap with each name as both key and label. The options
 * therefore come out sorted by name, and duplicate names collapse into one. Config, CMS and remote
 * failures are wrapped as ApplicationException, which getReferenceData logs. It then passes a null
 * map, which mapToXml treats as empty, so the widget gets an empty selection and no exception.
 */
package com.garderen.wcm.widgets.base.referencedata;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.config.ConfigUtil;
import com.garderen.cms.client.common.CMSException;
import com.garderen.cms.client.javabean.WfGroup;
import com.garderen.cms.client.javabean.WfOps;
import com.garderen.config.client.common.ConfigException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.util.VCMUtils;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reference data for groups.
 *
 */
public class GroupsReferenceDataImpl extends AbstractReferenceDataImpl {

    /**
     * This hides the inherited logger, so mapToXml still logs through the base class's logger.
     */
    protected ContextLogger log = LoggingManager.getContextLogger(GroupsReferenceDataImpl.class);

    @Override
    public Object getReferenceData(Map context) throws ApplicationException {

        Map groupMap = null;

        try {
            groupMap = getGroupMap();
        } catch (ApplicationException e) {
            log.error(e.getMessage(), e);
        }

        return mapToXml(groupMap);
    }

    /**
     * Get a map object containing the group name as a key and value
     *
     */
    public Map getGroupMap() throws ApplicationException {

        Map sortedMap = new TreeMap();
        try {
            // Get names of all Groups available in the DB
            WfOps wfOps = ConfigUtil.getWfOps();
            WfGroup[] groups = wfOps.getGroups();
            for (int j = 0; j < groups.length; j++) {
                WfGroup group = groups[j];
                String key = group.getName();
                String value = key;
                sortedMap.put(key, value);
            }

            return sortedMap;
        } catch (ConfigException e) {
            throw VCMUtils.getApplicationException(null, e);
        } catch (CMSException e) {
            throw VCMUtils.getApplicationException(null, e);
        } catch (RemoteException e) {
            throw VCMUtils.getApplicationException(null, e);
        }
    }
}
