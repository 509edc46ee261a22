package com.garderen.wcm.hierarchy.service;

import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** 
 * Main factory for determining the hierarchy service to use. 
 */
public class HierarchyServiceLocator {

	/* ContextLogger */
	private static final ContextLogger logger = LoggingManager
			.getContextLogger(HierarchyServiceLocator.class);

	/* Error code */
	private static final String SERVICE_NOTAVAILABLE = "6";
    
    /* Shared application context, created on first use */
    private static ClassPathXmlApplicationContext appContext;

    /**
     * Builds one shared application context from springframework.xml on the classpath the first
     * time it is needed, then hands back that same context to every later caller.
     */
    public static BeanFactory getBeanFactory() {
		// Locking on the class makes the null check and the construction a single step, so two
		// threads arriving first cannot each build a context.
		synchronized (HierarchyServiceLocator.class) {
			if (appContext == null) {
				appContext = new ClassPathXmlApplicationContext(
						new String[] { "springframework.xml" });
			}
			return appContext;
		}
	}

    /**
     * Factory for getting an instance of <b>IHierarchyService</b> 
     * 
     * @param type Hierarchy type ("Site", "Channel", "Location" etc)
     * @return <b>IHierarchyService</b>
     */
    public static IHierarchyService getHierarchyService(String type) {
    	
    	// The type is compared with equalsIgnoreCase, so "channel" and "CHANNEL" pick the same
    	// bean. A null type throws NullPointerException at the first comparison.
    	BeanFactory bf = getBeanFactory();
        IHierarchyService hService = null;
        
        /* 
         * "Channel", "Classification" and "Project" get their own
         * service beans; any other type gets the default hierarchyService
         */
        if (type.equalsIgnoreCase("Channel")) {
            
            hService = (IHierarchyService) bf.getBean("channelHierarchyService");
        
        } else if (type.equalsIgnoreCase("Classification")) {
            
            hService = (IHierarchyService) bf.getBean("classificationHierarchyService");
        
        } else if (type.equalsIgnoreCase("Project")) {
            
            hService = (IHierarchyService) bf.getBean("projectHierarchyService");
        
        } else if (type.equalsIgnoreCase("ContentType")) {

            hService = (IHierarchyService) bf.getBean("contentTypeHierarchyService");

        } else {
            hService = (IHierarchyService) bf.getBean("hierarchyService");
        }
        
    	/*
    	 * Could not get an instance of IHierarchyService
    	 */
    	if (hService == null) {
    		// Only the error code is logged, not the requested type, and the caller receives null.
    		logger.error(SERVICE_NOTAVAILABLE);
    		return null;
    	}

    	return hService;
    }
    
    /**
     * Returns the name of the spring bean for the given type.
     * 
     * @param type Hierarchy type ("Site", "Channel", "Location" etc)
     * @return String
     */
    public static String getHierarchyServiceName(String type) {
       
        /* 
         * "Channel", "Classification", "Project" and "ContentType" have their
         * own bean names; any other type maps to the default hierarchyService
         */
        if (type.equalsIgnoreCase("Channel")) {
            
            // These names must match the getBean calls in getHierarchyService. A type added to
            // only one method would resolve to different beans in each.
            return "channelHierarchyService";
            
        
        } else if (type.equalsIgnoreCase("Classification")) {
            
            return "classificationHierarchyService";
        
        } else if (type.equalsIgnoreCase("Project")) {
            
            return "projectHierarchyService";
        
        } else if (type.equalsIgnoreCase("ContentType")) {

            return "contentTypeHierarchyService";
        
        } else {
            return "hierarchyService";
        }
    }
    
}
