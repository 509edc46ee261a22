/*
 * Single-value selectors go through configure and save. These attach the widget's XML to attribute
 * "ref" of a type parsed from inline XML, and read the submitted value from the saved map behind
 * the scratch object. Multi-value selectors go through item, multi and submitted. These use the
 * stored Article type, put a prebuilt item on the "coe" page and read back the relation rows a
 * submit writes onto a fresh item. request and errors are shared by the helpers within one test,
 * so an error left by edit also fails the emptiness check after establishReferences. The last test
 * calls the plug-ins directly, with no widget.
 */
package com.garderen.wcm.widgets.wcmcontentselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentRelationInstance;
import com.garderen.as.client.common.ContentTypeData;
import com.garderen.as.client.common.ReferenceData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.ui.cm.ctm.shared.util.xml.XMLUtils;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidget;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;
import com.garderen.wcm.widgets.common.referencedata.ContentProjectReferenceDataImpl;
import com.garderen.wcm.widgets.common.referencedata.SiteHomeChannelReferenceDataImpl;
import com.garderen.wcm.widgets.common.referencedata.TopRelationAttributeDefinitionReferenceDataImpl;
import com.garderen.wcm.widgets.dataselect.LocaleDataResolverImpl;
import com.garderen.wcm.widgets.dataselect.ldap.LDAPUserNameTranslator;
import com.garderen.wcm.widgets.wcmchannelselect.WCMChannelSelectWidget;
import com.garderen.wcm.widgets.wcmcontentmultiselect.WCMContentMultiSelectTransformingWidget;
import com.garderen.wcm.widgets.wcmcontentmultiselect.WCMContentMultiSelectWidget;
import com.garderen.wcm.widgets.wcmdatamultiselect.WCMDataMultiSelectTransformingWidget;
import com.garderen.wcm.widgets.wcmdatamultiselect.WCMDataMultiSelectWidget;
import com.garderen.wcm.widgets.wcmdataselect.WCMDataSelectWidget;
import com.garderen.wcm.widgets.wcmprojectselect.WCMProjectSelectWidget;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.struts.action.ActionErrors;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** The selector widgets as the console joins them: configure (page service, references), render, save. */
public class SelectorWidgetsTest {

    /**
     * A content type id, posted as objectType, and two item ids used as selected values.
     */
    static final String AUTHOR = "typeauthor00000000000000000000000000RCRD";
    static final String JANE = "itemauthor10000000000000000000000000RCRD";
    static final String RESULTS = "itemarticle2000000000000000000000000RCRD";

    /**
     * The helpers mostly use setParameter, so a later value replaces an earlier one of the same
     * name. addParameter, used by some tests, appends instead.
     */
    final MockHttpServletRequest request = new MockHttpServletRequest("POST", "/");
    final ActionErrors errors = new ActionErrors();
    final Map<String, Object> saved = new HashMap<String, Object>();
    /**
     * Only the by-name value methods are backed, through saved. The attribute-data methods return
     * null or do nothing, so only a widget that stores its value by name leaves something for save
     * to return.
     */
    final IAttributedObject scratch = new IAttributedObject() {
        public AttributeData[] getAttributes() { return null; }
        public AttributeData getAttribute(String name) { return null; }
        public void setAttribute(AttributeData data) { }
        public Object getAttributeValue(String name) { return saved.get(name); }
        public void setAttributeValue(String name, Object value) { saved.put(name, value); }
    };

