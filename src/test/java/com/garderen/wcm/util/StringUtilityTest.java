/*
 * Checks what StringUtility.isEmpty counts as empty, and that getStringByURI reads a web-app path
 * from the classpath or fails with the path in its message.
 */
package com.garderen.wcm.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garderen.as.client.exception.ApplicationException;

import org.junit.Test;

public class StringUtilityTest {

    @Test
    public void emptyMeansNullBlankOrNoItems() {
        assertTrue(StringUtility.isEmpty(" \t") && StringUtility.isEmpty(new String[0])
                && StringUtility.isEmpty(null));
        // 0 is not empty because its text is "0", and an array holding one blank string has length
        // 1, so it is not empty either.
        assertFalse(StringUtility.isEmpty(Integer.valueOf(0)) || StringUtility.isEmpty(new String[] {""}));
    }

    @Test
    public void readsWebAppPathFromClasspath() throws Exception {
        // The leading slash is stripped and put back, so the file is found from the classpath
        // root.
        assertTrue(StringUtility.getStringByURI("/com/garderen/wcm/common/wcm-runtime-classes.properties")
                .contains("TRANSFORM_IMPL_DEFAULT="));
        try {
            StringUtility.getStringByURI("/no/such/file.xsl");
            fail();
        } catch (ApplicationException e) {
            // The error message carries the URI as it was given.
            assertTrue(e.getMessage().contains("/no/such/file.xsl"));
        }
    }
}
