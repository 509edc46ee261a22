/*
 * Handles content items in the hierarchy: it lists the channels and taxonomy classifications a
 * content item is associated with, and resolves a GUID to a ContentInstance through the base class
 * lookup. Both authorize methods return false for every input.
 */
package com.garderen.wcm.hierarchy.service.vcm;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.exception.ASException;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentItem;
import com.garderen.as.client.javabean.ContentManagementOps;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;

import java.util.List;

public class ContentInstanceService extends BaseVCMServiceImpl {

    private static final ContextLogger logger = LoggingManager.getContextLogger(ContentInstanceService.class);

    public List getAssociatedChannels(ContentItem item) throws ValidationException {
        List channels = null;
        try {
            // Only the top relation is requested, and the paging list is turned into a plain list.
            IPagingList channelPagingList = item.getAssociatedChannels( RequestParameters.getImmutableInstanceTopRelationOnly() );
            channels = channelPagingList.asList();
        } catch ( ASException ex ) {
            if (logger.isDebugEnabled()) {
                logger.debug("Error getting associated channels--skipping");
                logger.debug(ex.getMessage());
            }
        }
        return channels;
    }


    public String[] getAssociatedClassifications( ContentItem item ) throws ApplicationException,
                                                                            ValidationException,
                                                                            AuthorizationException {
        // Classifications are looked up through the item's managed object reference, and any
        // exception from that call propagates.
        return ContentManagementOps.getTaxonomyClassifications( item.getManagedObjectRef() );
   }

    public boolean authorize( ManagedObject inMO ) throws ApplicationException,
                                                          AuthorizationException {
        // Returns false regardless of the object passed.
        return false;
    }

    public boolean authorizeByCapability( ManagedObject inMO,
                                          String capability ) throws ApplicationException,
                                                                     AuthorizationException {
        // Returns false for every object and capability.
        return false;
    }


    public Object findById( String guid ) throws ApplicationException,
                                                 ValidationException {

        // A null from the base lookup, for an empty GUID or a remote failure, passes straight
        // through; an object that is not a ContentInstance raises ClassCastException.
        return (ContentInstance) getManagedObjectByGuid( guid );
    }


}
