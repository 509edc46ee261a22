/*
 * Supplies a project by walking the list of root projects and keeping the last one it sees. The
 * context map is not read.
 */
package com.garderen.wcm.widgets.common.referencedata;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Project;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class returns the last of the available root projects
 */

public class ContentProjectReferenceDataImpl implements IProjectData {

    private static ContextLogger log = LoggingManager.getContextLogger(ContentProjectReferenceDataImpl.class.getName());

    /**
     * @see com.garderen.wcm.widgets.common.referencedata.IProjectData#getProject(java.util.Map)
     */
    
    @Override
    public Project getProject(final Map context) throws ApplicationException {
        Project project = null;
        try {
            // With root projects P1, P2 and P3 the loop ends holding P3; an empty list leaves the
            // result null.
            final List list =  Project.getRootProjects().asList();
            Iterator iter = list.iterator();
            while(iter.hasNext()) {
                project = (Project) iter.next();
            }
            
        } catch (ValidationException e) {
            // A ValidationException can only come from fetching the list, so after it is logged
            // the method returns null.
            log.error(e.toString());
        }
        
        return project;
    }
}
