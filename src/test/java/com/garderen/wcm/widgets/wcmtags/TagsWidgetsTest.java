/*
 * Exercises the tag widgets against the seeded content types. configure applies a form to a widget
 * through its page service, as a console post would, and fails the calling test if any error is
 * reported. It then stores the widget's XML on an attribute definition of the shared Page type.
 * Each test either rebuilds a widget from that stored XML or dispatches a Struts action with mock
 * requests, then checks the references, HTML or script that come back. The link form test relies
 * on the configuration that configure stored being found when the action looks up Page and its
 * attribute by name.
 */
package com.garderen.wcm.widgets.wcmtags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidget;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.wcm.util.wcmtags.struts.action.LinkFormDispatcherAction;
import com.garderen.wcm.util.wcmtags.struts.action.MediaFormDispatcherAction;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import org.apache.struts.action.ActionErrors;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** Inline tags, link and media widgets: configured on the seeded Page type, their references, views and link form. */
public class TagsWidgetsTest {

    /**
     * Public so that TinyMCETest can configure and instantiate the same Page type.
     */
    public static final ContentType PAGE = ContentType.findByName("Page");
    /**
     * ARTICLE is placed in a contentinstance tag parameter and LOGO in a filewrapper parameter;
     * the tests expect both to come back unchanged, as references or inside a generated tag.
     */
    static final String ARTICLE = "itemarticle1000000000000000000000000RCRD", LOGO = "filelogo0000000000000000000000000000RCRD";

    /** Edits the widget with the form fields as the console does and stores it on the Page attribute. */
    public static AttributeDefinitionData configure(VCMWidget widget, String attr, String... fields) throws Exception {
        // fields alternate name and value, so ("allowMedia", "on") gives one entry; an odd count
        // throws ArrayIndexOutOfBoundsException at fields[i + 1].
        HashMap<String, String> form = new HashMap<String, String>();
        for (int i = 0; i < fields.length; i += 2) {
            form.put(fields[i], fields[i + 1]);
        }
        ActionErrors errors = new ActionErrors();
        widget.getWidgetPageService().edit(widget, form, errors);
        // Checked before anything is stored, so a rejected form fails the test here rather than
        // leaving a half-configured attribute.
        assertTrue(errors.isEmpty());
        AttributeDefinitionData add = PAGE.getData().getAttributeDefinition(attr);
        // Overwrites whatever widget data the Page attribute had, so a later configure on the same
        // attribute replaces the earlier one.
        add.setWidgetData(widget.toXML());
        return add;
    }

    @Test
    public void inlineTagsReferToTheManagedItemsAndMediaOfTheirTags() throws Exception {
        WCMInlineTagsWidget widget = new WCMInlineTagsWidget();
        // Items are allowed, and content-item links and media are Managed while file links are
        // UnManaged. That is why the readme file link is missing from the expected list below,
        // even though it uses the same filewrapper parameter as the image.
        AttributeDefinitionData add = configure(widget, "teaser", "linkpfxallowItems", "on", "linkpfxcsimpfxmanagedRef", "Managed",
            "linkpfxcsflpfxmanagedRef", "UnManaged", "mediapfxcsmdpfxmanagedRef", "Managed");
        // Three tags: an item link to ARTICLE, a file link to the readme, and an image of LOGO.
        String text = "<p><a vgn_ext_params=\"contentinstance=" + ARTICLE + "\">Cup</a> <a vgn_ext_params=\"filewrapper="
            + "filereadme00000000000000000000000000RCRD\">Readme</a> <img vgn_ext_params=\"filewrapper=" + LOGO + "\" alt=\"\"/></p>";
        // The widget is rebuilt from the stored XML, so this also checks that the configuration
        // survives toXML. The expected order is the order of the tags in the text.
        assertEquals(Arrays.asList(new ManagedObjectVCMRef(ARTICLE), new ManagedObjectVCMRef(LOGO)),
            new WCMInlineTagsWidget(add.getWidgetData()).getReferencedManagedObjects(PAGE.newInstance(), add, text));
    }

