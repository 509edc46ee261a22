/*
 * Configures the radio button and static select widgets by posting their settings pages, then
 * renders each one through a transforming widget built from its saved XML. Settings come as
 * numbered rows, such as 0_Label and 0_Value, with a comma list like _ButtonOrder giving the
 * display order. subCmd chooses between saving with ok and adding or removing rows.
 */
package com.garderen.wcm.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentTypeData;
import com.garderen.as.ui.cm.ctm.shared.util.xml.XMLUtils;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidget;
import com.garderen.wcm.widgets.wcmradiobutton.WCMRadiobuttonWidget;
import com.garderen.wcm.widgets.wcmstaticselect.WCMStaticSelectWidget;

import java.util.Locale;

import org.apache.struts.action.ActionErrors;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** The radio button and static select widgets as the console joins them: configuration page post, render. */
public class ListWidgetsTest {

    /** Posts the configuration page (key, value, ...) to the widget's page service; returns the errors. */
    private static ActionErrors post(VCMWidget widget, String... form) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/console/widget.jsp");
        // Entries come in key, value pairs; an odd count would read past the end of the array.
        for (int i = 0; i < form.length; i += 2) {
            // Each value is split on ; so one entry can post several values, as selectBox 0;1 does
            // in the remove test.
            request.addParameter(form[i], form[i + 1].split(";"));
        }
        ActionErrors errors = new ActionErrors();
        widget.getWidgetPageService().editBasedOnRequest(widget, request, errors);
        return errors;
    }

    /** The field the widget, saved as an attribute's widget data, renders for the value. */
    private static String render(VCMWidget widget, Object value) throws Exception {
        // A one-attribute content type is parsed from inline XML with the widget's simple class
        // name as the attribute's widget, so the definition of attribute a can carry this widget.
        AttributeDefinitionData add = new ContentTypeData(XMLUtils.parse("<type name='T'><relation name='r'><attribute name='a' widget='"
                + widget.getClass().getSimpleName() + "'/></relation></type>", false).getDocumentElement()).getAttributeDefinition("a");
        // The transforming widget takes its settings from this widget data, so whatever was posted
        // reaches the rendered HTML only through toXML.
        add.setWidgetData(widget.toXML());
        com.garderen.as.ui.common.widgets.TransformingWidget tw = widget.getTransformingWidget(add);
        tw.initialize(new MockHttpServletRequest());
        tw.setValue(value);
        return tw.getBodyHtml(Locale.ENGLISH);
    }

    @Test
    public void radioButtonsRenderInOrderWithTheConfiguredOneChecked() throws Exception {
        WCMRadiobuttonWidget widget = new WCMRadiobuttonWidget();
        // The order 1,0 puts row 1, High, first; _RadioChecked 0 makes Low, whose row and value
        // are both 0, the preset choice.
        assertTrue(post(widget, "subCmd", "ok", "_ButtonOrder", "1,0", "0_Label", "Low", "0_Value", "0",
                "1_Label", "High", "1_Value", "1", "_RadioChecked", "0").isEmpty());
        String html = render(widget, null);
        // With no value the preset Low button is checked; (?s) lets .* cross the line breaks in
        // the HTML.
        assertTrue(html, html.matches("(?s).*value=\"1\".*High.*value=\"0\"[^>]*checked.*Low.*"));
        // A value of 1 checks the High button instead of the preset.
        assertTrue(render(widget, "1").matches("(?s).*value=\"1\"[^>]*checked.*"));
    }

    @Test
    public void staticSelectRendersItsOptionsAndKeepsItsSelection() throws Exception {
        WCMStaticSelectWidget widget = new WCMStaticSelectWidget();
        assertTrue(post(widget, "subCmd", "ok", "_Size", "3", "_OptionOrder", "0,1", "0_OptionLabel", "Red", "0_OptionValue", "r",
                "1_OptionLabel", "Blue", "1_OptionValue", "b").isEmpty());
        widget.setSelected("b");
        // The selection survives a round trip through toXML and the XML constructor.
        assertEquals("b", new WCMStaticSelectWidget(widget.toXML()).getSelected());
        String html = render(widget, "b");
        // With no leading .* the HTML must begin with the select tag, which carries the posted
        // size 3.
        assertTrue(html, html.matches("(?s)<select[^>]*size=\"3\".*value=\"r\">Red.*value=\"b\" selected.*"));
    }

    @Test
    public void subCommandsAddAndRemoveRowsAndOkNeedsOne() throws Exception {
        WCMRadiobuttonWidget radio = new WCMRadiobuttonWidget();
        // The two posted rows plus the added one give three.
        post(radio, "subCmd", "AddRadiobutton", "_ButtonOrder", "0,1", "0_Value", "a", "1_Value", "b");
        assertEquals(3, radio.getRadiobuttonCount());
        // The rows listed in the post's order field replace what the widget held: the widget had
        // three rows, yet selecting both listed rows leaves none.
        post(radio, "subCmd", "RemoveRadiobutton", "_ButtonOrder", "0,1", "selectBox", "0;1");
        assertEquals(0, radio.getRadiobuttonCount());
        // Saving with no rows left gives exactly one error.
        assertEquals(1, post(radio, "subCmd", "ok").size());

        WCMStaticSelectWidget select = new WCMStaticSelectWidget();
        post(select, "subCmd", "AddOption");
        assertEquals(1, select.getSelectOptionCount());
        post(select, "subCmd", "RemoveOption", "_OptionOrder", "0", "selectBox", "0");
        assertEquals(0, select.getSelectOptionCount());
        // Saving with no options and a size that is not a number gives two errors.
        assertEquals(2, post(select, "subCmd", "ok", "_Size", "big").size());
    }
}
