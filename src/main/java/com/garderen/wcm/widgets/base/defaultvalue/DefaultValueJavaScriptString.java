package com.garderen.wcm.widgets.base.defaultvalue;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.common.WCMJSExecutor;
import com.garderen.wcm.common.WCMUpConfig;
import com.garderen.wcm.util.StringUtility;
import com.garderen.wcm.widgets.base.WCMBaseWidget;
import com.garderen.wcm.widgets.base.stringloader.IStringLoader;
import com.garderen.wcm.widgets.base.stringloader.StringLoaderFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Default implementation to execute JavaScript where javascript code is stored as a string. This implementation uses
 * the IStringLoader implementation for the current installation and invokes WCMJSExecutor to execute the JavaScript.
 *
 */
public class DefaultValueJavaScriptString implements IDefaultable {

    private static ContextLogger log = LoggingManager.getContextLogger(DefaultValueJavaScriptString.class.getName());

    /**
     * Load the javascript from the widget data and execute.
     *
     */
    public Object getDefaultValue(Map context) throws ApplicationException {

        WCMBaseWidget widget = (WCMBaseWidget) context.get(DefaultValueDef.CONTEXT_WIDGET);

        // get the string loader implementation to use based on the configuration
        IStringLoader stringLoaderImpl = StringLoaderFactory.getStringLoaderInstance(WCMUpConfig.getStringLoaderImpl());

        // Unescaped before the string loader sees it, so the loader and the script get literal
        // characters rather than HTML entities.
        String script = StringUtility.unescapeHTML(widget.getDefaultValueExpr());

        // new context for string loader impl - just use the current objects
        Map contextMap = new HashMap();
        // The loader gets a fresh map with only the widget and the request. Other entries of the
        // caller's context do not reach it.
        contextMap.put(DefaultValueDef.CONTEXT_WIDGET, widget);
        contextMap.put(DefaultValueDef.CONTEXT_REQUEST, context.get(DefaultValueDef.CONTEXT_REQUEST));
        script = stringLoaderImpl.getString(script, contextMap);

        // wrap in a function
        script = "function wcmJavaScript(){" + script + "}";

        // The stored code runs as a function body, so its return statement supplies the default
        // value. Unbalanced braces in the code break the wrapper.
        return WCMJSExecutor.executeJS(script, "wcmJavaScript()");
    }
}
