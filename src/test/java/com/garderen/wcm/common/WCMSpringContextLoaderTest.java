/*
 * Loads the web app's Spring context through a mock servlet context and checks that its
 * classification hierarchy bean answers a root tree with the Topics node.
 */
package com.garderen.wcm.common;

import static org.junit.Assert.assertTrue;

import com.garderen.wcm.hierarchy.service.IHierarchyService;

import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;

public class WCMSpringContextLoaderTest {

    @Test
    public void loadsTheWebAppsSpringFile() throws Exception {
        // FileSystemResourceLoader resolves src/main/webapp against the working directory, so the
        // test must run from the project directory.
        MockServletContext context = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
        IHierarchyService service = (IHierarchyService) WCMSpringContextLoader.getContext(context)
                .getBean("classificationHierarchyService");
        assertTrue(service.getHierarchyXML("0").contains("text=\"Topics\""));
    }
}
