/*
 * Adds channel-specific hierarchy operations on top of BaseVCMServiceImpl. It lists and counts
 * sub-channels through HQL on the channel table, resolves the site a channel belongs to, builds
 * ChannelNodeDTO nodes with status and breadcrumb data, and checks read and capability
 * authorization. Sub-channel listing first reads child ids from the database, then fetches each
 * Channel from VCM. channelToNode and setBreadCrumbPath store the owning Site as the node data's
 * parent object, and getPublishingStatus(NodeDTO) later reads it back from there.
 */
package com.garderen.wcm.hierarchy.service.vcm;

import com.garderen.as.client.common.ChannelData;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ChannelRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Authorization;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.Site;
import com.garderen.as.ui.serviceprovider.common.AuthorizedAsset;
import com.garderen.as.ui.serviceprovider.common.ServiceProviderCommonMsg;
import com.garderen.as.ui.serviceprovider.common.registry.ServiceProviderAssetTypeRegistry;
import com.garderen.as.ui.serviceprovider.common.registry.ServiceProviderAssetTypeSpecification;
import com.garderen.as.ui.serviceprovider.managedobject.ServiceProviderManagedObjectMsg;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.authz.client.Capability;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.hierarchy.dto.ChannelNodeDTO;
import com.garderen.wcm.hierarchy.dto.NodeDTO;
import com.garderen.wcm.hierarchy.dto.NodeDataDTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChannelService extends BaseVCMServiceImpl {

    private static final ContextLogger logger = LoggingManager.getContextLogger(ChannelService.class);
    /**
     * The order of these names must match testableCapabilities, because
     * getAuthorizedCapabilitiesNameList maps each authorization result back to a name by its
     * index.
     */
    private static final String[] channelCapabilities = {  
                  "VCM:MODIFY_CHANNEL_ASSOC", 
                  "VCM:CHANNEL_READ",
                  "VCM:CHANNEL_WRITE"
      };

    /**
     * Built once when the class loads, with one Capability for each string in channelCapabilities,
     * in the same order.
     */
    private static final Capability[] testableCapabilities = AuthorizedAsset.getCapabilitiesForStrings(channelCapabilities);

    /* (non-Javadoc)
     * @see com.garderen.wcm.hierarchy.service.ICapabilities#getCapabilities()
     */
    public Capability[] getCapabilities() throws AuthorizationException, ApplicationException {

        return testableCapabilities;
   }
    
    public Site getSiteByChannel( Channel inChannel ) throws ApplicationException {
        Site site = null;
        try {
            // The site is found through the channel's root channel, so every channel in one tree
            // resolves to the same site as its root.
            ChannelRef homeRef = new ChannelRef( inChannel.getRootChannel().getId() );
            site = Site.findByChannel( homeRef );
        } catch ( ApplicationException e ) {
            // ApplicationException is rethrown unchanged; any other failure is logged and leaves
            // the site null.
            throw e;
        } catch ( Exception e ) {
            logger.error(e.getMessage(), e);
        }
        return site;
    }

    public String getPublishingStatus( Object inMO ) throws ApplicationException,
                                                            AuthorizationException,
                                                            ValidationException {
        // The caller must pass a Channel; any other type raises ClassCastException.
        Channel inChannel = (Channel) inMO;
        Site site = getSiteByChannel( inChannel );
        if ( site == null ) {
            if ( logger.isDebugEnabled() ) {
                logger.debug("Unable to get site from VCM for ");
            }
            return null;
        }
        // The deployment status is looked up by the channel's content management id and returned
        // as its display name.
        String siteStatus = site.getDeploymentStatus( inChannel.getContentManagementId() ).getDisplayName();
        return siteStatus;

    }

    public String getPublishingStatus( NodeDTO inNode ) throws ApplicationException,
                                                               AuthorizationException,
                                                               ValidationException {
        NodeDataDTO dataDTO = inNode.getNodeData();
        if ( dataDTO == null ) {
            if ( logger.isDebugEnabled() ) {
                logger.debug("Unable to get site from NodeDTO for " + inNode.getName());
            }
            return null;
        }
        // This overload does not query VCM for the site; it uses the Site stored earlier as the
        // node data's parent object, and treats the node id as the content management id.
        Site site = (Site) dataDTO.getParentObject();
        if ( site == null ) {
            if ( logger.isDebugEnabled() ) {
                logger.debug("Unable to get site from VCM for ");
            }
            return null;
        }
        String siteStatus = site.getDeploymentStatus( new ManagedObjectVCMRef( inNode.getId() ) ).getDisplayName();
        return siteStatus;

    }

  
   public List  getAuthorizedCapabilitiesNameList(Object channelObj) throws ApplicationException, AuthorizationException {
        // Input that is not a Channel, including null, is logged and yields null rather than an
        // empty list.
        if ( !(channelObj instanceof Channel)) {
            logger.error("Invalid object passed to Channel capabilities check");
            return null;
        }
       
       Channel channel = (Channel) channelObj;
       List capabilityNameList = new ArrayList();     
       

       List capabilitiesList = new ArrayList();
       Capability[] caps = getCapabilities();

       // Each capability is wrapped in its own one-element array, so isAuthorized checks each one
       // separately and returns one boolean per capability. For example, a user holding only read
       // gets [false, true, false], which becomes the list ["VCM:CHANNEL_READ"].
       for (int i=0; i < caps.length; i++) {
           capabilitiesList.add(new Capability[]{caps[i]});
       }
       boolean[] okArray = Authorization.isAuthorized(channel,  capabilitiesList);

       // Positions in okArray line up with channelCapabilities because getCapabilities returns
       // testableCapabilities, which was built from that array in the same order.
       for (int j=0 ; j < okArray.length; j++ ) {
           if (okArray[j]) {
               capabilityNameList.add(channelCapabilities[j]);
               if (logger.isDebugEnabled()) {
                   logger.debug("Adding " + channelCapabilities[j]);
               }
           }
          
       }
       return capabilityNameList;
     }

    public boolean getActiveStatus( Channel channel ) throws ApplicationException,
                                                             AuthorizationException {
        ChannelData chanData = channel.getData();
        return chanData.getActive();
    }

    public Channel[] getSubChannels( Object inMO ) throws ApplicationException,
                                                          ValidationException {
        // The cast means inMO must be a Channel.
        return getSubChannelsHibernate((Channel)inMO);
    }


 /**
 * Get sub-channels using HQL
 * @param channel parent channel obj
 * @return Channel[] array of sub-channels
 */
private Channel[] getSubChannelsHibernate(Channel channel) {

     Channel[] channels = null;
     try {
         // The query returns only the ids of channels whose parentChannelId equals this channel's
         // id; the full Channel objects are then fetched from VCM one at a time.
         List results = this.getHibernateTemplate().find("select channel.id from  com.garderen.wcm.hierarchy.model.VgnAsChannel channel  where parentChannelId= ?", 
                                                                channel.getId().getId() );
         if (results != null) {
             // One immutable, top-relation-only parameter set is reused for every fetch in the
             // loop.
             RequestParameters rp = RequestParameters.getImmutableInstanceTopRelationOnly();
             channels = new Channel[results.size()];
             for (int i=0; i< results.size(); i++) {
                 String item = (String)results.get(i);
                 ChannelRef chanRef = new ChannelRef( item );
                 
                 Channel vcmChannel = null;
                 try {
                     vcmChannel = chanRef.getChannel( rp );
                 } catch ( RemoteException e ) {
                    logger.error(e.getMessage(), e);                    
                 }
                 channels[i] = vcmChannel;
                        
             }
        }  
     
         } catch (Exception e) {
         // Any other failure is logged. The method then returns null if the query itself failed,
         // or the array as far as it had been filled.
         logger.error(e.getMessage(), e);         
     }
     return channels;
     
 }

 public int countSubChildren( Object inMO ) throws ApplicationException,
                                                   ValidationException {

      // Null input returns 0 before the cast; an input that is not a Channel raises
      // ClassCastException.
      if (inMO == null) {
          logger.warn("No channel object to evaluate!");
          return 0;
      }
     int cnt = 0;
     
     Channel channel = (Channel) inMO;
     cnt = countSubChildrenHibernate( channel );
     return cnt;

 }


/**
* Lookup the parent channel in the DB and see if it contains children
* @param channel
* @return
*/
private int countSubChildrenHibernate( Channel channel ) {
    if (logger.isDebugEnabled()) {
        logger.debug("executing Hibernate countSubChildren ");
    }   
     
     Long count = null;

     try {
         // count(*) yields a single Long row. On any failure the count stays null and 0 is
         // returned, so an error looks the same as having no children.
         List results = this.getHibernateTemplate().find("select count(*)  from com.garderen.wcm.hierarchy.model.VgnAsChannel channel  where parentChannelId= ?", 
                                                                channel.getId().getId() );
         if (results != null) {
             count = (Long) results.get( 0 );
         }
     } catch (Exception e) {
         logger.error(e.getMessage(), e); 
     }

     return (count == null) ? 0 : count.intValue();
   }
 
    /* (non-Javadoc)
     * @see com.garderen.wcm.hierarchy.service.IManagedObjectFinder#findById(java.lang.String)
     */
    public Object findById(String guid ) throws ApplicationException, ValidationException  {

        // The GUID is parsed as a VCM reference, and its object id is reused to build a
        // ChannelRef; the cast fails if the retrieved object is not a Channel.
        ManagedObjectVCMRef vcmRef = new ManagedObjectVCMRef(guid);
        ChannelRef cRef = new ChannelRef(vcmRef.getObjectId().getId());
        return (Channel) cRef.retrieveManagedObject();
        
    }

    public NodeDTO setBreadCrumbPath(Channel channel, NodeDTO inNode) throws ApplicationException,ValidationException {

     NodeDataDTO details = inNode.getNodeData();
     Site parentSite = null;
     // If the node has no node data, no site is resolved and the breadcrumb path is set to null.
     if (details != null) {
         try {
            parentSite = (Site) details.getParentObject();
            
         // A missing site is looked up from the channel and stored back into the node data, so
         // later calls such as getPublishingStatus(NodeDTO) can reuse it.
         if (parentSite == null) {
             parentSite = getSiteByChannel(channel);  
             details.setParentObject(parentSite);
             inNode.setNodeData(details);
         }
         } catch (ClassCastException e) {
             // If the parent object is not a Site, parentSite stays null and the node gets a null
             // breadcrumb path.
             logger.error("Mis-cast parent object for Channel ", e);
        }
     }
     inNode.setBreadCrumbPath(getBreadCrumbPath(channel, parentSite));
     return inNode;
 }

 public String getBreadCrumbPath(Channel channel, Site site) throws ApplicationException, ValidationException  {
         // Without a site there is no prefix for the path, so null is returned.
         if (site == null) {
             return null;
         }
         String[] breadCrumbNamePath = channel.getBreadcrumbNamePath(true);
         // The path is the site name and a colon, then each breadcrumb name after a slash: site
         // "Main" with names ["Home","News"] gives "Main:/Home/News".
         String pathString = site.getData().getName() + ":";
         for ( int i = 0; i < breadCrumbNamePath.length; i++ ) {
             pathString = pathString + "/" + breadCrumbNamePath[i];
     }
     return pathString;
 }

    public NodeDTO channelToNode(Channel channel) throws ApplicationException,ValidationException{
        // With no site, the node gets no publishing status and no extras.
        return channelToNode(channel, null);
    }
    
    public NodeDTO channelToNode(Channel channel, Site parentSite) throws ApplicationException,ValidationException {

        NodeDTO channelNode = new ChannelNodeDTO();

        // The node id is the content management id, which getPublishingStatus(NodeDTO) later wraps
        // in a ManagedObjectVCMRef.
        channelNode.setId( channel.getContentManagementId().getId() );
        
        ChannelData inCData = channel.getData();
        // Name, order and description are set only when the channel has data.
        if ( inCData != null ) {
            channelNode.setName( inCData.getName() );
            channelNode.setOrder( inCData.getOrderAsSibling() );

            channelNode.setDescription( inCData.getDescription() );
        }
        try {
            channelNode.
            setApprovalStatus( getApprovalStatus( channel ) );
            
            channelNode.setActiveStatus( getActiveStatus(channel) );

            NodeDataDTO nodeDetail = channelNode.getNodeData();            
            // Publishing status is computed only when a site is given and the new node already has
            // a NodeDataDTO. The site is stored first because getPublishingStatus(NodeDTO) reads
            // it from the node data.
            if ( parentSite != null && nodeDetail != null ) {
                //parent object here is the Site the channel belongs to
                nodeDetail.setParentObject(parentSite);
                channelNode.setNodeData(nodeDetail);
                String pubStatus = getPublishingStatus( channelNode );
                channelNode.setPublishingStatus( pubStatus );
                // A status of exactly "Published" also attaches an extras map holding
                // pubState=Published.
                if (pubStatus.equals("Published")) {
                    Map extraMap = new HashMap();
                    extraMap.put("pubState", "Published");
                    channelNode.setExtras(extraMap);
                }
            }
        } catch ( AuthorizationException exception ) {
            // An unauthorized channel is still returned with whatever fields were set before the
            // failure, and it is logged only at debug level.
            if ( logger.isDebugEnabled() ) {
                logger.debug("channel" + channelNode.getName() + "is not authorized\n" + exception.getMessage());
            }
        }
        return channelNode;
    }

    public boolean isEnabledForRead(Object channelObj) throws SPFException,
            ApplicationException {
    
      ServiceProviderAssetTypeSpecification typeSpec = null;


       // The locale from a new SPF RequestParameters selects the localized asset type
       // specification.
       Locale locale = new com.garderen.as.ui.spf.RequestParameters().getLocale();
       if ( !(channelObj instanceof Channel)) {
           logger.error("Invalid object passed to Site Read check");
           return false;
       }
       Channel channel = (Channel) channelObj;

       try{
           // A channel with no parent reference is treated as a root channel and checked against
           // the "RootChannel" type; all others use "Channel".
           if ( channel.getParentChannelRef() == null ) {
                   typeSpec = ServiceProviderAssetTypeRegistry.getInstance().get("RootChannel", locale);
           } else {
                   typeSpec = ServiceProviderAssetTypeRegistry.getInstance().get("Channel", locale);
           }
       } catch(Exception e) {
           // A registry failure is wrapped in an SPFException with the fatal error code.
           throw SPFException.getOne(SPFErrorCode.FATAL_ERROR,
                                         this,
                                         ServiceProviderCommonMsg.getMsgObject("67"),
                                         e);
       }

       String[] readCapabilities = typeSpec.getReadCapabilities();
       // A type with no read capabilities configured counts as readable.
       if(null == readCapabilities || (readCapabilities.length == 0)) {
           // nothing to do, return as allowed
           return true;
       }

       try{
           ManagedObject mo = (ManagedObject)channel;
           Capability[] caps = AuthorizedAsset.getCapabilitiesForStrings(readCapabilities);
           // All read capabilities are passed together in a single check against this one channel.
           return Authorization.isAuthorized(new ManagedObject[]{mo}, caps);
       } catch(Exception e) {
           // Any failure during the check is wrapped in an SPFException with the authorization
           // error code.
           throw SPFException.getOne(SPFErrorCode.AUTHORIZATION_ERROR,
                                         this,
                                         ServiceProviderManagedObjectMsg.getMsgObject("67"),
                                         e);
       }

       
   }
}
