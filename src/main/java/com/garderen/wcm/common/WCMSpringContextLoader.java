/*
 * Builds a single Spring web application context from a fixed XML file under WEB-INF on the first
 * request and hands the same instance to every later caller.
 */
package com.garderen.wcm.common;

import javax.servlet.ServletContext;

import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.GenericWebApplicationContext;
import org.springframework.web.context.support.ServletContextResource;

/**
 * This class provides the ability to share a static web app context for
 * spring beans across the entire application.
 */
public class WCMSpringContextLoader {

    private static WebApplicationContext sprContext;
    private static Object lock = new Object();
    private static final String SPRING_CONFIG = "/WEB-INF/springframework.xml";

    public static WebApplicationContext getContext(ServletContext context) {
        // Holding the lock for both the check and the build means only one thread creates the
        // context.
        synchronized(lock) {
            // Calls made with a null ServletContext before the first build return null; refresh
            // loads the bean definitions before the context is shared.
            if (sprContext == null && context != null) {
                sprContext = new GenericWebApplicationContext(
                        new XmlBeanFactory(new ServletContextResource(
                                context,
                                SPRING_CONFIG)));
                ((GenericWebApplicationContext) sprContext).refresh();
            }
            return sprContext;
        }
    }
}
