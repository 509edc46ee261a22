package com.garderen.wcm.widgets.base.defaultvalue;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.common.WCMPlugInFactory;
import com.garderen.wcm.common.msg.WidgetErrorMsg;
import com.garderen.wcm.util.VCMUtils;

/**
 * Factory used to instantiate a new implementation of default value logic.
 *
 */
public class DefaultValueFactory extends WCMPlugInFactory {

    private static ContextLogger log = LoggingManager.getContextLogger(DefaultValueFactory.class.getName());

    /**
     * Get a new instance of IDefaultable based on an implementation class key.
     *
     */
    public static IDefaultable getDefaultableInstance(String clazz) throws ApplicationException {
        // The class key doubles as the error label, so a failed cast names the class that was
        // requested.
        return castToInterface(getInstance(clazz), clazz);
    }

    /**
     * Get a new instance of IDefaultable for standard/config-defined implementation types.
     *
     */
    public static IDefaultable getDefaultableInstance(String type, boolean isType) throws ApplicationException {
        // Errors for config-defined types are labelled "type=" plus the type, e.g. "type=X".
        return castToInterface(getInstance(type, isType), "type=" + type);
    }

    /**
     * Internal method to do the actual cast to the IDefaultable class.
     *
     */
    private static IDefaultable castToInterface(Object obj, String className) throws ApplicationException {
        try {
            // Logged at warn on every call, including calls that then fail the cast.
            log.warn("Executing custom defaultable java class: " + className);
            // A null object passes this cast and is returned as null. Only a non-null object of
            // another type raises ClassCastException, which becomes an ApplicationException.
            IDefaultable defaultValueImpl = (IDefaultable) obj;
            return defaultValueImpl;
        } catch (ClassCastException e) {
            String[] errorArgs = { className, IDefaultable.class.getName() };
            MsgObject msg = WidgetErrorMsg.getMsgObject("12", errorArgs);
            throw VCMUtils.getApplicationException(msg, e);
        }
    }
}
