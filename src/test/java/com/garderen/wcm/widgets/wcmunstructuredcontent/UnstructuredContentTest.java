/*
 * Covers the unstructured content widget bound to the WindowFeatures form and
 * WindowFeaturesTransformer. It configures the widget on Page's popup attribute, renders and
 * submits its value, and drives the dispatcher and render actions. request() builds mock requests
 * that always carry the form name and transformer class. field() derives the posted field name of
 * a WindowFeatures attribute, so the tests address fields the same way the form names them.
 */
package com.garderen.wcm.widgets.wcmunstructuredcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;
import com.garderen.wcm.util.wcmunstructuredcontent.struts.action.RenderUnstructuredContentXmlAction;
import com.garderen.wcm.util.wcmunstructuredcontent.struts.action.UnstructuredContentDispatcherAction;
import com.garderen.wcm.widgets.wcmunstructuredcontent.transformer.WindowFeaturesTransformer;

import java.util.HashMap;
import java.util.Locale;

import org.apache.struts.action.ActionErrors;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** The unstructured content widget with the window features form and transformer, and its Struts actions. */
public class UnstructuredContentTest {

    /**
     * The transformer is passed by class name, so renaming the class changes the expected request
     * parameter and rendered script.
     */
    private static final String WF = WindowFeaturesTransformer.class.getName();
    private static final ContentType FEATURES = ContentType.findByName("WindowFeatures");

    /**
     * params alternate name and value; an odd count throws ArrayIndexOutOfBoundsException at
     * params[i + 1].
     */
    private static MockHttpServletRequest request(String method, String... params) {
        MockHttpServletRequest request = new MockHttpServletRequest(method, "/secure/x.do");
        request.addParameter("unstructuredContentFormName", "WindowFeatures");
        request.addParameter("unstructuredContentTransformer", WF);
        for (int i = 0; i < params.length; i += 2) {
            request.addParameter(params[i], params[i + 1]);
        }
        return request;
    }

    private static String field(String attr) {
        // "coe_" plus the attribute definition's id, which is the shape the action's form fields
        // are named in.
        return "coe_" + FEATURES.getData().getAttributeDefinition(attr).getId().getId();
    }

    @Test
    public void configuredWidgetRendersItsFormAndSavesTheText() throws Exception {
        WCMUnstructuredContentWidget widget = new WCMUnstructuredContentWidget();
        HashMap<String, String> form = new HashMap<String, String>();
        form.put("unstructuredContentForm", "WindowFeatures");
        form.put("unstructuredContentTransformer", WF);
        // Errors are not checked, so a rejected form would show up only as failing assertions
        // further on.
        widget.getWidgetPageService().edit(widget, form, new ActionErrors());
        ContentType page = ContentType.findByName("Page");
        AttributeDefinitionData add = page.getData().getAttributeDefinition("popup");
        add.setWidgetData(widget.toXML());
        // The first linked object type must be the WindowFeatures type's management id.
        assertEquals(FEATURES.getContentManagementId(), widget.getLinkedObjectTypes(add).get(0));

        // One POST request serves for both rendering and submitting.
        MockHttpServletRequest request = request("POST", "cmd", "doOK");
        TransformingWidget tw = new WCMUnstructuredContentWidget(add.getWidgetData()).getTransformingWidget(add);
        tw.initialize(request);
        // The value set here is expected to appear as the field's value in the rendered HTML.
        tw.setValue("width=300");
        String html = tw.getBodyHtml(Locale.ENGLISH);
        assertTrue(html, html.contains("name=\"" + tw.getFormName() + "\" value=\"width=300\""));
        // The rendered script is expected to pass the unstructuredContent action name, the form
        // type and the transformer class.
        assertTrue(html, html.contains("'unstructuredContent', 'WindowFeatures', '" + WF + "'"));

        // The posted text replaces width=300 and is expected to be stored on the item as is.
        request.addParameter(tw.getFormName(), "width=640");
        ContentInstance item = page.newInstance();
        tw.fireSubmitEvent(new WidgetSubmitEvent(tw, request, item, item, page));
        assertEquals("width=640", item.getAttributeValue("popup"));
    }

    @Test
    public void formActionShowsTheValuesAndAnswersTheTextOfThePostedOnes() throws Exception {
        MockHttpServletResponse shown = new MockHttpServletResponse();
        new UnstructuredContentDispatcherAction().execute(null, null,
            request("GET", "unstructuredContent", "width=300,height=0,menubar=true,junk"), shown);
        String html = shown.getContentAsString();
        assertTrue(html, html.contains("name=\"" + field("width") + "\" class=\"vign-formElementControl\" value=\"300\""));
        // height=0 is expected to show as an empty value, not as 0.
        assertTrue(html, html.contains("name=\"" + field("height") + "\" class=\"vign-formElementControl\" value=\"\""));

        MockHttpServletResponse answer = new MockHttpServletResponse();
        // width 640, an empty height and scrollbars 1 are posted. The answer must be
        // width=640,scrollbars=1, so empty fields are left out and the order is width then
        // scrollbars.
        new UnstructuredContentDispatcherAction().execute(null, null, request("POST", "targetField", "coe_x", "cmd", "doOK",
            field("width"), "640", field("height"), "", field("scrollbars"), "1"), answer);
        assertTrue(answer.getContentAsString(), answer.getContentAsString().contains("f.value = 'width=640,scrollbars=1'"));
    }

    @Test
    public void renderActionShowsTheContentAsATable() throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        new RenderUnstructuredContentXmlAction().execute(null, null, request("GET", "unstructuredContent", "height=200"), response);
        // Whitespace is stripped before matching, so indentation and line breaks in the table do
        // not affect the result.
        assertTrue(response.getContentAsString(), response.getContentAsString().replaceAll("\\s", "").contains("<th>height</th><td>200</td>"));
    }
}
