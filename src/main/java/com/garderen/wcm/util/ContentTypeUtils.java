package com.garderen.wcm.util;

import com.garderen.as.client.exception.ASErrorCode;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.Project;
import com.garderen.util.CustomerMsg;

/**
 * Helpers for content types.
 */
public class ContentTypeUtils
{
    /** The project of the system that holds the content types. */
    public static final String SYSTEM_CONTENT_TYPE_ROOT_PROJECT = "/System/AppSvcs/ObjectTypes/ContentType";

    /**
     * Returns the id of the system project that holds the content types.
     */
    public static String getSystemContentTypeRootProjectId() throws ApplicationException
    {
        Project project = Project.findProjectByPath(SYSTEM_CONTENT_TYPE_ROOT_PROJECT);
        if (project == null)
        {
            throw ApplicationException.getOne(ASErrorCode.OBJECT_NOT_FOUND_ERROR, ContentTypeUtils.class,
                    CustomerMsg.getMsgObject("No project " + SYSTEM_CONTENT_TYPE_ROOT_PROJECT));
        }
        return project.getContentManagementId().getId();
    }
}
