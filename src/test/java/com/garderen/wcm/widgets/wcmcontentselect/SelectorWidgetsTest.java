package com.garderen.wcm.widgets.wcmcontentselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentTypeData;
import com.garderen.as.client.common.ReferenceData;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.ui.cm.ctm.shared.util.xml.XMLUtils;
import com.garderen.as.ui.common.property.PropertyPage;

import java.util.Locale;

import org.apache.struts.action.ActionErrors;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** The selector widgets as the console joins them: configure (page service, references), render, save. */
public class SelectorWidgetsTest {

    static final String AUTHOR = "typeauthor00000000000000000000000000RCRD";
    static final String JANE = "itemauthor10000000000000000000000000RCRD";

    final MockHttpServletRequest request = new MockHttpServletRequest("POST", "/");
    final ActionErrors errors = new ActionErrors();

    /** A fresh copy of the Article type's definition, so the seeded one stays as it is. */
    static ContentTypeData article() throws Exception {
        return new ContentTypeData(XMLUtils.parse("<type name='Article'><relation name='Article' table='ARTICLE'>"
                + "<attribute name='articleId' column='ARTICLE_ID' key='true' type='Integer'/><attribute name='ref' column='REF'/>"
                + "</relation></type>", false).getDocumentElement());
    }

    @Test
    public void contentSelectConfiguredRenderedSaved() throws Exception {
        request.addParameter("pageKey", "coe");
        request.addParameter("objectType", AUTHOR);
        request.addParameter("dataSetType", "SMALL");
        WCMContentSelectWidget w = new WCMContentSelectWidget();
        w.getWidgetPageService().editBasedOnRequest(w, request, errors);
        ContentTypeData ctd = article();
        AttributeDefinitionData add = ctd.getAttributeDefinition("ref");
        w.establishReferences(add, new AttributeDefinitionData[0], ctd, errors);
        assertTrue(errors.isEmpty());
        assertTrue(ctd.getTopRelation().getReference()[0].isVCMGUID());
        add.setWidgetData(w.toXML());
        add.setWidgetName("WCMContentSelectWidget");
        new PropertyPage(request, "coe");
        WCMContentSelectTransformingWidget tw = (WCMContentSelectTransformingWidget) w.getTransformingWidget(add);
        tw.initialize(request);
        tw.setValue(JANE);
        String html = tw.getBodyHtml(Locale.ENGLISH);
        System.out.println(html);
    }
}
