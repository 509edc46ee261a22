package com.garderen.wcm.hierarchy.service.vcm;

import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.common.ref.SiteRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Authorization;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.Project;
import com.garderen.as.client.javabean.Site;
import com.garderen.as.ui.serviceprovider.common.AuthorizedAsset;
import com.garderen.authz.client.Capability;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.util.AuthorizationUtils;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ContentTypeService extends BaseVCMServiceImpl {
	static private final ContextLogger logger = LoggingManager.getContextLogger(ContentTypeService.class);

	public static final String CTD_INTERNAL_PATH = "/System/AppSvcs/ObjectTypes/ContentType";
	
	/**
	 * Names are matched to authorization results by position, so this array and
	 * testableCapabilities must keep the same length and order.
	 */
	private final static String contentTypeCapabilities[] = {"VCM:ADD", "VCM:ADD", "VCM:ADD"};
	private final static Capability testableCapabilities[] = AuthorizedAsset.getCapabilitiesForStrings(contentTypeCapabilities);

	public Capability[] getCapabilities() throws AuthorizationException, ApplicationException {
		return testableCapabilities;
	}
	
	/**
	 * For ContentType.
	 * 
	 * @param ctdObj the ContentType
	 * @return List of Capabilities
	 * @see com.garderen.wcm.hierarchy.service.ICapabilities#getAuthorizedCapabilitiesNameList(java.lang.Object)
	 */
	public List getAuthorizedCapabilitiesNameList(Object ctdObj) throws ApplicationException, AuthorizationException {
		// A null or non-ContentType argument returns null rather than an empty list, so callers
		// must check for null.
		if (!(ctdObj instanceof ContentType)){
			logger.warn("Invalid object passed to getAuthorizedCapabilitiesNameList");
			return null;
		}
		
		String currentUserName = AuthorizationUtils.getCurrentUser();

		if (logger.isDebugEnabled()) {
			logger.debug("Current Username is " + currentUserName);
		}
		
		ContentType ctd = (ContentType)ctdObj;
		List capabilityNameList = new ArrayList();
		
		// Each capability goes in its own one-element array, so isAuthorized returns one flag per
		// capability and okArray[j] lines up with contentTypeCapabilities[j].
		List capabilitiesList = new ArrayList();
		Capability caps[] = this.getCapabilities();
		for (int i=0; i < caps.length; i++){
			capabilitiesList.add(new Capability[]{caps[i]});
		}
		
		boolean okArray[] = Authorization.isAuthorized(ctd, capabilitiesList);
		for (int j = 0; j < okArray.length; j++){
			if (okArray[j]){
				capabilityNameList.add(contentTypeCapabilities[j]);
				if (logger.isDebugEnabled()) {	logger.debug("Adding " + contentTypeCapabilities[j]);	}
			}		
		}
		return capabilityNameList;
		
	}
	

	/**
	 * Return a List of ContentType objects in the project supplied, if any exist.
	 * 
	 * @param workbenchProj the project where the ContentType was added.
	 * @return List of ContentType objects.
	 * @throw ApplicationException if the project is not properly set or an RMI/SQL exception.
	 */
	public List getContentTypesInProject(Project workbenchProj) throws ApplicationException, ValidationException {
		String projectPath = workbenchProj.getProjectData().getProjectPath(); 
		// A missing or empty project path returns null, the same as when no content types can be
		// listed.
		if (null == projectPath ||  projectPath.equals("")){
			logger.error("Unable to get Project Path from " + workbenchProj);
			return null;
		}
		else {
			
			// Map the content type root path to "/" and strip that prefix from sub-project paths,
			// so the result can be compared with ContentType logical paths.
			
			if (projectPath.equals(CTD_INTERNAL_PATH)){
				projectPath = projectPath.replaceFirst(CTD_INTERNAL_PATH, "/");
			}
			else {
				projectPath = projectPath.replaceFirst(CTD_INTERNAL_PATH, "");
			}
			// Stays null when findAll returns null; otherwise the result is a list, empty if
			// nothing matches.
			List retList = null;
			IPagingList ctdAll = ContentType.findAll();
			if (ctdAll != null){
				retList = new ArrayList();
				Iterator listIt = ctdAll.asList().iterator();

				while (null != listIt && listIt.hasNext()){
					ContentType thisCTD = (ContentType)listIt.next();
					if (null == thisCTD){continue;}	// check for each ContentType
					String logicalPath = thisCTD.getLogicalPath();
					// A null or empty logical path is treated as "/", so root content types match
					// the mapped root project path.
					if (null == logicalPath || "".equals(logicalPath)){	logicalPath = "/";	}  // Double check for root CTD.
					// Only exact, case-sensitive matches count; content types in deeper
					// sub-projects are not included.
					if (projectPath.equals(logicalPath)){	retList.add(thisCTD);  }
				} // end while
			}
			return retList;
		} // end else
	} // end getContentTypesInProject


	/**
	 * A helper method to convert a ManagedObjectVCMRef GUID to a ContentType object.
	 * @param guid - ManagedObjectVCMRef GUID
	 * @returns ContentType.
	 */
    public Object findById (String guid) throws ApplicationException, ValidationException {

    	// The guid must parse as a VCM managed object ref; only its object id is used to build the
    	// ContentTypeRef.
    	ManagedObjectVCMRef vcmRef = new ManagedObjectVCMRef(guid);
    	ContentTypeRef cRef = new ContentTypeRef(vcmRef.getObjectId().getId());
    	ContentType ctd = (ContentType)cRef.retrieveManagedObject();
        return ctd;
    }

 
	/**
	 * Check if a ContentType is added to the supplied site, if any. Uses Site Ref. 
	 * @param allowedSiteName - the site which might contain the exact ctd
	 * @param ctd - the ContentType to look for.
	 * @returns boolean true if found.
	 */
    public boolean checkCTDInSite(String allowedSiteName, ContentType ctd) throws ApplicationException, ValidationException {

        boolean siteMatch = false;
        ContentTypeRef ctdRef = new ContentTypeRef(ctd.getId());
        // Get the collection of SiteRef for the ContentType.
        Collection ctdCollection = Site.findSiteRefsByContentType(ctdRef);
        // No site refs means false.
        if (null != ctdCollection){
            
            Iterator iterator = ctdCollection.iterator();
            while (null != iterator && iterator.hasNext()){
                SiteRef siteRef = (SiteRef)iterator.next();
                Site site = null;
                try {
                    // A RemoteException on one ref is logged and the loop moves on to the next
                    // ref.
                    site = (Site)siteRef.getSite();
                    if (null != site){
                        // The site name is compared ignoring case, and the search stops at the
                        // first match. A site with a null name throws NullPointerException.
                        if (site.getName().equalsIgnoreCase(allowedSiteName)){
                            siteMatch = true;
                            break;
                        }	// end if site match
                    } // end if not null 
                }
                catch (RemoteException e) {
                    logger.error("Unable to get Site from SiteRef" + e.toString());
                }
            }	// end while loop
        }	// end outer if.
        
        
        return siteMatch;

    } // end checkCTDInSite

    /**
     * Compares if Class Names Match
     * @param allowedClassName - class name to match. 
     * @param ctd - the ContentType
     * @returns boolean true if match.
     */
    public boolean checkCTDClassName(String allowedClassName, ContentType ctd) throws ApplicationException {

        // Compares against the Java class name of the ctd object, ignoring case, not against the
        // content type's own name; allowedClassName must not be null.
        if (null != ctd.getClass() && allowedClassName.equalsIgnoreCase(ctd.getClass().getName())){
            return true;
        }
        else return false;
    }    

}