    /**
     * Pairs alternate key and value. For example, form("pageSize", "10", "managedRef", "Managed")
     * gives two entries. An odd count throws ArrayIndexOutOfBoundsException on the last i + 1, and
     * a non-String key throws ClassCastException.
     */
    static HashMap<String, Object> form(Object... keysAndValues) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return data;
    }

    /** Configures the widget through its page service on attribute "ref" of a fresh Article-like type; its initialised transforming widget. */
    TransformingWidget configure(VCMWidget w, HashMap<String, Object> form, Object value) throws Exception {
        // A null form skips edit, for widgets already configured from the request as in the first
        // test.
        if (form != null) {
            w.getWidgetPageService().edit(w, form, errors);
        }
        // The type is parsed anew on each call, so attribute "ref" starts with no widget data or
        // references of its own.
        ContentTypeData ctd = new ContentTypeData(XMLUtils.parse("<type name='Article'><relation name='Article' table='ARTICLE'>"
                + "<attribute name='ref' column='REF'/></relation></type>", false).getDocumentElement());
        AttributeDefinitionData add = ctd.getAttributeDefinition("ref");
        // No other attribute definitions are supplied. The tests then read the references that
        // were established from the attribute's parent data.
        w.establishReferences(add, new AttributeDefinitionData[0], ctd, errors);
        assertTrue(errors.isEmpty());
        // Widget XML and the simple class name must be on the attribute before
        // getTransformingWidget builds from it.
        add.setWidgetData(w.toXML());
        add.setWidgetName(w.getClass().getSimpleName());
        request.setParameter("pageKey", "coe");
        request.setParameter("cmd", "doOK");
        new PropertyPage(request, "coe");
        TransformingWidget tw = w.getTransformingWidget(add);
        tw.initialize(request);
        // The value set here is the current one that rendering marks as selected.
        tw.setValue(value);
        return tw;
    }

    String save(TransformingWidget tw, String posted) throws Exception {
        // The whole posted value goes under the widget's form name. The submit carries scratch
        // twice and a null type, and the result is whatever the widget stored under "ref", or null
        // if it stored nothing.
        request.setParameter(tw.getFormName(), posted);
        tw.fireSubmitEvent(new WidgetSubmitEvent(tw, request, scratch, scratch, null));
        return (String) saved.get("ref");
    }

    @Test
    public void contentSelectConfiguredRenderedSaved() throws Exception {
        request.addParameter("objectType", AUTHOR);
        request.addParameter("dataSetType", "SMALL");
        WCMContentSelectWidget w = new WCMContentSelectWidget();
        // Configured from the request's objectType and dataSetType rather than a map, so configure
        // gets a null form.
        w.getWidgetPageService().editBasedOnRequest(w, request, errors);
        TransformingWidget tw = configure(w, null, JANE);
        assertTrue(tw.getAttributeDefinitionData().getParentData().getReference()[0].isVCMGUID());
        String html = tw.getBodyHtml(Locale.ENGLISH);
        // JANE's option is shown by name, marked selected, and directly followed by the next
        // author item's option.
        assertTrue(html, html.contains("<option value=\"" + JANE + "\" selected>Jane Doe</option><option value=\"itemauthor2"));
        assertEquals(JANE, save(tw, JANE));
    }

    @Test
    public void staticFileAfterAContentTypeGetsAPathReference() throws Exception {
        WCMContentSelectWidget w = new WCMContentSelectWidget();
        // With a content type followed by the static file type and idType "PP", exactly one
        // reference results, and it is a file path reference.
        TransformingWidget tw = configure(w, form("objectType", new String[] {AUTHOR, "STATICFILE00000000000000000000000000TYPE"},
                "idType", "PP"), null);
        ReferenceData[] refs = tw.getAttributeDefinitionData().getParentData().getReference();
        assertEquals(1, refs.length);
        assertTrue(refs[0].isFilePath());
    }

    @Test
    public void dataSelectListsTheGroupsUsersByName() throws Exception {
        // The reference class lists the users of group "editors" named in the misc value XML. The
        // view translator class supplies their display names.
        TransformingWidget tw = configure(new WCMDataSelectWidget(), form("dataSetType", "SMALL", "_referenceType", "JC",
                "_referenceClass", "com.garderen.wcm.widgets.dataselect.ldap.LDAPUserInGroupReferenceDataImpl",
                "_miscValue", "<properties><ldap><groupName>editors</groupName></ldap></properties>",
                "viewTranslatorClass", "com.garderen.wcm.widgets.dataselect.ldap.LDAPUserDataResolverImpl"), "emma");
        String html = tw.getBodyHtml(Locale.ENGLISH);
        assertTrue(html, html.contains("<option value=\"emma\" selected>Emma Editor</option>"));
        // Saving stores the raw posted value, not a display name.
        assertEquals("alan", save(tw, "alan"));
    }

    @Test
    public void channelSelectShowsTheChannelPath() throws Exception {
        String news = "chnews000000000000000000000000000000RCRD";
        WCMChannelSelectWidget w = new WCMChannelSelectWidget();
        TransformingWidget tw = configure(w, form("pageSize", "10", "managedRef", "Managed"), news);
        assertTrue(tw.getAttributeDefinitionData().getParentData().getReference()[0].isVCMGUID());
        assertTrue(tw.getBodyHtml(Locale.ENGLISH).contains("Intranet/Home/News"));
        // The posted channel id comes back as the first managed object the widget reports for that
        // value.
        assertEquals(news, w.getReferencedManagedObjects(ContentType.findByName("Article"), tw.getAttributeDefinitionData(), news)
                .get(0).getId());
        assertEquals(news, save(tw, news));
    }

    @Test
    public void projectSelectShowsTheProjectPath() throws Exception {
        TransformingWidget tw = configure(new WCMProjectSelectWidget(), form("projectType", "content", "enableCreateProjects", "on"),
                "projnews0000000000000000000000000000RCRD");
        assertTrue(tw.getBodyHtml(Locale.ENGLISH).contains("/Content/News"));
        // Although "on" was posted, the widget rebuilt from the stored data reports "false".
        assertEquals("false", new WCMProjectSelectWidget(tw.getAttributeDefinitionData().getWidgetData()).getEnableCreateProjects());
    }

    /** An Article item whose rows of the relation hold the values (ordering column first when ordered). */
    static ContentInstance item(String relation, String valueAttr, String orderAttr, Object[][] rows) throws Exception {
        ContentType type = ContentType.findByName("Article");
        ContentInstance ci = type.newInstance();
        AttributedObject[] aos = new AttributedObject[rows.length];
        // Each row becomes a relation instance of the Article type. rows[i][0] is the value, and
        // rows[i][1] is the order, read only when orderAttr is non-null, so ordered rows need two
        // entries.
        for (int i = 0; i < rows.length; i++) {
            aos[i] = new ContentRelationInstance(type.getObjectTypeRef());
            if (orderAttr != null) {
                aos[i].setAttribute(new AttributeData(type.getData().getAttributeDefinition(orderAttr), rows[i][1], type.getObjectTypeRef()));
            }
            aos[i].setAttribute(new AttributeData(type.getData().getAttributeDefinition(valueAttr), rows[i][0], type.getObjectTypeRef()));
        }
        ci.setRelations(relation, aos);
        return ci;
    }

    TransformingWidget multi(VCMWidget w, String attr, HashMap<String, Object> form, ContentInstance ci) throws Exception {
        // Unlike configure, the stored Article type and all its attribute definitions are used.
        // This lets establishReferences resolve the key attribute, checked below to be articleId.
        w.getWidgetPageService().edit(w, form, errors);
        ContentType type = ContentType.findByName("Article");
        AttributeDefinitionData add = type.getData().getAttributeDefinition(attr);
        w.establishReferences(add, type.getAllAttributeDefinitions(true), type.getData(), errors);
        assertTrue(errors.isEmpty());
        assertEquals("articleId", add.getReferencedAttributeDefinitionName());
        add.setWidgetData(w.toXML());
        request.setParameter("pageKey", "coe");
        request.setParameter("cmd", "doOK");
        // The item goes on the page so that initialize reads its existing rows.
        new PropertyPage(request, "coe").setAttribute("vignette.coe.ContentInstance", ci);
        TransformingWidget tw = w.getTransformingWidget(add);
        tw.initialize(request);
        return tw;
    }

    /** The values of the column in the rows the submit gave the scratch item. */
    static String submitted(TransformingWidget tw, MockHttpServletRequest request, String relation, String attr) throws Exception {
        // A fresh, empty item receives the submit, so only rows this submit writes are read. The
        // values are joined with spaces and trimmed, and a null value prints as "null".
        ContentInstance scratch = ContentType.findByName("Article").newInstance();
        tw.fireSubmitEvent(new WidgetSubmitEvent(tw, request, scratch, scratch, ContentType.findByName("Article")));
        StringBuilder values = new StringBuilder();
        for (AttributedObject row : scratch.getRelations(relation)) {
            values.append(row.getAttributeValue(attr)).append(' ');
        }
        return values.toString().trim();
    }

    @Test
    public void contentMultiSelectKeepsUnorderedRowsAndSavesTheOrder() throws Exception {
        WCMContentMultiSelectTransformingWidget tw = (WCMContentMultiSelectTransformingWidget) multi(new WCMContentMultiSelectWidget(),
                "relatedRef", form("objectType", new String[] {AUTHOR}, "idType", "GUID", "_Reference", "ARTICLE.ARTICLE_ID",
                "subTableColumn", "ARTICLE_RELATED.RELATED_GUID", "sortType", "manual", "orderingColumn", "ARTICLE_RELATED.SORT_ORDER",
                "_WidgetContextPath", "/vgn-wcm-up"),
                item("ArticleRelated", "relatedGuid", "relatedOrder", new Object[][] {{RESULTS, null}, {JANE, 0}}));
        assertEquals("/vgn-wcm-up/secure/widgets/wcmcontentmultiselect/wcmcontentmultiselectrender.jsp",
                ((WCMContentMultiSelectWidget) tw.getRelatorWidget()).getOverridePath());
        // The ordered row comes first: JANE, then RESULTS.
        assertEquals(Arrays.asList(JANE, RESULTS),
                tw.getAssociations(request, "ARTICLE_RELATED.RELATED_GUID", "ARTICLE_RELATED.SORT_ORDER"));
        assertTrue(tw.getReferenceXml().toString().contains("<value>" + JANE + "</value>"));
        // The comma-separated order RESULTS, JANE is the order in which the submit writes the
        // rows.
        request.setParameter("orderedGuid" + tw.getFormName(), RESULTS + "," + JANE);
        assertEquals(RESULTS + " " + JANE, submitted(tw, request, "ArticleRelated", "relatedGuid"));
    }

    @Test
    public void dataMultiSelectConfiguredOnceRenderedSaved() throws Exception {
        WCMDataMultiSelectWidget w = new WCMDataMultiSelectWidget();
        WCMDataMultiSelectTransformingWidget tw = (WCMDataMultiSelectTransformingWidget) multi(w, "audienceRef", form("_referenceType", "JC",
                "_referenceClass", "com.garderen.wcm.widgets.base.referencedata.GroupsReferenceDataImpl", "_Reference", "ARTICLE.ARTICLE_ID",
                "_SubTableValueColumn", "ARTICLE_AUDIENCE.GROUP_NAME", "sortType", "none"),
                item("ArticleAudience", "audience", null, new Object[][] {{"editors"}}));
        // Splitting on the tag counts its occurrences plus one. One occurrence gives two pieces,
        // so the configuration holds the column once.
        assertEquals(1, w.toXML().split("<subTableValueColumn>").length - 1);
        // The ordering column is null because sortType is "none".
        assertEquals(Arrays.asList("editors"), tw.getAssociations(request, "ARTICLE_AUDIENCE.GROUP_NAME", null));
        // The reference XML also offers "guests", which the item does not hold.
        assertTrue(tw.getReferenceXml().toString().contains("<value><![CDATA[guests]]></value>"));
        // One parameter with two values writes one row per value, in posted order.
        request.addParameter(tw.getFormName(), new String[] {"authors", "guests"});
        assertEquals("authors guests", submitted(tw, request, "ArticleAudience", "audience"));
    }

    @Test
    public void plugInsGiveTheirValuesAndLists() throws Exception {
        assertEquals("French (France)", new LocaleDataResolverImpl().getResolvedValue("fr_FR"));
        assertEquals("Emma Editor", new LDAPUserNameTranslator().translateValue(null, "emma"));
        assertEquals("/Content", new ContentProjectReferenceDataImpl().getProject(null).getProjectData().getProjectPath());
        // The reference-data plug-ins find the request in the context under "CONTEXT_REQUEST".
        // Through it they find the "cte" page that holds the Author type.
        Map<String, Object> context = new HashMap<String, Object>();
        context.put("CONTEXT_REQUEST", request);
        request.setParameter("pageKey", "cte");
        new PropertyPage(request, "cte").setAttribute("vgnASContentType", ContentType.findByName("Author"));
        assertTrue(((String) new TopRelationAttributeDefinitionReferenceDataImpl().getReferenceData(context))
                .contains("<option><value>fullName</value><name>fullName (fullName)</name></option>"));
        assertTrue(((String) new SiteHomeChannelReferenceDataImpl().getReferenceData(context))
                .contains("<option><value>/vgn-ext-templating/v/index.jsp?vgnextoid=chhome"));
    }
}
