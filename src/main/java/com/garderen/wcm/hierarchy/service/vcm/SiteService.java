/*
 * Serves site data to the hierarchy view: the full site list, a site's deployment status, the site
 * capabilities the current user holds, four fixed top-level channels, and a read check driven by
 * the registered Site asset type. Objects arrive typed as Object and are cast to Site. The
 * capability and read checks reject other types with null or false, while the status, channel and
 * lookup methods cast directly.
 */
package com.garderen.wcm.hierarchy.service.vcm;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Authorization;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.IPagingList;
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
import com.garderen.wcm.hierarchy.dto.NodeDTO;
import com.garderen.wcm.hierarchy.dto.NodeDataDTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SiteService extends BaseVCMServiceImpl {

	static private final ContextLogger logger = LoggingManager.getContextLogger(SiteService.class);

	/**
	 * Read and write are the only site capabilities tested, and their order sets the order of
	 * okArray in getAuthorizedCapabilitiesNameList.
	 */
	private final static String[] siteCapabilities = {"VCM:SITE_READ", "VCM:SITE_WRITE"};

	private final static Capability testableCapabilities[] = AuthorizedAsset.getCapabilitiesForStrings(siteCapabilities);

	public Capability[] getCapabilities() throws AuthorizationException, ApplicationException {
		return testableCapabilities; 
	}

	public List getAllSites() throws ApplicationException {
		IPagingList iPagingList = Site.findAll();
		if (null != iPagingList) {
			return iPagingList.asList();
		} else {
			return null;
		}
	}

	public String getPublishingStatus(Object inMO) throws ApplicationException, AuthorizationException,	ValidationException {
		Site inSite = (Site)inMO;
		if (inSite == null) {
			if (logger.isDebugEnabled()) logger
					.debug("Unable to get site from VCM for ");
			return null;
		}

		// The status is read for the site's own content management id and reduced to its display
		// name.
		String siteStatus = inSite.getDeploymentStatus(inSite.getContentManagementId()).getDisplayName();
		return siteStatus;
	}
	
	/**
	 * Works like the Object overload, but the Site is taken from the parent object of the node's
	 * data. A node without data, or data without a parent, gives null.
	 */
	public String getPublishingStatus(NodeDTO inNode) throws ApplicationException, AuthorizationException,	ValidationException {
		NodeDataDTO dataDTO = (NodeDataDTO)inNode.getNodeData();
		if (dataDTO == null) {
			if (logger.isDebugEnabled()) logger
					.debug("Unable to get site from NodeDTO for " + inNode.getName());
			return null;
		}
		
		Site site = (Site)dataDTO.getParentObject();

		if (site == null) {
			if (logger.isDebugEnabled()) logger
					.debug("Unable to get site from VCM for ");
			return null;
		}

		String siteStatus = site.getDeploymentStatus(site.getContentManagementId()).getDisplayName();
		return siteStatus;
	}

	public List getAuthorizedCapabilitiesNameList(Object siteObj) throws ApplicationException, AuthorizationException {
		if (!(siteObj instanceof Site)){
			logger.error("Invalid object passed to Site capabilities check");
			return null;
		}
		
		Site site = (Site)siteObj;

		List capabilityNameList = new ArrayList();
		List capabilitiesList = new ArrayList();
		
		Capability caps[] = this.getCapabilities();
		for (int i=0; i < caps.length; i++){
			// Each capability goes in its own one-element array, so isAuthorized returns one
			// boolean per capability, in the same order as caps.
			capabilitiesList.add(new Capability[]{caps[i]});
		}
		
		boolean okArray[] = Authorization.isAuthorized(site, capabilitiesList);
		for (int j = 0; j < okArray.length; j++){
			if (logger.isDebugEnabled()) {logger.debug("SITE: Testing VCM:" + caps[j].getName());}
			if (okArray[j]){
				// The name is rebuilt from the capability with a "VCM:" prefix rather than read
				// from siteCapabilities. With only write granted, okArray is {false, true} and the
				// list holds "VCM:" plus the name of caps[1].
				capabilityNameList.add("VCM:"+caps[j].getName());
				if (logger.isDebugEnabled()) {	logger.debug("Adding " + caps[j]);	}
			}		
		}
		return capabilityNameList;
		
	}

	public Channel[] getTopLevelChannels(Object inMO) throws ApplicationException, ValidationException {
		Site site = (Site)inMO;
		RequestParameters rp = RequestParameters.getImmutableInstanceTopRelationOnly();

		Channel uaChannel = site.getUnassignedContentChannel(rp);
		Channel acChannel = site.getArchivedContentChannel(rp);
		Channel aaChannel = null;
		
		try {
			// A RemoteException for the application assets channel is logged and that slot is left
			// null, while the other three channels are still returned.
			aaChannel = site.getApplicationAssetsChannel(rp);
		} catch (RemoteException e) {
			logger.error(e);
		} 
		Channel homeChannel = site.getHomeChannel(rp);
		// Callers get a fixed order: home, archived, application assets, unassigned.
		Channel []chanArray = new Channel[4];
		chanArray[0] = homeChannel;
		chanArray[1] = acChannel;
		chanArray[2] = aaChannel;
		chanArray[3] = uaChannel;
		return chanArray;
	}

	public int countSubChildren(Object inMO) throws ApplicationException, ValidationException {
		// Sites always report zero children here.
		return 0;
	}

    public Object findById (String guid) throws ApplicationException, ValidationException {
        // Resolved through the inherited getManagedObjectByGuid and cast to Site.
        Site site = (Site)getManagedObjectByGuid(guid);
        return site;
    }
    
	 /**
	    * This method checks if a Site is readable.
	    * @param siteObj
	    * @return true if managed object can be read, false if it can not.
	    */

		public boolean isEnabledForRead(Object siteObj) throws SPFException, ApplicationException{
			
			ServiceProviderAssetTypeSpecification typeSpec = null;

			// initialise some variables;

			com.garderen.as.ui.spf.RequestParameters reqObj = new com.garderen.as.ui.spf.RequestParameters();
			// The locale for the registry lookup comes from a fresh spf RequestParameters.
			Locale locale = reqObj.getLocale();
			
			if (!(siteObj instanceof Site)){
				logger.error("Invalid object passed to Site Read check");
				return false;
			}
			Site site = (Site)siteObj;

			try {
				// A failure to get the Site type specification is rethrown as a fatal
				// SPFException.
				typeSpec = ServiceProviderAssetTypeRegistry.getInstance().get("Site", locale);
			} catch (Exception e) {
				throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, ServiceProviderCommonMsg.getMsgObject("67"), e);
			}

			String[] readCapabilities = typeSpec.getReadCapabilities();

			// When the Site type lists no read capabilities, every site counts as readable.
			if ((readCapabilities == null) || (readCapabilities.length == 0)) {
				return true;
			}

			try {
				ManagedObject mo = (ManagedObject)site;
				Capability[] caps = AuthorizedAsset.getCapabilitiesForStrings(readCapabilities);
				// The listed capabilities are checked against this single site, and any exception
				// here becomes an authorization SPFException.
				return Authorization.isAuthorized(new ManagedObject[] { mo }, caps);
			} catch (Exception e) {
				throw SPFException.getOne(SPFErrorCode.AUTHORIZATION_ERROR, this, ServiceProviderManagedObjectMsg.getMsgObject("67"), e);
			}
		}	
	    
}
