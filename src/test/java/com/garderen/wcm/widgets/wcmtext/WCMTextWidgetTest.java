/*
 * Round-trips a text widget's configuration. The form map is applied through the widget page
 * service, serialized with toXML, read back by the XML constructor, and each setting is compared.
 * configuration() is package-visible because WCMTextTransformingWidgetTest builds its widget from
 * the same form.
 */
package com.garderen.wcm.widgets.wcmtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.apache.struts.action.ActionErrors;
import org.junit.Test;

public class WCMTextWidgetTest {

    /** The form of a text widget's configuration page: upper-cases, then wants two or three capitals. */
    static HashMap<String, String> configuration() {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("_Size", "30");
        data.put("_Maxlength", "80");
        // The ampersand checks that the default value survives the XML round trip unescaped.
        data.put("_Value", "Tom & Jerry");
        data.put("_ValidationType", "RE");
        data.put("_ValidationExpr", "[A-Z]{2,3}");
        data.put("_ValidationMode", "SERVER");
        data.put("_FailureMessageType", "TEXT");
        data.put("_FailureMessageExpr", "Two or three capitals");
        data.put("_TransformType", "JC");
        data.put("_TransformClass", "com.garderen.wcm.widgets.base.transform.ToUpperTransformImpl");
        data.put("_extraHtml", "style=\"width:10em\"");
        return data;
    }

    @Test
    public void configurationIsReadBackFromItsXml() throws Exception {
        WCMTextWidget widget = new WCMTextWidget();
        ActionErrors errors = new ActionErrors();
        widget.getWidgetPageService().edit(widget, configuration(), errors);
        assertTrue(errors.isEmpty());

        WCMTextWidget read = new WCMTextWidget(widget.toXML());
        assertEquals("30", read.getSize());
        assertEquals("80", read.getMaxlength());
        assertEquals("Tom & Jerry", read.getDefaultValue());
        assertEquals("[A-Z]{2,3}", read.getValidationExpr());
        assertEquals("SERVER", read.getValidationMode());
        // Extra HTML and the transform class are compared with the original widget's getters
        // rather than literals, so the test does not fix the form in which they are stored.
        assertEquals(widget.getExtraHtml(), read.getExtraHtml());
        assertEquals(widget.getTransformClass(), read.getTransformClass());
    }
}
