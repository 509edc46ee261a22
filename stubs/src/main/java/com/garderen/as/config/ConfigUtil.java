/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.config;

import com.garderen.as.config.component.ASComponent;
import com.garderen.as.config.component.VMCComponent;
import com.garderen.as.config.component.WidgetComponent;
import com.garderen.as.server.AuthzOps;
import com.garderen.authz.client.IAuthzOps;
import com.garderen.cms.client.javabean.CMS;
import com.garderen.cms.client.javabean.WfOps;
import com.garderen.config.client.common.ConfigException;
import com.garderen.util.CustomerMsg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The server's configuration, from the class-path file {@value #CONFIG}: settings of the
 * components, the custom widgets ({@code vmc.widgets}, class names) and the generic resources
 * ({@code resource.<type>.<name>=<class-path file holding the resource's text>}).
 */
public class ConfigUtil {
    private static final String CONFIG = "/vcm-config.properties";
    private static Properties config;

    /** A setting of the configuration, or null. */
    public static synchronized String get(String key) throws ConfigException {
        if (config == null) {
            Properties p = new Properties();
            try {
                InputStream in = ConfigUtil.class.getResourceAsStream(CONFIG);
                p.load(in);
                in.close();
            } catch (Exception e) {
                throw new ConfigException(CustomerMsg.getMsgObject("Cannot read " + CONFIG + ": " + e));
            }
            config = p;
        }
        return config.getProperty(key);
    }

    public static CMS getCMS() throws ConfigException {
        return new CMS();
    }

    public static WfOps getWfOps() throws ConfigException {
        return new WfOps();
    }

    public static IAuthzOps getAuthzOps() throws ConfigException {
        return new AuthzOps();
    }

    public static ASComponent getASComponent() throws ConfigException {
        return new ASComponent();
    }

    public static VMCComponent getVMCComponent() throws ConfigException {
        return new VMCComponent();
    }

    public static WidgetComponent[] getVMCCustExtWidgetComponents() throws ConfigException {
        String list = get("vmc.widgets");
        String[] names = list == null || list.trim().length() == 0 ? new String[0] : list.trim().split("\\s*,\\s*");
        WidgetComponent[] components = new WidgetComponent[names.length];
        for (int i = 0; i < names.length; i++) {
            components[i] = new WidgetComponent(names[i]);
        }
        return components;
    }

    /** The text of the generic resource, or null if there is none of that type and name. */
    public static String getGenericResourceValue(String type, String name) throws ConfigException {
        String file = get("resource." + type + "." + name);
        if (file == null) {
            return null;
        }
        try {
            InputStream in = ConfigUtil.class.getResourceAsStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException | NullPointerException e) {
            throw new ConfigException(CustomerMsg.getMsgObject("Cannot read generic resource " + file + ": " + e));
        }
    }
}
