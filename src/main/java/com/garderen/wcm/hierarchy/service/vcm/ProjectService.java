/*
 * Answers project questions for the hierarchy service: which of three project capabilities the
 * current user holds, the root projects, a project's sub-projects and child count, and lookup by
 * GUID. Authorization failures while listing or counting children are absorbed and turned into
 * null or 0, so an unreadable project shows as empty.
 */
package com.garderen.wcm.hierarchy.service.vcm;

import com.garderen.as.client.common.ProjectData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Authorization;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.Project;
import com.garderen.as.ui.serviceprovider.common.AuthorizedAsset;
import com.garderen.authz.client.Capability;
import com.garderen.cms.client.common.ObjectId;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.hierarchy.service.ICapabilities;

import java.util.ArrayList;
import java.util.List;

public class ProjectService implements ICapabilities {
	static private final ContextLogger logger = LoggingManager.getContextLogger(ProjectService.class);

	/**
	 * Positions must line up with testableCapabilities, because getAuthorizedCapabilitiesNameList
	 * reports a granted capability by indexing this array at the same position.
	 */
	private static final String[] projectCapabilities = {"VCM:PROJECT_DELETE", "VCM:PROJECT_READ", "VCM:PROJECT_WRITE"};
	private static final Capability[] testableCapabilities = AuthorizedAsset.getCapabilitiesForStrings(projectCapabilities);

	/**
	 * Return all the capabilities.
	 */

	public Capability[] getCapabilities() throws AuthorizationException, ApplicationException {
		return testableCapabilities;
	}
	
	/**
	 * Checks each capability on its own against the project's ACL and id, so one denial does not
	 * hide the others. For example, if only read and write pass, the result is
	 * ["VCM:PROJECT_READ", "VCM:PROJECT_WRITE"]. Anything that is not a Project returns null.
	 */
	public List getAuthorizedCapabilitiesNameList(Object projectObj) throws ApplicationException, AuthorizationException {
		
		if (!(projectObj instanceof Project)){
			logger.warn("Invalid object passed to getAuthorizedCapabilitiesNameList");
			return null;
		}

		Project project = (Project)projectObj;
		
		ProjectData prData = project.getProjectData();
		Capability caps[] = getCapabilities();
		List capabilityNameList = new ArrayList();
		for (int index = 0; index < caps.length; index++) {

			boolean authResult = Authorization.isAuthorized(
						prData.getAcl(),
						new Capability[] { caps[index] },
						prData.getId());
			
			if (authResult) {
					capabilityNameList.add(projectCapabilities[index]);
			}
		}
	
		return capabilityNameList;
	}	
	
	public List getTopLevelProjects() throws ApplicationException, ValidationException {
		IPagingList iPagingList = Project.getRootProjects();
		// Returns null, not an empty list, when no paging list comes back.
		if (null != iPagingList){
			return iPagingList.asList();
		}
		else {
			return null;
		}
	}

	/* Returns null if the project is not authorized for the user.
	 */
	public List getSubProjects(Object inMO) throws ApplicationException, ValidationException, AuthorizationException {
		Project project = (Project)inMO;
		try {
			IPagingList childProjects = project.getSubprojects();
			// A null paging list from getSubprojects is passed on as null rather than as an empty
			// list.
			if (childProjects == null){
				return null;
			}
			else {
				return childProjects.asList();
			}
		}
		catch (AuthorizationException ae){
			if (logger.isDebugEnabled()) logger.debug("Project is not Authorized for the user", ae);
			return null;
		}
	}

	/* Returns the project's sub child count.
	 * If the Project is unauthorized for the user, then return 0 quietly.
	 */
	public int countSubChildren(Object inMO) throws ApplicationException, ValidationException, AuthorizationException {
		int childCnt =0;
		try {
			Project project = (Project)inMO;
			childCnt = project.getChildrenCount("VGN_ALL_PROJECTS");
		}
		catch (AuthorizationException ae){
			return 0;
		}
		return childCnt;
	}
	 
	 public Object findById(String guid) throws ApplicationException, ValidationException {
		 // The GUID is wrapped directly as an ObjectId, unlike the content type and site lookups,
		 // which go through a managed-object ref.
		 Project project = Project.findById(new ObjectId(guid));
		 return project;
	 }
}
