/*
 * Builds workflow role reference data. getRoleMap reads all roles from the workflow service into
 * an id-to-name map, and getReferenceData renders that map with the inherited mapToXml.
 */
package com.garderen.wcm.widgets.base.referencedata;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.config.ConfigUtil;
import com.garderen.cms.client.common.CMSException;
import com.garderen.cms.client.javabean.WfOps;
import com.garderen.cms.client.javabean.WfRole;
import com.garderen.config.client.common.ConfigException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.util.VCMUtils;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reference data of workflow roles, role id mapped to role name.
 */
public class RolesReferenceDataImpl extends AbstractReferenceDataImpl
{
    protected ContextLogger log = LoggingManager.getContextLogger(RolesReferenceDataImpl.class);
    public Object getReferenceData(Map context) throws ApplicationException 
    {
        Map roleMap=null; 
        try
        {
            roleMap = getRoleMap();
        }
        catch (ApplicationException e)
        {
            // The failure is only logged and not rethrown, so mapToXml is called with a null map.
            log.error(e.getMessage(), e);
        }
        return  this.mapToXml(roleMap);
    }
    public Map getRoleMap( )throws ApplicationException
    {
        // A TreeMap sorts roles by id as strings, so "10" comes before "9", and a repeated id
        // keeps the name of the last role seen.
        Map sortedMap = new TreeMap();
        try
        {
            WfOps wfOps = ConfigUtil.getWfOps();
            WfRole[] roles = wfOps.getRoles();
            for (int j = 0; j < roles.length; j++)
            {
                WfRole role = roles[j];
                // The role's id object is unwrapped to its string id, which becomes the map key.
                String key = role.getId().getId();
                String value = role.getName();
                sortedMap.put(key, value);
            }
        }
        catch (ConfigException e)
        {
            // Configuration, CMS and remote failures are all wrapped into an ApplicationException
            // without a message object, and getReferenceData logs them.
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
        return sortedMap;
    }

}
