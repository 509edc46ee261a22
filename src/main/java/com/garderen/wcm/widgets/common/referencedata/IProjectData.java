package com.garderen.wcm.widgets.common.referencedata;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.Project;

import java.util.Map;

/**
 * Plug-in contract for choosing a project. Instances are obtained through ProjectValueFactory.
 */
public interface IProjectData {
    /**
     * Returns the project for the given context.
     * @param context - Contains the context variables used by the implementation
     * @return Project object
     * @exception com.garderen.as.client.exception.ApplicationException
     */
    public Project getProject(Map context) throws ApplicationException;
}
