package com.garderen.wcm.hierarchy.service.impl;

import com.garderen.as.client.common.SiteData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.Site;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.common.WCMUpConfig;
import com.garderen.wcm.hierarchy.dto.NodeDTO;
import com.garderen.wcm.hierarchy.dto.NodeDataDTO;
import com.garderen.wcm.hierarchy.dto.SiteNodeDTO;
import com.garderen.wcm.hierarchy.service.vcm.ChannelService;
import com.garderen.wcm.hierarchy.service.vcm.SiteService;

import java.util.Iterator;
import java.util.List;

/**
 * Builds NodeDTO trees of sites and channels. The walk keeps maxDepth and parentSite in fields
 * that every entry point resets, so calls on one instance must not overlap.
 */
public class ChannelNodeWalker {

	private final static ContextLogger logger = LoggingManager
			.getContextLogger(ChannelNodeWalker.class);

	private ChannelService channelService;

	private SiteService siteService;

	/**
	 * -1 means no depth has been set yet. getChannelNode treats any value of 0 or less as
	 * standalone mode.
	 */
	private int maxDepth = -1;

	private Site parentSite = null;

	private final static int CHANNEL_STANDALONE = 1;

	private final static int CHANNEL_BASIC = 2;

	private final static int CHANNEL_FULL = 3;
	
	/**
	 * Read once when the class loads, with a default of "false". Boolean.valueOf gives true only
	 * for "true" in any letter case.
	 */
	private static boolean siteHiderActive = false;
	
	static {
		String siteHidingString = WCMUpConfig.getConfigVal("wcmup.hierarchy.security.sitehider", "false");
		if (siteHidingString != null) {			
			siteHiderActive = Boolean.valueOf(siteHidingString);		
		}		
	}

	public Site getParentSite() {
		return parentSite;
	}

	public void setParentSite(Site parentSite) {
		this.parentSite = parentSite;
	}

	public int getMaxDepth() {
		return maxDepth;
	}

	public void setMaxDepth(int maxDepth) {
		this.maxDepth = maxDepth;
	}

	public ChannelService getChannelService() {
		return channelService;
	}

	public void setChannelService(ChannelService channelService) {
		this.channelService = channelService;
	}

	public SiteService getSiteService() {
		return siteService;
	}

	public void setSiteService(SiteService siteService) {
		this.siteService = siteService;
	}

	/**
	 * Site nodes built through this overload are never marked as associable.
	 */
	public NodeDTO getRootNode(int depth) throws ApplicationException,
			ValidationException {
		return getRootNode(depth, false);
	}

	/**
	 * Returns a made-up root with id "0" at level 0, holding one child per site.
	 */
	public NodeDTO getRootNode(int depth, boolean canAssociateRoots)
			throws ApplicationException, ValidationException {
		// Max depth is the most levels we will return to the caller
		setMaxDepth(depth);

		// We have to make up an object DTO that represents the ROOT object. The
		// ROOT object is NOT
		// part of the publication object hierarchy, so we make up a DTO
		// representation of it
		// so callers don't have to worry about nulls.
		NodeDTO parent = new NodeDTO();
		parent.setMaxDepth(depth);
		parent.setLevel(0);
		// Cleared so that a site from an earlier walk is not reused. getSiteNode sets it again for
		// each site.
		this.setParentSite(null);
		parent.setIsRoot(true);
		parent.setParentId("0");
		parent.setId("0");
		parent.setType("Root");
		parent.setName("null object");
		parent.setAuthorized(true);

		// get the list of top level managed objects
		List list = this.getSiteService().getAllSites();
		if (list != null) {
			for (Iterator it = list.iterator(); it.hasNext();) {
				Site site = (Site) it.next();

				// A Site managed object
				if (logger.isDebugEnabled()) {
					logger
							.debug("BaseNodeBuilderChannelImpl.getRootNode(): next Site: "
									+ site.getData().getName());
				}// end if

				// The root takes one level. With depth 3 each site gets depth 2 and level 3 - 2 =
				// 1, its channels get level 2, and their children get level 3.
				NodeDTO siteNode = getSiteNode(site, depth - 1);

				if (canAssociateRoots) {
					siteNode.setCanAssociate(true);
				} else {
					siteNode.setCanAssociate(false);
				}//end-if
				
				// With the site hider on, sites the caller cannot read are left out. Otherwise
				// they are listed along with their read flag.
				if (siteHiderActive && !siteNode.canRead()) {
					if (logger.isDebugEnabled()) {
						logger.debug("BaseNodeBuilderChannelImpl.getRootNode(): Omitting site from the output"
						+ site.getData().getName());
					}//end-if					
				} else {				
					parent.addChild(siteNode);
				}//end-if
			}// end for
			// Set whenever the site list is not null, even if it is empty or every site was
			// hidden.
			parent.setHasChildren(true);
			parent.sortChildren();			
		}
		return parent;
	}

