/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.cms.config.component;

import com.garderen.as.config.ConfigUtil;
import com.garderen.config.client.common.ConfigException;

/** The stage the server runs in (setting {@code stage.name}). */
public class StageComponent {

    public String getName() throws ConfigException {
        return ConfigUtil.get("stage.name");
    }
}
