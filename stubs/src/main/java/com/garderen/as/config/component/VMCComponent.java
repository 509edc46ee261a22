/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.config.component;

import com.garderen.as.config.ConfigUtil;
import com.garderen.config.client.common.ConfigException;

/** The management console component (settings {@code vmc.*}). */
public class VMCComponent {

    public String getEditLiveJavaContext() throws ConfigException {
        return ConfigUtil.get("vmc.editLiveJavaContext");
    }

    public CMSComponent getCMSComponent() {
        return new CMSComponent();
    }
}
