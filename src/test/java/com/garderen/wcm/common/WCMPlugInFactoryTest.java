/*
 * Checks both ways WCMPlugInFactory.getInstance creates a plug-in, by a type key with a true flag
 * and by a fully qualified class name, and the message thrown when the class can't be loaded.
 */
package com.garderen.wcm.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.wcm.widgets.base.transform.DefaultTransformImpl;
import com.garderen.wcm.widgets.base.transform.ToUpperTransformImpl;
import com.garderen.wcm.widgets.base.transform.TransformDef;

import org.junit.Test;

public class WCMPlugInFactoryTest {

    @Test
    public void loadsPlugInByTypeKey() throws Exception {
        // The default transform key must give a DefaultTransformImpl instance.
        assertEquals(DefaultTransformImpl.class,
                WCMPlugInFactory.getInstance(TransformDef.TRANSFORM_TYPE_DEFAULT, true).getClass());
    }

    @Test
    public void loadsPlugInByClassName() throws Exception {
        assertEquals(ToUpperTransformImpl.class,
                WCMPlugInFactory.getInstance(ToUpperTransformImpl.class.getName()).getClass());
    }

    @Test
    public void missingClassGivesLoadFailureMessage() {
        try {
            // No such class exists, so reaching fail() means nothing was thrown; the message is
            // matched word for word, so rewording it breaks this test.
            WCMPlugInFactory.getInstance("com.example.NoSuchPlugIn");
            fail();
        } catch (ApplicationException e) {
            assertEquals("The plug-in class com.example.NoSuchPlugIn could not be loaded.", e.getMessage());
        }
    }
}
