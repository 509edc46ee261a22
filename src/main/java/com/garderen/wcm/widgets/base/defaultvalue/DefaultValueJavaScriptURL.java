package com.garderen.wcm.widgets.base.defaultvalue;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.util.MsgObject;
import com.garderen.wcm.common.WCMJSExecutor;
import com.garderen.wcm.common.WCMUpConfig;
import com.garderen.wcm.common.msg.WidgetErrorMsg;
import com.garderen.wcm.util.VCMUtils;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.wcm.widgets.base.WCMBaseWidget;
import com.garderen.wcm.widgets.base.stringloader.IStringLoader;
import com.garderen.wcm.widgets.base.stringloader.StringLoaderFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Default implementation to execute JavaScript where javascript code is read from a URI.
 * This implementation uses the IStringLoader implementation for the current installation and invokes WCMJSExecutor
 * to execute the JavaScript.
 *
 */
public class DefaultValueJavaScriptURL  implements IDefaultable {

    /**
     * Load the javascript from the URL specified in the widget data and execute.
     *
     */
    public Object getDefaultValue(Map context) throws ApplicationException {

        WCMBaseWidget widget = (WCMBaseWidget) context.get(DefaultValueDef.CONTEXT_WIDGET);

        // get the string loader implementation to use based on the configuration
        IStringLoader stringLoaderImpl = StringLoaderFactory.getStringLoaderInstance(WCMUpConfig.getStringLoaderImpl());

        // Here the expression is a URI, and unlike the string variant it is not HTML-unescaped.
        String url = widget.getDefaultValueExpr();
        String content = "";
        // Any failure reading the URI, runtime exceptions included, becomes an
        // ApplicationException carrying the URI. The empty initial content is never executed.
        try {
            content = WidgetUtils.readContentByURI(url);
        } catch (Exception e) {
            MsgObject msg = WidgetErrorMsg.getMsgObject("13", new String[] { url });
            throw VCMUtils.getApplicationException(msg, e);
        }

        // new context for string loader impl - just use the current objects
        Map contextMap = new HashMap();
        contextMap.put(DefaultValueDef.CONTEXT_WIDGET, widget);
        contextMap.put(DefaultValueDef.CONTEXT_REQUEST, context.get(DefaultValueDef.CONTEXT_REQUEST));
        // The loader runs on the fetched text, not on the URI, so substitutions apply to the
        // script body.
        content = stringLoaderImpl.getString(content, contextMap);

        // wrap in a function
        content = "function wcmJavaScript(){" + content + "}";

        // Same wrapping as the string variant: the fetched code is a function body, and its return
        // value is the result.
        return WCMJSExecutor.executeJS(content, "wcmJavaScript()");
    }
}
