/*
 * Drives the relator widget on the Article type's "articleRef" attribute through three paths:
 * configuration by page service and references, row add and remove via WCMRelatorServlet posts,
 * and order numbering on save. The servlet posts use the same session as the request the property
 * page was built on. Row keys come from RelatorWidget.buildRowKeyPrefix: the bare prefix marks a
 * new row, and the prefix followed by a relation id selects an existing one. The first test swaps
 * the attribute's widget data and restores the saved copy. The third builds from whatever data the
 * attribute holds.
 */
package com.garderen.wcm.widgets.wcmrelator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.ui.cm.coe.struts.logic.WidgetManager;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertySheet;
import com.garderen.as.ui.common.widgets.RelatorWidget;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;
import com.garderen.wcm.widgets.wcmtext.WCMTextWidget;

import java.util.Arrays;
import java.util.HashMap;

import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionErrors;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;

public class WCMRelatorTest {

    /**
     * Parameters alternate name and value, and an odd count throws ArrayIndexOutOfBoundsException.
     * The given session is attached so that the servlet sees the page state.
     */
    private static MockHttpServletRequest request(HttpSession session, String... params) {
        MockHttpServletRequest r = new MockHttpServletRequest("POST", "/relator");
        r.setSession(session);
        r.addParameter("pageKey", "coe");
        for (int i = 0; i < params.length; i += 2) {
            r.addParameter(params[i], params[i + 1]);
        }
        return r;
    }

