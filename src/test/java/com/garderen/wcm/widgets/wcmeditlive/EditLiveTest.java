/*
 * Checks the page-service validation of the rich-text widget. The test then configures it on Page
 * "intro" through TagsWidgetsTest.configure, renders its applet markup, and drives the
 * configuration text action with a request and response only. The action is told the widget id,
 * configuration file, type name and attribute name by request parameters.
 */
package com.garderen.wcm.widgets.wcmeditlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.wcm.widgets.wcmeditlive.struts.action.BuildConfigurationTextAction;
import com.garderen.wcm.widgets.wcmtags.TagsWidgetsTest;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;

import org.apache.struts.action.ActionErrors;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** The EditLive! widget on the Page type's attribute "intro", and its configuration text action. */
public class EditLiveTest {

    @Test
    public void sizesAndConfigurationFileAreRequiredUnlessShownAsAButton() throws Exception {
        ActionErrors errors = new ActionErrors();
        WCMEditLiveWidget widget = new WCMEditLiveWidget();
        // An empty form yields three errors. Posting elShowAsButton as "true" brings this down to
        // one.
        widget.getWidgetPageService().edit(widget, new HashMap<String, String>(), errors);
        assertEquals(3, errors.size());
        errors = new ActionErrors();
        HashMap<String, String> form = new HashMap<String, String>();
        form.put("elShowAsButton", "true");
        widget.getWidgetPageService().edit(widget, form, errors);
        assertEquals(1, errors.size());
        // The XML constructor reads the charset from the elCharset element.
        assertEquals("UTF-8", new WCMEditLiveWidget("<elCharset>UTF-8</elCharset>").getElCharset());
    }

    @Test
    public void rendersTheAppletAndBuildsItsConfigurationWithTheAllowedCommands() throws Exception {
        // Button mode, the default configuration file and the "itagpfxlinkpfxallowItems" flag set
        // to "on".
        AttributeDefinitionData add = TagsWidgetsTest.configure(new WCMEditLiveWidget(), "intro", "elShowAsButton", "true",
            "elConfigurationFile", WCMEditLiveConstants.ELJ_DEFAULT_XML_CONFIG_FILE, "itagpfxlinkpfxallowItems", "on");
        TransformingWidget tw = new WCMEditLiveWidget(add.getWidgetData()).getTransformingWidget(add);
        tw.initialize(new MockHttpServletRequest());
        String html = tw.getBodyHtml(Locale.ENGLISH);
        assertTrue(html, html.contains("archive=\"/editlivejava/editlivejava.jar\"") && html.contains("style=\"display:none\""));

        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addParameter("widgetId", "W1");
        request.addParameter("configFile", WCMEditLiveConstants.ELJ_DEFAULT_XML_CONFIG_FILE);
        request.addParameter("sourceObjectTypeName", "Page");
        request.addParameter("sourceAttrName", "intro");
        MockHttpServletResponse response = new MockHttpServletResponse();
        // Mapping and form are null, so the action works from the request and response alone.
        new BuildConfigurationTextAction().execute(null, null, request, response);
        // Backslashes are removed before URL-decoding, so escaped characters in the body come out
        // plain.
        String config = URLDecoder.decode(response.getContentAsString().replace("\\", ""), "UTF-8");
        // The configuration names a content link entry with the widget id W1 and ends with an
        // empty error field.
        assertTrue(config, config.contains("name=\"contentVCMLink_W1\"/>") && config.endsWith("'error': ''}\n"));
        // Only content links are allowed, so no file link or media entry appears.
        assertFalse(config, config.contains("fileVCMLink") || config.contains("VCMMedia"));
    }
}
