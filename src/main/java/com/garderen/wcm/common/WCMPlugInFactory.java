/*
 * Creates objects by reflection from a class name, given either directly or looked up by key in a
 * property table. A static block copies that table from a resource bundle when the class is first
 * loaded. Failures to load or instantiate surface as ApplicationException.
 */
package com.garderen.wcm.common;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.common.msg.WidgetErrorMsg;
import com.garderen.wcm.util.VCMUtils;

import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * A factory class used for loading plugin classes.  This class maps a generic property
 * to an external class.
 */
public abstract class WCMPlugInFactory {


    private static Properties props = null;
    
    private static String FACTORY_CLASS_BUNDLE = "com.garderen.wcm.common.wcm-runtime-classes";
    
    private static ContextLogger log = LoggingManager.getContextLogger(WCMPlugInFactory.class);
    

    static {
        // If the bundle cannot be found, getBundle throws and the class fails to initialize.
        ResourceBundle bundle = ResourceBundle.getBundle(FACTORY_CLASS_BUNDLE);
        props = new Properties();
        Enumeration keys = bundle.getKeys();
        String key, value;
        while (keys.hasMoreElements()) {
            key = (String)keys.nextElement();
            value = bundle.getString(key);
            props.setProperty(key, value);
            if (log.isDebugEnabled()) {
                log.debug("factory class map, " + key + "=" + value);
            }
        }
    }


    public static Object getInstance(String className)
        throws ApplicationException {
        Object obj = null;
        if (log.isDebugEnabled()) {
            log.debug("getInstance, loading class for name="+className);
        }
        try {
            Class _class = Class.forName(className);
            // The class needs a public no-argument constructor; any failure here, including a null
            // name, is wrapped with message "3".
            obj = _class.newInstance();
        }
        catch (Exception e) {
            MsgObject msg = WidgetErrorMsg.getMsgObject("3",
                    new String[] {className});
            throw VCMUtils.getApplicationException(msg, e);
        }
        return obj;
    }
    
    
    public static Object getInstance(String propsName, boolean isPropsName) throws ApplicationException {
        if (log.isDebugEnabled()) {
            log.debug("getInstance, loading class for type="+propsName);
        }
        // A key absent from the table yields a null name, which Class.forName rejects, so the call
        // ends in ApplicationException.
        return getInstance(props.getProperty(propsName));      
    }    

    
    
}
