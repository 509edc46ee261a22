/*
 * Tests the TinyMCE widget's size validation, its rendering on the Page type's body attribute, and
 * the saving of a submitted value as a stream. It reuses TagsWidgetsTest.configure and PAGE, so
 * its configuration lands on the same Page type that class uses.
 */
package com.garderen.wcm.widgets.wcmtinymce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.StreamOps;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;
import com.garderen.wcm.widgets.wcmtags.TagsWidgetsTest;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Locale;

import org.apache.struts.action.ActionErrors;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** The TinyMCE widget on the Page type's BLOB attribute "body". */
public class TinyMCETest {

    @Test
    public void sizesMustBePositiveWholeNumbers() throws Exception {
        WCMTinyMCEWidget widget = new WCMTinyMCEWidget();
        HashMap<String, String> form = new HashMap<String, String>();
        // One invalid size (wide) next to a valid one (200) should give exactly one error.
        form.put("_Width", "wide");
        form.put("_Height", "200");
        ActionErrors errors = new ActionErrors();
        widget.getWidgetPageService().edit(widget, form, errors);
        assertEquals(1, errors.size());
    }

    @Test
    public void rendersTheAllowedCommandsOfAnItemAndSavesTheTextAsAStream() throws Exception {
        // The itagpfx-prefixed fields pass allowItems and allowMedia on to the inline tags, which
        // selects the commands expected below.
        AttributeDefinitionData add = TagsWidgetsTest.configure(new WCMTinyMCEWidget(), "body", "_Width", "600", "_Height", "250",
            "itagpfxlinkpfxallowItems", "on", "itagpfxmediapfxallowMedia", "on");
        ContentInstance item = TagsWidgetsTest.PAGE.newInstance();
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/console/edit.jsp");
        // Registers the item being edited on a property page keyed coe, and the request names that
        // key in pageKey, as the console's edit page would.
        new PropertyPage(request, "coe").setAttribute("vignette.coe.ContentInstance", item);
        request.addParameter("pageKey", "coe");
        TransformingWidget tw = new WCMTinyMCEWidget(add.getWidgetData()).getTransformingWidget(add);
        tw.initialize(request);
        String html = tw.getBodyHtml(Locale.ENGLISH);
        // Width 600 and height 250 are expected as pixel values in an inline style.
        assertTrue(html, html.contains("style=\"width:600px;height:250px\""));
        // Expected in this exact order: the six link commands, then the two media commands.
        assertTrue(html, html.contains("inlineLinksMediaCommandArray = [\"editVCMLink\",\"pageVCMLink\",\"channelVCMLink\","
            + "\"contentVCMLink\",\"bookmarkVCMLink\",\"urlVCMLink\",\"editVCMMedia\",\"selectVCMMedia\"]"));

        request.addParameter("cmd", "doOK");
        // The value wraps its script in commented CDATA markers. The saved text below is expected
        // without those markers but with its newlines kept.
        request.addParameter(tw.getFormName(), "<script>// <![CDATA[\nx();\n// ]]></script>");
        tw.fireSubmitEvent(new WidgetSubmitEvent(tw, request, item, item, TagsWidgetsTest.PAGE));
        StringWriter saved = new StringWriter();
        ((StreamOps) item.getAttributeValue("body")).downloadWriter(saved);
        assertEquals("<script>\nx();\n</script>", saved.toString());
    }
}
