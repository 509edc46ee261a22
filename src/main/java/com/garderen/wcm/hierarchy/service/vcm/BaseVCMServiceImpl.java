/*
 * Shared base for the VCM hierarchy services: it resolves a GUID to a managed object through a VCM
 * reference, then reads the object's type name or approval status from it. It extends Spring's
 * HibernateDaoSupport, so subclasses can run HQL through getHibernateTemplate. Here the two
 * capability methods return null; ChannelService overrides both with real checks.
 */
package com.garderen.wcm.hierarchy.service.vcm;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.authz.client.Capability;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.hierarchy.service.ICapabilities;
import com.garderen.wcm.hierarchy.service.IManagedObjectFinder;

import java.rmi.RemoteException;
import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public abstract class BaseVCMServiceImpl extends HibernateDaoSupport implements IManagedObjectFinder, ICapabilities {
    private static final ContextLogger logger = LoggingManager.getContextLogger(BaseVCMServiceImpl.class);   
    public BaseVCMServiceImpl() {
        super();
    }

    public String getManagedObjectType( String guid ) throws ApplicationException,
                                                                           ValidationException {

        // getManagedObjectByGuid returns null for a null or empty GUID and on a RemoteException,
        // and every such case falls through to the error log below.
        ManagedObject mo = (ManagedObject) getManagedObjectByGuid( guid );
        if ( mo != null ) {
            ObjectType ot = mo.getObjectType();
            String typeName = ot.getName();
            return typeName;
        }
        // An unresolved GUID is logged and reported as null rather than thrown.
        logger.error("Invalid GUID " + guid);
        return null;

    }
  

    public Object getManagedObjectByGuid( String guid ) throws ApplicationException,
                                                                           ValidationException {

        // A null or empty GUID returns null straight away, without building a reference or
        // contacting VCM.
        if ( null != guid && guid.length() != 0 ) {
            ManagedObjectVCMRef mor = new ManagedObjectVCMRef( guid );

            ManagedObject mo = null;
            if ( mor != null ) {
                try {
                    // A RemoteException during retrieval is logged and swallowed, so remote
                    // failures look the same to callers as an unknown GUID.
                    mo = mor.retrieveManagedObject();
                } catch ( RemoteException e ) {
                    logger.error("Unable to get Managed Object " + e);
                    return null;
                }
            }
            return mo;
        } else {
            return null;
        }
    }

    public String getApprovalStatus( ManagedObject inMO ) throws ApplicationException,
                                                                 AuthorizationException,
                                                                 ValidationException {
        // The status is returned as the toString form of the object's managed object status, so
        // inMO must not be null.
        return inMO.getManagedObjectStatus().toString();
    }
    /* (non-Javadoc)
     * @see com.garderen.wcm.hierarchy.service.ICapabilities#getAuthorizedCapabilitiesNameList(java.lang.Object)
     */
    public List  getAuthorizedCapabilitiesNameList(Object projectObj) throws ApplicationException, AuthorizationException {
         // No capability names are produced at this level; ChannelService overrides this with a
         // real authorization check.
         return null;
     }
     
     /* (non-Javadoc)
      * @see com.garderen.wcm.hierarchy.service.ICapabilities#getCapabilities()
      */
    public Capability[] getCapabilities() throws AuthorizationException, ApplicationException {
        // No capabilities at this level; subclasses such as ChannelService return their own fixed
        // set.
        return null;
    }
}
