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

    @Test
    public void rendersRowsByItemNameAndSavesAddedFileRowsInOrder() throws Exception {
        ContentType type = ContentType.findByName("Gallery");
        AttributeDefinitionData relator = type.getData().getAttributeDefinition("galleryRef");
        WCMContentRelatorWidget widget = new WCMContentRelatorWidget();
        HashMap data = new HashMap();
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

        ContentInstance ci = ContentInstance.importXML(type.getObjectTypeRef(), "<item><attr name=\"galleryId\">g7</attr><row relation=\"GalleryItem\">"
            + "<attr name=\"itemGuid\">itemarticle1000000000000000000000000RCRD</attr><attr name=\"itemOrder\">1</attr></row></item>", true);
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addParameter("pageKey", "coe");
        new PropertyPage(request, "coe").setAttribute("vignette.coe.ContentInstance", ci);
        WCMContentRelatorTransformingWidget tw = (WCMContentRelatorTransformingWidget) widget.getTransformingWidget(relator);
        tw.initialize(request);
        tw.getData();
        assertTrue(tw.getRelatorTableXML().contains("itemarticle1000000000000000000000000RCRD,Cup final won"));

        String form = tw.getFormName();
        request.addParameter("relatorxml" + form, "<wcmrelatorxml><relator><widgetid>w</widgetid><row><rowkey>" + ci.getRelations("GalleryItem")[0].getRelationId().getId()
            + "</rowkey></row><row><rowkey></rowkey><column>filereadme00000000000000000000000000RCRD</column><column>Read me</column><column></column></row></relator></wcmrelatorxml>");
        request.addParameter("relatorMetadata" + form, tw.getRelatorcolumnmetadata());
        request.addParameter("removedRows" + form, "");
        tw.fireSubmitEvent(new WidgetSubmitEvent(tw, request, ci, ci, type));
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
        ContentInstance ci = ContentInstance.importXML(type.getObjectTypeRef(), "<item><attr name=\"galleryId\">g8</attr><row relation=\"GalleryItem\">"
            + "<attr name=\"itemGuid\">itemarticle1000000000000000000000000RCRD</attr><attr name=\"itemOrder\">1</attr></row></item>", true);
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addParameter("pageKey", "coe");
        new PropertyPage(request, "coe").setAttribute("vignette.coe.ContentInstance", ci);
        WCMContentRelatorTransformingWidget tw = (WCMContentRelatorTransformingWidget) new WCMContentRelatorWidget(relator.getWidgetData())
            .getTransformingWidget(relator);
        tw.initialize(request);
        tw.getData();
        String form = tw.getFormName();
        request.addParameter("relatorxml" + form, "<wcmrelatorxml><relator><widgetid>w</widgetid><row><rowkey></rowkey><column>filereadme00000000000000000000000000RCRD</column>"
            + "<column>Read me</column><column></column></row><row><rowkey>" + ci.getRelations("GalleryItem")[0].getRelationId().getId() + "</rowkey></row></relator></wcmrelatorxml>");
        request.addParameter("relatorMetadata" + form, tw.getRelatorcolumnmetadata());
        request.addParameter("removedRows" + form, "");
        tw.fireSubmitEvent(new WidgetSubmitEvent(tw, request, ci, ci, type));
        AttributedObject[] rows = ci.getRelations("GalleryItem");
        assertEquals("Read me", rows[1].getAttributeValue("caption"));
        assertEquals(Integer.valueOf(1), rows[1].getAttributeValue("itemOrder"));
        assertEquals(Integer.valueOf(2), rows[0].getAttributeValue("itemOrder"));
    }
}
