/*
 * Runs the content relator widget from configuration through rendering to saving on the Gallery
 * type's "galleryRef" attribute. The first test configures the widget through its page service and
 * stores its XML on the attribute. The second builds its widget from whatever data the attribute
 * already holds. gallery, render and save are called in that order and share one request.
 * Parameters added while rendering are therefore still present when save posts the relator XML
 * that rewrites the item's GalleryItem rows.
 */
package com.garderen.wcm.widgets.wcmcontentrelator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;
import com.garderen.wcm.widgets.wmm.RichMediaAssociationWidget;

import java.util.HashMap;

import org.apache.struts.action.ActionErrors;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class WCMContentRelatorTest {

    /**
     * JUnit 4 creates a new instance for each test method, so parameters added by one test never
     * reach another.
     */
    private final MockHttpServletRequest request = new MockHttpServletRequest();

    /** A saved gallery with one row, the first seeded article at order 1. */
    private static ContentInstance gallery(ContentType type, String id) {
        // The id is spliced into the XML text as it is, so callers pass plain tokens such as "g7".
        return ContentInstance.importXML(type.getObjectTypeRef(), "<item><attr name=\"galleryId\">" + id + "</attr><row relation=\"GalleryItem\">"
            + "<attr name=\"itemGuid\">itemarticle1000000000000000000000000RCRD</attr><attr name=\"itemOrder\">1</attr></row></item>", true);
    }

    /** The relator of the widget on the item's page, with its rows read. */
    private WCMContentRelatorTransformingWidget render(WCMContentRelatorWidget widget, AttributeDefinitionData relator, ContentInstance ci) throws Exception {
        request.addParameter("pageKey", "coe");
        // The item is stored on the "coe" page that the request's pageKey names, so the
        // initialised widget finds the rows to show.
        new PropertyPage(request, "coe").setAttribute("vignette.coe.ContentInstance", ci);
        WCMContentRelatorTransformingWidget tw = (WCMContentRelatorTransformingWidget) widget.getTransformingWidget(relator);
        tw.initialize(request);
        // Called for its effect after initialize; the rows must be read before callers inspect
        // getRelatorTableXML.
        tw.getData();
        return tw;
    }

    /** Saves the item with the rows posted as the page's script does, the existing row's key standing for "{row}". */
    private void save(WCMContentRelatorTransformingWidget tw, ContentInstance ci, String rows) throws Exception {
        String form = tw.getFormName();
        // "{row}" becomes the relation id of the item's first GalleryItem row, which is its only
        // row at posting time. A row with an empty rowkey and column values is added as a new row.
        request.addParameter("relatorxml" + form, "<wcmrelatorxml><relator><widgetid>w</widgetid>"
            + rows.replace("{row}", ci.getRelations("GalleryItem")[0].getRelationId().getId()) + "</relator></wcmrelatorxml>");
        // The metadata comes from the rendered widget, so the posted columns map in order: first
        // to itemGuid, second to caption.
        request.addParameter("relatorMetadata" + form, tw.getRelatorcolumnmetadata());
        request.addParameter("removedRows" + form, "");
        // The same item is passed twice, so the rows are written onto ci, which the tests then
        // read back.
        tw.fireSubmitEvent(new WidgetSubmitEvent(tw, request, ci, ci, ci.getContentType()));
    }

    @Test
    public void rendersRowsByItemNameAndSavesAddedFileRowsInOrder() throws Exception {
        ContentType type = ContentType.findByName("Gallery");
        AttributeDefinitionData relator = type.getData().getAttributeDefinition("galleryRef");
        WCMContentRelatorWidget widget = new WCMContentRelatorWidget();
        HashMap data = new HashMap();
        // The relator keys on GALLERY.GALLERY_ID, stores guids in GALLERY_ITEM.ITEM_GUID and keeps
        // a manual order in GALLERY_ITEM.SORT_ORDER.
        data.put("_Reference", "GALLERY.GALLERY_ID");
        data.put("idType", "guid");
        data.put("subTableColumn", "GALLERY_ITEM.ITEM_GUID");
        data.put("orderingColumn", "GALLERY_ITEM.SORT_ORDER");
        data.put("sortType", "manual");
        ActionErrors errors = new ActionErrors();
        widget.getWidgetPageService().edit(widget, data, errors);
        assertTrue(errors.isEmpty());
        relator.setWidgetData(widget.toXML());
        assertTrue(new RichMediaAssociationWidget(widget.toXML()).getTransformingWidget(relator) instanceof WCMContentRelatorTransformingWidget);

        ContentInstance ci = gallery(type, "g7");
        WCMContentRelatorTransformingWidget tw = render(widget, relator, ci);
        assertTrue(tw.getRelatorTableXML().contains("itemarticle1000000000000000000000000RCRD,Cup final won"));

        // The existing row is kept and the file row is appended. It is numbered 2, the position
        // after the seeded row at 1.
        save(tw, ci, "<row><rowkey>{row}</rowkey></row><row><rowkey></rowkey><column>filereadme00000000000000000000000000RCRD</column><column>Read me</column><column></column></row>");
        AttributedObject[] rows = ci.getRelations("GalleryItem");
        assertEquals(2, rows.length);
        assertEquals("Read me", rows[1].getAttributeValue("caption"));
        assertEquals("filereadme00000000000000000000000000RCRD", rows[1].getAttributeValue("itemGuid"));
        assertEquals(Integer.valueOf(2), rows[1].getAttributeValue("itemOrder"));
    }

    @Test
    public void aNewRowMovedAboveTheRowsKeepsItsPlace() throws Exception {
        ContentType type = ContentType.findByName("Gallery");
        AttributeDefinitionData relator = type.getData().getAttributeDefinition("galleryRef");
        ContentInstance ci = gallery(type, "g8");
        save(render(new WCMContentRelatorWidget(relator.getWidgetData()), relator, ci), ci,
            "<row><rowkey></rowkey><column>filereadme00000000000000000000000000RCRD</column><column>Read me</column><column></column></row><row><rowkey>{row}</rowkey></row>");
        AttributedObject[] rows = ci.getRelations("GalleryItem");
        assertEquals("Read me", rows[1].getAttributeValue("caption"));
        assertEquals(Integer.valueOf(1), rows[1].getAttributeValue("itemOrder"));
        assertEquals(Integer.valueOf(2), rows[0].getAttributeValue("itemOrder"));
    }
}