	/**
	 * Returns null when the guid resolves to nothing or to something other than a Site or a
	 * Channel.
	 */
	public NodeDTO getNodeByGuid(String guid, int depth)
			throws ApplicationException, ValidationException {

		if (logger.isDebugEnabled()) {
			logger
					.debug("BaseNodeBuilderChannelImpl.getNodeByGuid(): Running Hydrate on "
							+ guid + "," + maxDepth);
		}

		setMaxDepth(depth);
		// Cleared so that channelToNode looks up the channel's own site instead of one left from
		// an earlier walk.
		setParentSite(null);
		NodeDTO parent = null;
		// get the managed object
		ManagedObject mo = (ManagedObject) this.getChannelService()
				.getManagedObjectByGuid(guid);

		// Determine the type and handle appropriately
		if (mo != null) {
			if (mo instanceof Site) { // A Site managed object
				parent = getSiteNode((Site) mo, depth);
			} else if (mo instanceof Channel) { // A Channel managed object
				parent = getChannelNode((Channel) mo, depth);
			} else {
				logger.warn("Not a proper GUID for this application");
			}
		}

		if (parent != null) {
			parent.setMaxDepth(depth);
		}
		// return a node set with enough information
		// so I can eventually determine if there's children, level, type of
		// object, type of parent, etc
		return parent;
	}

	public NodeDTO getChannelNode(Channel channel, int depth)
			throws ApplicationException, ValidationException {
		// With no depth limit only this one node is built, with no children, in standalone mode
		// (breadcrumb and isRoot).
		if (maxDepth <= 0) {
			// A limitless depth is always considered a STANDALONE mode. Always
			NodeDTO channelNode = channelToNode(channel, CHANNEL_STANDALONE);
			channelNode.setLevel(0);
			return channelNode;
		} else {
			NodeDTO channelNode;
			// depth equals maxDepth only for the channel the walk starts on, which gets the basic
			// level of detail and level 0. Channels below it get level maxDepth - depth.
			if (depth == maxDepth) {
				channelNode = channelToNode(channel, CHANNEL_BASIC);
				channelNode.setLevel(0);
			} else {
				channelNode = channelToNode(channel, CHANNEL_FULL);
				channelNode.setLevel(maxDepth - depth);
			}// end-if
			// At the last level the children are only counted, not fetched, so hasChildren can be
			// set without building child nodes.
			if (depth == 0) {
				// Optimization done here so we don't overrun the system.
				// When we have depth limits, we can use countSubChildren to
				// make
				// a check of whether or not there enough children to merit
				// putting hasChildren on.
				int subChanCount = this.getChannelService().countSubChildren(
						channel);
				if (subChanCount > 0) {
					if (logger.isDebugEnabled()) {
						logger
								.debug("input channel has subchannels " + channelNode.getName() + ", #=" + subChanCount);
					} // end-if
					channelNode.setHasChildren(true);
				}
			} else {
				Channel[] channels = this.getChannelService().getSubChannels(
						channel);
				if (channels.length > 0) {
					channelNode.setHasChildren(true);
					for (int i = 0; i < channels.length; i++) {
						NodeDTO childNode = getChannelNode(channels[i],
								depth - 1);
						channelNode.addChild(childNode);
					}// end for
					channelNode.sortChildren();
				}// end if
			}// end if
			return channelNode;
		}
	}