    private static String call(WCMRelatorServlet servlet, HttpSession session, String... params) throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        servlet.doPost(request(session, params), response);
        return response.getContentAsString();
    }

    @Test
    public void configuredRelatorAddsAndRemovesRowsThroughTheServletAndOrdersThemOnSave() throws Exception {
        ContentType type = ContentType.findByName("Article");
        AttributeDefinitionData relator = type.getData().getAttributeDefinition("articleRef");
        WCMRelatorWidget widget = new WCMRelatorWidget();
        HashMap data = new HashMap();
        data.put("_Reference", "ARTICLE.ARTICLE_ID");
        data.put("_Nested", "nested");
        data.put("_PageSize", "10");
        // The settings are page size 10, column limit 0, and manual order kept in
        // ARTICLE_LINK.SORT_ORDER.
        data.put("_ViewMaxPosition", "0");
        data.put("orderingColumn", "ARTICLE_LINK.SORT_ORDER");
        data.put("sortType", "manual");
        ActionErrors errors = new ActionErrors();
        widget.getWidgetPageService().edit(widget, data, errors);
        widget.establishReferences(relator, type.getAllAttributeDefinitions(true), type.getData(), errors);
        assertTrue(errors.isEmpty());
        WCMRelatorWidget rebuilt = new WCMRelatorWidget(widget.toXML());
        // Rebuilding from the XML keeps the page size as an Integer.
        assertEquals(Integer.valueOf(10), rebuilt.getPagingSize());

        // The original widget data is kept and put back before the final asserts, so a failing
        // assert does not leave this configuration on the attribute.
        String saved = relator.getWidgetData();
        relator.setWidgetData(widget.toXML());
        // The item has articleId 7 and rows a (order 1) and b (order 2).
        ContentInstance ci = ContentInstance.importXML(type.getObjectTypeRef(), "<item><attr name=\"articleId\">7</attr>"
            + "<row relation=\"ArticleLink\"><attr name=\"label\">a</attr><attr name=\"sortOrder\">1</attr></row>"
            + "<row relation=\"ArticleLink\"><attr name=\"label\">b</attr><attr name=\"sortOrder\">2</attr></row></item>", true);
        MockHttpServletRequest page = new MockHttpServletRequest();
        PropertyPage pp = new PropertyPage(page, "coe");
        TransformingWidget label = new WCMTextWidget().getTransformingWidget(type.getData().getAttributeDefinition("label"));
        WCMRelatorTransformingWidget tw = (WCMRelatorTransformingWidget) rebuilt.getTransformingWidget(relator);
        pp.setAttribute("vignette.coe.ContentInstance", ci);
        pp.setAttribute("vignette.coe.ContentType", type);
        // The widget manager holds the label text widget. Its form name is the parameter from
        // which the added row's label is read.
        pp.setAttribute("vignette.coe.Widgets", new WidgetManager(Arrays.asList(label, tw)));
        pp.addSheet(new PropertySheet());
        WCMRelatorServlet servlet = new WCMRelatorServlet();
        servlet.init(new MockServletConfig());
        String relatorId = relator.getId().getId(), prefix = RelatorWidget.buildRowKeyPrefix(relatorId);

        // The bare prefix with submitRow adds a third row labelled "c" under the item's top
        // relation. The servlet answers "Done".
        assertEquals("Done", call(servlet, page.getSession(), "relatorActionName", "relatorAdd", "relatorId", relatorId, "rowKey", prefix,
            "cmd", "submitRow", "parentRelationAttrId", ci.getUserDataTopRelation().getRelationId().getId(), label.getFormName(), "c"));
        AttributedObject[] rows = ci.getRelations("ArticleLink");
        assertEquals("c", rows[2].getAttributeValue("label"));
        String a = rows[0].getRelationId().getId();
        // Removing prefix + a answers with an ID collection holding a's relation id.
        assertEquals("<IDCOLLECTION><ID>" + a + "</ID></IDCOLLECTION>",
            call(servlet, page.getSession(), "relatorActionName", "relatorRemove", "relatorId", relatorId, "selectedIds", prefix + a));

        // After removal the rows are b then c. The XML posts c first and b second.
        rows = ci.getRelations("ArticleLink");
        String xml = "<wcmrelatorxml><relator><widgetid>w</widgetid><row><rowkey>" + rows[1].getRelationId().getId()
            + "</rowkey><selected>false</selected></row><row><rowkey>" + rows[0].getRelationId().getId() + "</rowkey><selected>false</selected></row></relator></wcmrelatorxml>";
        // Each parameter name ends with the relator id, and the empty metadata element supplies no
        // columns.
        MockHttpServletRequest save = request(page.getSession(), "cmd", "doOK", "relatorxml" + relatorId, xml,
            "relatorMetaDataXml" + relatorId, "<wcmrelatorcolumnmetadata/>");
        tw.initialize(save);
        tw.fireSubmitEvent(new WidgetSubmitEvent(tw, save, ci, ci, type));
        relator.setWidgetData(saved);
        // The posted order numbers c as 1 and b as 2. The added row c also receives the item's
        // articleId 7 as articleRef.
        assertEquals(Integer.valueOf(1), rows[1].getAttributeValue("sortOrder"));
        assertEquals(Integer.valueOf(2), rows[0].getAttributeValue("sortOrder"));
        assertEquals(Integer.valueOf(7), rows[1].getAttributeValue("articleRef"));
    }

    @Test
    public void columnLimitMayBeLeftEmptyButIsNoText() throws Exception {
        for (String limit : new String[] { "", "ten" }) {
            WCMRelatorWidget widget = new WCMRelatorWidget();
            HashMap data = new HashMap();
            data.put("_ViewMaxPosition", limit);
            ActionErrors errors = new ActionErrors();
            widget.getWidgetPageService().edit(widget, data, errors);
            // An empty limit passes, and "ten" gives one error. The limit is the message that
            // names the failing case.
            assertEquals(limit, limit.isEmpty() ? 0 : 1, errors.size());
        }
    }

    @Test
    public void rowsWithoutAnOrderAreNumberedAsTheyWereAdded() throws Exception {
        ContentType type = ContentType.findByName("Article");
        AttributeDefinitionData relator = type.getData().getAttributeDefinition("articleRef");
        // The orders are 1, 0 and 0.
        ContentInstance ci = ContentInstance.importXML(type.getObjectTypeRef(), "<item><attr name=\"articleId\">8</attr>"
            + "<row relation=\"ArticleLink\"><attr name=\"label\">Match report</attr><attr name=\"sortOrder\">1</attr></row>"
            + "<row relation=\"ArticleLink\"><attr name=\"label\">Photo gallery</attr><attr name=\"sortOrder\">0</attr></row>"
            + "<row relation=\"ArticleLink\"><attr name=\"label\">Fan forum</attr><attr name=\"sortOrder\">0</attr></row></item>", true);
        // No relator XML is posted, so the save only renumbers the existing rows.
        MockHttpServletRequest save = request(new MockHttpSession(), "cmd", "doOK");
        new PropertyPage(save, "coe").setAttribute("vignette.coe.ContentInstance", ci);
        TransformingWidget tw = new WCMRelatorWidget(relator.getWidgetData()).getTransformingWidget(relator);
        tw.initialize(save);
        tw.fireSubmitEvent(new WidgetSubmitEvent(tw, save, ci, ci, type));
        AttributedObject[] rows = ci.getRelations("ArticleLink");
        assertEquals("Photo gallery", rows[1].getAttributeValue("label"));
        // The first row keeps 1, and the zero-ordered rows are numbered after it by position: 2
        // and 3.
        assertEquals(Integer.valueOf(2), rows[1].getAttributeValue("sortOrder"));
        assertEquals(Integer.valueOf(3), rows[2].getAttributeValue("sortOrder"));
    }
}
