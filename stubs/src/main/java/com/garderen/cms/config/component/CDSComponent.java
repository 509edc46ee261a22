/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.cms.config.component;

import com.garderen.as.config.ConfigUtil;
import com.garderen.config.client.common.ConfigException;

/** The content delivery service: its stage and its installed resources. */
public class CDSComponent {

    public StageComponent getStageComponent() {
        return new StageComponent();
    }

    /** The installed generic resource of that name, or null (only generic resources are known). */
    public Object getResource(String nodeName, String name) throws ConfigException {
        return nodeName.equals(GenericResourceComponent.NODE_NAME)
                && ConfigUtil.getGenericResourceValue("Properties", name) != null ? new GenericResourceComponent() : null;
    }
}