    @Test
    public void mediaShowsATagAsItIsAndOtherTextInAField() throws Exception {
        AttributeDefinitionData add = configure(new WCMMediaWidget(), "picture", "allowMedia", "on");
        TransformingWidget tw = new WCMMediaWidget(add.getWidgetData()).getTransformingWidget(add);
        // The transforming widget is initialized with a request before any rendering.
        tw.initialize(new MockHttpServletRequest());
        // A value that is one media tag is expected to render as a hidden field plus a call that
        // opens mediaForm. That call carries the form type, the transformer class, an empty
        // argument and the attribute name picture.
        tw.setValue("<img vgn_ext_params=\"filewrapper=" + LOGO + "\" alt=\"Logo\"/>");
        String tag = tw.getBodyHtml(Locale.ENGLISH);
        assertTrue(tag, tag.contains("<input type=\"hidden\" name=\"" + tw.getFormName() + "\""));
        assertTrue(tag, tag.contains("'mediaForm', 'VgnMediaDefinition', 'com.garderen.ext.link.transformer.ETLMediaTransformer', '', 'picture'"));
        // Text that is not a tag is expected to render as a plain text input of size 60 instead.
        tw.setValue("logo.png");
        assertTrue(tw.getBodyHtml(Locale.ENGLISH).contains("<input type=\"text\" size=\"60\" name=\"" + tw.getFormName() + "\""));
    }

    @Test
    public void linkFormLeavesOutWhatTheSourceAttributeDisallowsForThisRequestOnly() throws Exception {
        // Only items are allowed on the more attribute, and that restriction is what should trim
        // the link form below.
        configure(new WCMLinkWidget(), "more", "allowItems", "on");
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/secure/linkForm.do");
        request.addParameter("unstructuredContentFormName", "VgnLinkDefinition");
        request.addParameter("unstructuredContentTransformer", WCMTagsConstants.DEFAULT_LINK_TRANSFORMER_CLASS);
        request.addParameter("sourceObjectTypeName", "Page");
        request.addParameter("sourceAttrName", "more");
        // The existing tag has linktype=CI, which the form should preselect, along with its text
        // Cup.
        request.addParameter("unstructuredContent", "<a vgn_ext_params=\"linktype=CI&amp;text=Cup\">Cup</a>");
        MockHttpServletResponse response = new MockHttpServletResponse();
        // No mapping or form bean is passed, so the test relies on the action writing its HTML
        // straight to the response.
        new LinkFormDispatcherAction().execute(null, null, request, response);
        String html = response.getContentAsString();
        assertTrue(html, html.contains("<option value=\"CI\" selected>") && html.contains("value=\"Cup\""));
        // The SF link type and any Format field must be absent because the source attribute does
        // not allow them.
        assertFalse(html, html.contains("value=\"SF\"") || html.contains("Format"));
        // The VgnLinkDefinition type itself still lists SF. The restriction applied only to this
        // rendering and was not written back into the shared type.
        assertTrue(ContentType.findByName("VgnLinkDefinition").getData().getAttributeDefinition("linktype").getWidgetData().contains("SF"));
    }

    @Test
    public void mediaFormAnswersTheMediaTagOfThePostedFields() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/secure/mediaForm.do");
        request.addParameter("unstructuredContentFormName", "VgnMediaDefinition");
        request.addParameter("unstructuredContentTransformer", WCMTagsConstants.DEFAULT_MEDIA_TRANSFORMER_CLASS);
        request.addParameter("sourceObjectTypeName", "Page");
        request.addParameter("sourceAttrName", "picture");
        // targetField names the opener's field that the returned script fills, and cmd doOK makes
        // this a submission rather than a display.
        request.addParameter("targetField", "coe_x");
        request.addParameter("cmd", "doOK");
        // Posted field names are "coe_" plus the attribute's id, the same shape that field() in
        // UnstructuredContentTest builds.
        request.addParameter("coe_VgnMediaDefinition_VgnMediaDefinition_filewrapper", LOGO);
        request.addParameter("coe_VgnMediaDefinition_VgnMediaDefinition_alt", "Logo");
        MockHttpServletResponse response = new MockHttpServletResponse();
        new MediaFormDispatcherAction().execute(null, null, request, response);
        // The expected tag joins the parameters with &amp; and also copies alt as an attribute. It
        // is escaped for a JavaScript string literal, with < written as \x3C and each double quote
        // as \".
        assertTrue(response.getContentAsString(), response.getContentAsString()
            .contains("f.value = '\\x3Cimg vgn_ext_params=\\\"filewrapper=" + LOGO + "&amp;alt=Logo\\\" alt=\\\"Logo\\\"/>'"));
    }
}
