/*
 * Checks that WCMJSExecutor.executeJS runs a script's function through a call expression and
 * returns the result as text, and that it returns null when the script fails.
 */
package com.garderen.wcm.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class WCMJSExecutorTest {

    @Test
    public void runsScriptWithCall() {
        assertEquals("42", WCMJSExecutor.executeJS("function twice(n) { return n * 2; }", "twice(21)"));
    }

    @Test
    public void failingScriptGivesNull() {
        assertNull(WCMJSExecutor.executeJS("function f() { return missing.x; }", "f()"));
    }
}
