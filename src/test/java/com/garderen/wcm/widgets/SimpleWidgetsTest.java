/*
 * Takes the text, text area, password, hidden and checkbox widgets through the same path: the page
 * service applies a settings map, the widget's XML becomes an attribute's widget data, and the
 * transforming widget built from it renders HTML or saves a posted value. The attribute's data
 * type is chosen per test, so one widget can save text or numbers. The shared request both
 * initialises each transforming widget and, in the submit tests, carries the posted form.
 */
package com.garderen.wcm.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentTypeData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.cm.ctm.shared.util.xml.XMLUtils;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidget;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;
import com.garderen.wcm.widgets.wcmcheckbox.WCMCheckboxWidget;
import com.garderen.wcm.widgets.wcmhidden.WCMHiddenWidget;
import com.garderen.wcm.widgets.wcmpassword.WCMPasswordWidget;
import com.garderen.wcm.widgets.wcmtext.WCMTextWidget;
import com.garderen.wcm.widgets.wcmtextarea.WCMTextAreaWidget;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.struts.action.ActionErrors;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** The five simple widgets as the console joins them: configure, render, save. */
public class SimpleWidgetsTest {

    /**
     * JUnit makes a new test object for each test method, so parameters added here never leak
     * between tests, but within one test they reach every widget configured afterwards.
     */
    private final MockHttpServletRequest request = new MockHttpServletRequest();

    /**
     * Pairs become map entries; a repeated key keeps its last value and an odd count fails with an
     * index error.
     */
    private static HashMap<String, String> form(String... keysAndValues) {
        HashMap<String, String> data = new HashMap<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return data;
    }

    /** Configures the widget from the form, stores its XML on an attribute and returns its initialised transforming widget. */
    private TransformingWidget configure(VCMWidget widget, String dataType, HashMap<String, String> form) throws Exception {
        ActionErrors errors = new ActionErrors();
        // The settings map is applied directly, without a request; any error fails the test at the
        // next line, which is why the bad-size test calls edit itself.
        widget.getWidgetPageService().edit(widget, form, errors);
        assertTrue(errors.isEmpty());
        String name = widget.getClass().getSimpleName();
        // The type attribute sets the data type that posted text is converted to, which the
        // Integer tests rely on.
        AttributeDefinitionData add = new ContentTypeData(XMLUtils.parse("<type name='T'><relation name='r'><attribute name='a' type='"
                + dataType + "' widget='" + name + "'/></relation></type>", false).getDocumentElement()).getAttributeDefinition("a");
        add.setWidgetData(widget.toXML());
        TransformingWidget tw = widget.getTransformingWidget(add);
        tw.initialize(request);
        return tw;
    }

    @Test
    public void badSizesGiveThePageServiceError() throws Exception {
        // Each row pairs a widget with one numeric setting; setting it to ten must give exactly
        // one page error, and the setting's name labels a failed assertion.
        Object[][] cases = {
            { new WCMTextWidget(), "_Size" }, { new WCMTextWidget(), "_Maxlength" },
            { new WCMTextAreaWidget(), "_Cols" }, { new WCMTextAreaWidget(), "_Rows" },
            { new WCMPasswordWidget(), "_Size" }, { new WCMPasswordWidget(), "_Maxlength" },
        };
        for (Object[] c : cases) {
            ActionErrors errors = new ActionErrors();
            VCMWidget widget = (VCMWidget) c[0];
            widget.getWidgetPageService().edit(widget, form((String) c[1], "ten"), errors);
            assertEquals(c[1].toString(), 1, errors.size());
        }
    }

    @Test
    public void eachWidgetRendersItsField() throws Exception {
        // Each row holds the widget, its settings, the value set before rendering and the
        // fragments the HTML must contain.
        Object[][] cases = {
            { new WCMTextWidget(), form("_Size", "20", "_Maxlength", "40"), "Hello",
                new String[] { "type=\"text\"", "value=\"Hello\"", "size=\"20\"", "maxlength=\"40\"" } },
            { new WCMTextAreaWidget(), form("_Rows", "4", "_Cols", "30", "_Wrap", "hard"), "Hello",
                new String[] { "<textarea", "rows=\"4\"", "wrap=\"hard\"", ">Hello</textarea>" } },
            { new WCMPasswordWidget(), form("_Size", "8"), "secret", new String[] { "type=\"password\"", "size=\"8\"" } },
            { new WCMHiddenWidget(), form("_Value", "fixed"), null, new String[] { "type=\"hidden\"", "value=\"fixed\"" } },
            { new WCMCheckboxWidget(), form("_Label", "Published", "_Value", "yes", "_DefaultValueType", "CN",
                "_DefaultValueExpr", "yes"), null, new String[] { "type=\"checkbox\"", "value=\"yes\"", "checked", "Published" } },
        };
        for (Object[] c : cases) {
            TransformingWidget tw = configure((VCMWidget) c[0], "String", (HashMap<String, String>) c[1]);
            tw.setValue(c[2]);
            String html = tw.getBodyHtml(Locale.ENGLISH);
            // Every field is named with the transforming widget's form name, the name the submit
            // tests post under.
            assertTrue(html, html.contains("name=\"" + tw.getFormName() + "\""));
            for (String part : (String[]) c[3]) {
                assertTrue(html, html.contains(part));
            }
        }
    }