	/**
	 * The mode picks the level of detail. BASIC skips the site lookup. FULL and STANDALONE look up
	 * the site if none is known and use the site-aware node only when the user holds capabilities.
	 * STANDALONE also adds a breadcrumb and marks the node as root.
	 */
	private NodeDTO channelToNode(Channel channel, int channelMode)
			throws ApplicationException, ValidationException {
		List capsList = null;
		try {
			capsList = getChannelService().getAuthorizedCapabilitiesNameList(
					channel);

		} catch (AuthorizationException e) {
			// On an authorization failure capsList stays null. The node is still built in its
			// plain form, with null capabilities.
			logger.error("Unable to authorize user " + e.toString());
		}

		NodeDTO channelNodeDTO;
		// When we build a channel node, we may want a different level of detail
		// based on the situation we encounter.
		// Fringe cases, situations where there's little information needed, is
		// handled by the first block.
		// Typically, all children are of one level of detail, and a separate
		// level of detail is used when the depth
		// limit is hit.
		if (channelMode == CHANNEL_BASIC) {
			channelNodeDTO = getChannelService().channelToNode(channel);
		} else {
			// The site is fetched once and kept, so later channels in the same walk reuse it.
			if (this.parentSite == null) {
				// Usually, a parentSite is set when we get a Site. But when we
				// don't have one,
				// make a call for it IF we really need the object.
				this.setParentSite(getChannelService().getSiteByChannel(
						channel));
			}// end if

			if (capsList != null && capsList.size() > 0) {
				channelNodeDTO = getChannelService().channelToNode(channel,
						getParentSite());
			} else {
				channelNodeDTO = getChannelService().channelToNode(channel);
			}// end-if

			// Branch cases, when we have a level of detail that merits more
			// work.
			if (channelMode == CHANNEL_STANDALONE) {
				String breadCrumbPath = getChannelService().getBreadCrumbPath(
						channel, this.getParentSite());
				if (breadCrumbPath != null) {
					channelNodeDTO.setBreadCrumbPath(breadCrumbPath);
					// TODO Optimize as this should be done lazily and done only
					// when needed
				}// end-if
				channelNodeDTO.setIsRoot(true);
			}// end if
		} // end if
		channelNodeDTO.setCapabilities(capsList);

		// set access privilege for this channel
		try {
			// If this throws SPFException, the read authorization stays unset on the node.
			channelNodeDTO.setAuthorizationForRead(this.getChannelService()
					.isEnabledForRead(channel));
		} catch (SPFException e) {
			logger.error("SPF Exception " + e.toString());
		}
		return channelNodeDTO;
	}

	/**
	 * Level is maxDepth - depth. The site becomes parentSite so its channels reuse it. Top-level
	 * channels are fetched only while depth is above 0.
	 */
	public NodeDTO getSiteNode(Site site, int depth)
			throws ApplicationException, ValidationException {
		NodeDTO parent = siteToNode(site, maxDepth - depth);

		// There is nothing above a Site object, so its parent and root ids
		// are the default "0"

		this.setParentSite(site); // This is done to optimize object reference
									// calls
		parent.setParentId("0"); // needs to be included in our DTO

		parent.setRootId("0"); // needs to be included in our DTO

		parent.setMaxDepth(depth);

		// The pattern is to add the parent managed objects to the list, then
		// add all of its children, if it has any.
		// This is done recursively, so we don't have to worry about reaching
		// the very last child.
		// Check to see if this channel has children to dig down for. If so,
		// recursively dig down for them
		// first call is depth - 1, where channel level is 0, basically,.
		if (depth > 0) {
			Channel[] channels = this.getSiteService().getTopLevelChannels(
					site);

			if (channels.length > 0) {
				parent.setHasChildren(true);
				for (int i = 0; i < channels.length; i++) {
					NodeDTO childNode = getChannelNode(channels[i], depth - 1);
					parent.addChild(childNode);
				}// end for
			} // end if
		}// end if

		return parent;
	}

	private NodeDTO siteToNode(Site site, int currentLevel) {
		SiteData siteData = site.getData();
		this.setParentSite(site);
		NodeDTO siteNode = new SiteNodeDTO();

		siteNode.setName(siteData.getName());
		siteNode.setId(site.getContentManagementId().getId());
		siteNode.setParentId("0");
		siteNode.setLevel(currentLevel);
		// Always true for a site, even when the depth stops before its channels are fetched.
		siteNode.setHasChildren(true);
		// The first failure is logged and skips the remaining calls, so the node comes back with
		// those fields unset.
		try {
			siteNode.setApprovalStatus(this.getSiteService().getApprovalStatus(
					site));
			siteNode.setCapabilities(this.getSiteService()
					.getAuthorizedCapabilitiesNameList(site));
			siteNode.setAuthorizationForRead(this.getSiteService()
					.isEnabledForRead(site));
		} catch (AuthorizationException e) {
			logger.error("Unauthorized user  " + e.toString());
		} catch (ApplicationException e) {
			logger.error("Application Exception " + e.toString());
		} catch (ValidationException e) {
			logger.error("Validation Exception  " + e.toString());
		} catch (SPFException e) {
			logger.error("SPF Exception  " + e.toString());
		}

		NodeDataDTO dataDTO = siteNode.getNodeData();
		dataDTO.setParentObject(site);
		siteNode.setNodeData(dataDTO);
		return siteNode;
	}

}
