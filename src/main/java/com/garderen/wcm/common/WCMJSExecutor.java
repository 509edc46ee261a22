/*
 * Evaluates a script followed by a call expression in a fresh Rhino scope and returns the result
 * as a string, or null when anything fails.
 */
package com.garderen.wcm.common;

import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.common.msg.WidgetErrorMsg;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 *  Class used to execute the JavaScript via the Rhino Java libraries.
 * 
 */
public class WCMJSExecutor {
    private static ContextLogger log = LoggingManager.getContextLogger(
            WCMJSExecutor.class.getName());

    public static String executeJS(String script, String call) {
        Object result = null;
        try {
            // Context.enter binds a Rhino context to the current thread, and the inner finally
            // pairs it with Context.exit so the thread is released even when evaluation throws.
            Context cx = Context.enter();
            try {
                Scriptable scope = cx.initStandardObjects(null, false);
                // Script and call are joined into one source, so the call can use whatever the
                // script defines.
                result = cx.evaluateString(scope, script + call, "<cmd>", 1, null);
                return Context.toString(result);
            } finally {
                Context.exit();
            }
        } catch (Throwable e) {
            if (log.isErrorEnabled()) {
                MsgObject msg = WidgetErrorMsg.getMsgObject("2",
                        new String[] {script, (String) result});
                log.error(msg, e);
            }
        }
        return null;
    }
}
