/*
 * Produces reference data by running the script text stored on the widget that the context holds
 * under CONTEXT_WIDGET.
 */
package com.garderen.wcm.widgets.base.referencedata;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.common.WCMJSExecutor;
import com.garderen.wcm.util.StringUtility;
import com.garderen.wcm.widgets.base.WCMBaseWidget;

import java.util.Map;

public class ReferenceValueJavascript implements IReferenceData
{
    private static ContextLogger log = LoggingManager.getContextLogger(ReferenceValueJavascript.class.getName());
    public Object getReferenceData(Map context) throws ApplicationException 
    {
        WCMBaseWidget wd =(WCMBaseWidget)context.get("CONTEXT_WIDGET") ;
        // The reference class field holds HTML-escaped script text here, so it is unescaped before
        // it is executed.
        String script =StringUtility.unescapeHTML(wd.getReferenceClass());
        //make it a function, for use of returning value
        script="function wcmJavaScript(){"+script+"}";
        // Calling wcmJavaScript() makes a return statement in the stored script supply the value
        // that executeJS returns.
        return WCMJSExecutor.executeJS(script,"wcmJavaScript()");
    }
}
