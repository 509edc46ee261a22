/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.config.component;

import com.garderen.as.config.ConfigUtil;
import com.garderen.cms.config.component.CDSComponent;
import com.garderen.config.client.common.ConfigException;

/** The application server component: which stage (content delivery service) it runs in. */
public class ASComponent {

    /** Whether this is the management stage (setting {@code stage.mgmt}). */
    public boolean inMgmtCDS() throws ConfigException {
        return Boolean.parseBoolean(ConfigUtil.get("stage.mgmt"));
    }

    public CDSComponent getCDSComponent() {
        return new CDSComponent();
    }
}
