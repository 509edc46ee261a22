/*
 * Checks the transforming text widget built from the form that WCMTextWidgetTest.configuration()
 * supplies. Before each test, a fresh text widget is edited with that form and its XML is attached
 * to the code attribute of an inline Article type. The transforming widget made from that
 * definition is then initialized with a mock request, which the tests fill afterwards. One test
 * reads the widget's data XML. The other submits a value and expects the upper-case transform to
 * be stored before server validation rejects it.
 */
package com.garderen.wcm.widgets.wcmtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentTypeData;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;
import com.garderen.as.ui.cm.ctm.shared.util.xml.XMLUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.struts.action.ActionErrors;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class WCMTextTransformingWidgetTest {

    private WCMTextTransformingWidget widget;
    /**
     * JUnit creates a new test object per test method, so each test starts with an empty request.
     */
    private MockHttpServletRequest request = new MockHttpServletRequest();

    @Before
    public void configure() throws Exception {
        WCMTextWidget config = new WCMTextWidget();
        // Errors are not checked here; WCMTextWidgetTest asserts that the same form is accepted.
        config.getWidgetPageService().edit(config, WCMTextWidgetTest.configuration(), new ActionErrors());
        // The attribute is named code, which is the key the submit test later reads from its map.
        AttributeDefinitionData add = new ContentTypeData(XMLUtils.parse("<type name='Article'><relation name='article'>"
                + "<attribute name='code' displayName='Code' widget='WCMTextWidget'/></relation></type>", false)
                .getDocumentElement()).getAttributeDefinition("code");
        add.setWidgetData(config.toXML());
        // The cast relies on getTransformingWidget returning this class for a text widget.
        widget = (WCMTextTransformingWidget) config.getTransformingWidget(add);
        widget.initialize(request);
    }

    @Test
    public void dataXmlHoldsTheConfiguration() throws Exception {
        String xml = widget.getData();
        // The data XML must start with the validation expression, wrapped in CDATA.
        assertTrue(xml, xml.startsWith("<widget><validationExpr><![CDATA[[A-Z]{2,3}]]></validationExpr>"));
        assertTrue(xml, xml.contains("<failureMessage><![CDATA[Two or three capitals]]></failureMessage>"));
        assertTrue(xml, xml.contains("<authorizedMode>RW</authorizedMode>"));
        assertTrue(xml, xml.contains("<extraHtml><attribute><name><![CDATA[style]]></name><value><![CDATA[width:10em]]></value></attribute></extraHtml>"));
    }

    @Test
    public void submitTransformsThenFailsServerValidation() throws Exception {
        // abcd upper-cases to ABCD, which still fails [A-Z]{2,3} because it has four characters,
        // so the transform and the failure can both be observed.
        request.addParameter(widget.getFormName(), "abcd");
        request.addParameter("cmd", "doOK");
        final Map<String, Object> item = new HashMap<String, Object>();
        // A minimal item backed by a map: only getAttributeValue and setAttributeValue work, and
        // getAttributes returns null.
        IAttributedObject ci = new IAttributedObject() {
            public AttributeData[] getAttributes() { return null; }
            public AttributeData getAttribute(String name) { return null; }
            public void setAttribute(AttributeData data) { }
            public Object getAttributeValue(String name) { return item.get(name); }
            public void setAttributeValue(String name, Object value) { item.put(name, value); }
        };
        WidgetSubmitEvent evt = new WidgetSubmitEvent(widget, request, ci, ci, null);
        try {
            widget.fireSubmitEvent(evt);
            // Reached only if the submit does not throw ValidationException.
            fail();
        } catch (ValidationException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Two or three capitals"));
        }
        // ABCD is in the map even though validation failed, so the transformed value is stored
        // before the check throws.
        assertEquals("ABCD", item.get("code"));
    }
}