    @Test
    public void defaultsFillNewItemsOnly() throws Exception {
        // The first pass renders for a new item; the second registers a stored item on a property
        // page and points the shared request at that page with pageKey, so the widgets configured
        // after it see a saved item.
        for (boolean saved : new boolean[] { false, true }) {
            if (saved) {
                request.addParameter("pageKey", "coe");
                new PropertyPage(request, "coe").setAttribute("vignette.coe.ContentInstance",
                        ManagedObject.findByContentManagementId(new ManagedObjectVCMRef("itemarticle2000000000000000000000000RCRD")));
            }
            // The default expression matches the checkbox value, so an applied default would check
            // the box.
            String box = configure(new WCMCheckboxWidget(), "String", form("_Value", "en_GB", "_DefaultValueType", "CN",
                    "_DefaultValueExpr", "en_GB")).getBodyHtml(Locale.ENGLISH);
            String area = configure(new WCMTextAreaWidget(), "String", form("_DefaultValueType", "CN", "_DefaultValueExpr", "Write here"))
                    .getBodyHtml(Locale.ENGLISH);
            // Both defaults show only on the first pass.
            assertEquals(box, !saved, box.contains("checked"));
            assertEquals(area, !saved, area.contains("Write here"));
        }
    }

    @Test
    public void readOnlyIsDisabledAndHiddenIsLeftOut() throws Exception {
        // Listing AllUsers as read-only disables the field for the request's user, and listing it
        // as hidden leaves out the input element entirely.
        String ro = configure(new WCMTextWidget(), "String", form("_AuthGroupsRO", "AllUsers")).getBodyHtml(Locale.ENGLISH);
        assertTrue(ro, ro.contains("disabled"));
        String hidden = configure(new WCMTextWidget(), "String", form("_AuthGroupsHidden", "AllUsers")).getBodyHtml(Locale.ENGLISH);
        assertFalse(hidden, hidden.contains("<input"));
    }

    @Test
    public void submitSavesThePostedValueOnTheItem() throws Exception {
        // A checkbox on an Integer attribute: the posted text 1 must be saved as the number 1.
        TransformingWidget tw = configure(new WCMCheckboxWidget(), "Integer", form("_Value", "1"));
        // Two values are posted under the field name, 1 and an empty one, and the saved value is
        // still 1.
        request.addParameter(tw.getFormName(), "1", "");
        // The cmd parameter doOK marks the post as an OK submit, which is how these tests reach
        // the save.
        request.addParameter("cmd", "doOK");
        final Map<String, Object> item = new HashMap<String, Object>();
        // The item records values set by name in the map; its other methods return null or do
        // nothing.
        tw.fireSubmitEvent(new WidgetSubmitEvent(tw, request, new IAttributedObject() {
            public AttributeData[] getAttributes() { return null; }
            public AttributeData getAttribute(String name) { return null; }
            public void setAttribute(AttributeData data) { }
            public Object getAttributeValue(String name) { return item.get(name); }
            public void setAttributeValue(String name, Object value) { item.put(name, value); }
        }, null, null));
        // The value is stored under the attribute's name, a.
        assertEquals(Integer.valueOf(1), item.get("a"));
    }

    @Test
    public void aWrongNumberGivesTheValidationMessage() throws Exception {
        // A text field with no settings on an Integer attribute, posted the word ten.
        TransformingWidget tw = configure(new WCMTextWidget(), "Integer", form());
        request.addParameter(tw.getFormName(), "ten");
        request.addParameter("cmd", "doOK");
        ValidationException e = assertThrows(ValidationException.class,
                () -> tw.fireSubmitEvent(new WidgetSubmitEvent(tw, request, null, null, null)));
        // The message quotes the posted text and names the data type.
        assertTrue(e.getMessage(), e.getMessage().contains("\"ten\" is not a valid Integer"));
    }
}
