/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.config.component;

import com.garderen.as.config.ConfigUtil;
import com.garderen.config.client.common.ConfigException;

/** Where the content-management service listens (settings {@code vmc.cms.host/port}). */
public class CMSComponent {

    public String getHost() throws ConfigException {
        return ConfigUtil.get("vmc.cms.host");
    }

    public int getPort() throws ConfigException {
        return Integer.parseInt(ConfigUtil.get("vmc.cms.port"));
    }
}
