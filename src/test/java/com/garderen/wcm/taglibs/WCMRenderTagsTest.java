/*
 * Builds a content type with one relation of two text attributes, makes a transforming widget for
 * each, and stores the widgets in the request where the render tags look for them. It then runs
 * the stylesheet, attribute-map, title, body, property, render-all and remaining-widget tags in
 * turn on one mock page. The test checks the combined HTML, the JSPs included, and the request
 * attributes left behind.
 */
package com.garderen.wcm.taglibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garderen.as.client.common.ContentTypeData;
import com.garderen.as.ui.cm.ctm.shared.util.xml.XMLUtils;
import com.garderen.as.ui.common.taglib.VgnTagSupport;
import com.garderen.wcm.widgets.wcmtext.WCMTextWidget;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.struts.action.ActionErrors;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/** The render and stylesheet tags on a custom editor page, over the widgets the console puts in the request. */
public class WCMRenderTagsTest {

    private final MockHttpServletRequest request = new MockHttpServletRequest();
    private final MockHttpServletResponse response = new MockHttpServletResponse();
    /**
     * The page wraps this request and response, so every tag writes into the same response, in the
     * order the tags run.
     */
    private final MockPageContext page = new MockPageContext(new MockServletContext(), request, response);

    /**
     * Each tag gets the shared page before its start tag runs; only doStartTag is called.
     */
    private void run(VgnTagSupport tag) throws Exception {
        tag.setPageContext(page);
        tag.doStartTag();
    }

    @Test
    public void customEditorPage() throws Exception {
        // Type T has relation r with a title attribute shown as Title and a code attribute with no
        // display name.
        ContentTypeData type = new ContentTypeData(XMLUtils.parse("<type name='T'><relation name='r'>"
                + "<attribute name='title' displayName='Title' widget='WCMTextWidget'/>"
                + "<attribute name='code' widget='WCMTextWidget'/></relation></type>", false).getDocumentElement());
        SortedMap<Integer, Object> widgets = new TreeMap<Integer, Object>();
        for (String name : new String[] { "title", "code" }) {
            WCMTextWidget widget = new WCMTextWidget();
            // An edit with an empty form map and empty errors gives the widget its settings before
            // they are written as XML into the attribute's widget data.
            widget.getWidgetPageService().edit(widget, new HashMap(), new ActionErrors());
            type.getAttributeDefinition(name).setWidgetData(widget.toXML());
            // The keys are the map's size at each step (0, then 1), so the widgets stay in the
            // order title, code.
            widgets.put(widgets.size(), widget.getTransformingWidget(type.getAttributeDefinition(name)));
        }
        // The render tags find the widgets under this request attribute name.
        request.setAttribute("ui.common.widget.Widgets", widgets);

        run(new WCMStylesheetTag());
        WCMBaseWidgetRenderTag map = new WCMBaseWidgetRenderTag();
        // With the attribute map on, the tag writes a script switch from an attribute name to its
        // type_relation_attribute name, such as title to T_r_title.
        map.setAttributeMap(Boolean.TRUE);
        run(map);
        WCMWidgetRenderTitleTag title = new WCMWidgetRenderTitleTag();
        title.setName("title");
        run(title);
        WCMWidgetRenderBodyTag body = new WCMWidgetRenderBodyTag();
        body.setName("title");
        run(body);
        WCMWidgetPropertyTag property = new WCMWidgetPropertyTag();
        property.setName("title");
        property.setProperty("formname");
        // The formname property yields coe_T_r_title, which is the last thing written, as the
        // endsWith check expects.
        run(property);
        WCMRenderAllTag all = new WCMRenderAllTag();
        all.setName("code");
        run(all);
        // Title was rendered by name above, so only code is left in the remaining-widgets map
        // checked below.
        run(new WCMRenderRemainingWidgetTag());
        page.getOut().flush();

        String html = response.getContentAsString();
        assertTrue(html, html.startsWith("<link href=\"/vgn-wcm-up/common/styles/wcmup.css\""));
        assertTrue(html, html.contains("case \"title\": return \"T_r_title\";"));
        assertTrue(html, html.contains("Title<span class=\"vign-formText\"><input type=\"text\" name=\"coe_T_r_title\""));
        assertTrue(html, html.endsWith("coe_T_r_title"));
        // The mock response records included JSPs without their content, so the HTML checks above
        // cover only what the tags write themselves; the three includes must come in this order.
        assertEquals(Arrays.asList("/cif/widget_extra.jsp", "/cif/widget_allinone.jsp", "/cif/default_rendering.jsp"),
                response.getIncludedUrls());
        // The render-all tag leaves the name of the attribute it rendered in the request.
        assertEquals("code", request.getAttribute("name"));
        assertEquals(Arrays.asList("code"), Arrays.asList(((Map) request.getAttribute("remaingWidgets")).keySet().toArray()));
    }
}
