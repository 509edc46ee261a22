/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.serviceprovider.managedobject):
 * the console's folder of an object type's instances, backed by the project named after the type
 * under the type's own project.
 */
package com.garderen.as.ui.serviceprovider.managedobject;

import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.client.javabean.Project;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.util.CustomerMsg;

public class ProjectBackedObjectTypeContainerAsset
{
	private final ObjectType type;

	public ProjectBackedObjectTypeContainerAsset(Object parent, ObjectType type)
	{
		this.type = type;
	}

	/** The id of the backing project. */
	public String getId() throws SPFException
	{
		String path = type == null ? null : type.getLogicalPath() + "/" + type.getData().getName();
		Project p = path == null ? null : Project.findProjectByPath(path);
		if (p == null) {
			throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, CustomerMsg.getMsgObject("No project " + path), null);
		}
		return p.getProjectData().getId().getId();
	}
}
