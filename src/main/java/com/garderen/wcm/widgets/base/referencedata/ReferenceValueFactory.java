/*
 * Creates reference-data providers through the inherited plug-in lookup and makes sure the result
 * implements IReferenceData. Both public methods pass the created object to castToInterface. A
 * wrong type becomes an ApplicationException built from widget error message 12.
 */
package com.garderen.wcm.widgets.base.referencedata;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.common.WCMPlugInFactory;
import com.garderen.wcm.common.msg.WidgetErrorMsg;
import com.garderen.wcm.util.VCMUtils;

public class ReferenceValueFactory extends WCMPlugInFactory
{
    private static ContextLogger log = LoggingManager.getContextLogger(ReferenceValueFactory.class.getName());

    public static IReferenceData getReferenceDataInstance(String clazz) throws ApplicationException
    {
        return castToInterface(getInstance(clazz), clazz);
    }


    public static IReferenceData getReferenceDataInstance(String type, boolean isType) throws ApplicationException
    {
        // The label passed here is used only in the error message, so a failed type lookup is
        // reported as type=<type> instead of a class name.
        return castToInterface(getInstance(type, isType), "type=" + type);
    }


    private static IReferenceData castToInterface(Object obj, String className) throws ApplicationException
    {
        try
        {
            // A null object casts without error, so a null instance comes back as null instead of
            // being reported.
            IReferenceData referenceDataImpl = (IReferenceData)obj;
            return referenceDataImpl;
        }
        catch (ClassCastException e)
        {
            // The message arguments are the requested name and the interface the object failed to
            // implement.
            String[] errorArgs =
            { className, IReferenceData.class.getName() };
            MsgObject msg = WidgetErrorMsg.getMsgObject("12", errorArgs);
            throw VCMUtils.getApplicationException(msg, e);
        }
    }
}
