/*
 * Renders the multi-COE relator on the Gallery type's "partRef" attribute for an item with two
 * GalleryPart rows. It then submits the first row's relation id under the widget's form name,
 * which removes that row. The remaining row is linked back to the item, with partRef set to the
 * item's galleryId "g8".
 */
package com.garderen.wcm.widgets.wcmrelatormulticoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;

import java.io.StringReader;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.xml.sax.InputSource;

public class WCMContentRelatorMultiCOEWidgetTest {

    @Test
    public void rendersTheRowsAndSaveRemovesTheCheckedOneAndLinksTheRest() throws Exception {
        WCMContentRelatorMultiCOEWidget widget = new WCMContentRelatorMultiCOEWidget();
        // The default misc value must be well-formed XML; otherwise parse throws and the test
        // fails.
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(widget.getMiscValue())));
        ContentType type = ContentType.findByName("Gallery");
        AttributeDefinitionData relator = type.getData().getAttributeDefinition("partRef");
        // The attribute names this widget class as its widget.
        relator.setWidgetName("WCMContentRelatorMultiCOEWidget");
        ContentInstance ci = ContentInstance.importXML(type.getObjectTypeRef(), "<item><attr name=\"galleryId\">g8</attr>"
            + "<row relation=\"GalleryPart\"><attr name=\"partGuid\">p1</attr></row><row relation=\"GalleryPart\"><attr name=\"partGuid\">p2</attr></row></item>", true);
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addParameter("pageKey", "coe");
        new PropertyPage(request, "coe").setAttribute("vignette.coe.ContentInstance", ci);
        TransformingWidget tw = widget.getTransformingWidget(relator);
        tw.initialize(request);
        // Each row is rendered as table cells holding its partGuid.
        assertTrue(tw.getBodyHtml(Locale.ENGLISH).contains("<td>p2</td>"));

        AttributedObject[] rows = ci.getRelations("GalleryPart");
        // The posted relation id marks the first row as checked.
        request.addParameter(tw.getFormName(), rows[0].getRelationId().getId());
        tw.fireSubmitEvent(new WidgetSubmitEvent(tw, request, ci, ci, type));
        assertEquals(1, ci.getRelations("GalleryPart").length);
        assertEquals("g8", ci.getRelations("GalleryPart")[0].getAttributeValue("partRef"));
    }
}
