/*
 * Exercises the widget plug-ins (validation, default values, transforms, reference data,
 * authorisation, string loaders and presentation overrides) on a text widget built the way its
 * configuration page builds one. The text helper saves form settings through the widget's page
 * service, puts the widget's XML on an attribute definition and initialises the resulting
 * transforming widget against the shared request. The submit helper posts a value with that
 * widget's form name and captures what the submit listeners store on a stub item. Some tests call
 * the plug-in classes and factories directly instead, passing a context map with the widget and
 * request.
 */
package com.garderen.wcm.widgets.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentTypeData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.server.Repository;
import com.garderen.as.ui.cm.ctm.shared.util.xml.XMLUtils;
import com.garderen.as.ui.common.selectors.datetime.DateSelectorUtil;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;
import com.garderen.wcm.widgets.base.auth.AuthorizableFactory;
import com.garderen.wcm.widgets.base.defaultvalue.DefaultValueFactory;
import com.garderen.wcm.widgets.base.referencedata.ReferenceValueFactory;
import com.garderen.wcm.widgets.base.stringloader.DefaultStringLoader;
import com.garderen.wcm.widgets.base.stringloader.SourceStringLoader;
import com.garderen.wcm.widgets.base.stringloader.StringLoaderFactory;
import com.garderen.wcm.widgets.base.stringloader.SubstitutingStringLoader;
import com.garderen.wcm.widgets.base.transform.TransformFactory;
import com.garderen.wcm.widgets.base.validation.AlwaysFalseValidationImpl;
import com.garderen.wcm.widgets.base.validation.EmailAddressValidationImpl;
import com.garderen.wcm.widgets.base.validation.ValidationFactory;
import com.garderen.wcm.widgets.base.validation.ValidationOnServer;
import com.garderen.util.VgnLocale;
import com.garderen.wcm.widgets.wcmtext.WCMTextWidget;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.struts.action.ActionErrors;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.Test;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;
import org.springframework.mock.web.MockHttpServletRequest;

/** The plug-ins every widget runs through, on a text widget configured as the console does. */
public class PlugInsTest {

    /**
     * Shared by every widget the text helper initialises and by the server-validation and
     * string-loader contexts, so locale-dependent expectations all follow this request's locale.
     */
    private final MockHttpServletRequest request = new MockHttpServletRequest();

    /** A text widget on a String attribute, configured from its page's form (key, value, ...) and initialised. */
    private WCMBaseTransformingWidget text(String... form) throws Exception {
        HashMap<String, String> data = new HashMap<String, String>();
        // Arguments are read as key/value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < form.length; i += 2) {
            data.put(form[i], form[i + 1]);
        }
        WCMTextWidget widget = new WCMTextWidget();
        ActionErrors errors = new ActionErrors();
        widget.getWidgetPageService().edit(widget, data, errors);
        // A configuration the page service rejects fails the test here rather than surfacing later
        // as a plug-in error.
        assertTrue(errors.isEmpty());
        // A one-attribute content type gives the widget a real attribute definition named a to
        // attach its settings to.
        AttributeDefinitionData add = new ContentTypeData(XMLUtils.parse("<type name='T'><relation name='r'>"
                + "<attribute name='a' widget='WCMTextWidget'/></relation></type>", false).getDocumentElement()).getAttributeDefinition("a");
        // The definition must carry the edited widget XML before the transforming widget is
        // created, or it would be built without the plug-in settings.
        add.setWidgetData(widget.toXML());
        WCMBaseTransformingWidget tw = (WCMBaseTransformingWidget) widget.getTransformingWidget(add);
        tw.initialize(request);
        return tw;
    }

    /** Saves the posted value (cmd doOK) through the widget's submit listeners; returns what is put on the item. */
    private static Object submit(WCMBaseTransformingWidget tw, String value) throws Exception {
        MockHttpServletRequest post = new MockHttpServletRequest();
        post.addParameter(tw.getFormName(), value);
        post.addParameter("cmd", "doOK");
        // A one-element array lets the anonymous item record the value while the local itself
        // stays final; it stays null if no listener sets a value.
        final Object[] saved = new Object[1];
        IAttributedObject item = new IAttributedObject() {
            public AttributeData[] getAttributes() { return null; }
            public AttributeData getAttribute(String name) { return null; }
            public void setAttribute(AttributeData data) { }
            public Object getAttributeValue(String name) { return saved[0]; }
            public void setAttributeValue(String name, Object v) { saved[0] = v; }
        };
        // Anything a listener throws, such as ValidationException, reaches the caller, which the
        // failure tests rely on.
        tw.fireSubmitEvent(new WidgetSubmitEvent(tw, post, item, item, null));
        return saved[0];
    }

    @Test
    public void validationFailureMessageComesFromTheBundle() throws Exception {
        // JC validation names the validator class; MSBNDL makes the failure message expression a
        // bundle key.
        WCMBaseTransformingWidget tw = text("_ValidationType", "JC", "_ValidationExpr", EmailAddressValidationImpl.class.getName(),
                "_ValidationMode", "SERVER", "_FailureMessageType", "MSBNDL", "_FailureMessageExpr", "INVALID_EMAIL_MSG");
        assertEquals("jane@example.com", submit(tw, "jane@example.com"));
        try {
            submit(tw, "jane");
            fail();
        } catch (ValidationException e) {
            // The bundle text is prefixed with "Validation failed: " in the exception message.
            assertEquals("Validation failed: Enter a valid e-mail address, such as name@example.com.", e.getMessage());
        }
        WCMTextWidget widget = new WCMTextWidget();
        ActionErrors errors = new ActionErrors();
        HashMap<String, String> form = new HashMap<String, String>();
        // A bundle key missing from the bundle is caught when the configuration is saved,
        // producing exactly one form error.
        form.put("_ValidationType", "NN");
        form.put("_FailureMessageType", "MSBNDL");
        form.put("_FailureMessageExpr", "NO_SUCH_KEY");
        widget.getWidgetPageService().edit(widget, form, errors);
        assertEquals(1, errors.size());
    }

    @Test
    public void regularExpressionIsMatchedAsTyped() throws Exception {
        // The pattern is expected to be used as typed, with no escaping of its characters.
        WCMBaseTransformingWidget tw = text("_ValidationType", "RE", "_ValidationExpr", "[^<>]+@[^<>]+", "_ValidationMode", "SERVER",
                "_FailureMessageType", "STR", "_FailureMessageExpr", "Not an address");
        assertEquals("nina@example.org", submit(tw, "nina@example.org"));
    }

    @Test
    public void serverValidationOfEachType() throws Exception {
        // A date 18000 days after the epoch, so it is later than new Date(0) and the LT row below
        // holds.
        Date day = new Date(86400000L * 18000);
        // Formatted with the request's locale, the same format the DATE and DATETIME checks parse.
        String dayText = DateSelectorUtil.getDateFormat(VgnLocale.getLocale(request)).format(day);
        // The third column is only read by BTWN as its upper bound; the rows pass numbers, strings
        // and dates to show comparison works on each.
        Object[][] cases = { // type, expression, upper bound, value, valid
            { "EQ", "5", null, 5, true }, { "NE", "5", null, 5, false }, { "LT", "5", null, 4, true },
            { "LTE", "5", null, 6, false }, { "GT", "b", null, "c", true }, { "GTE", "b", null, "a", false },
            { "LT", dayText, null, new Date(0), true }, { "NN", null, null, "", false },
            { "IN", "a,b", null, "b", true }, { "IN", "1,2", null, 3, false },
            { "BTWN", "1", "9", 1, true }, { "BTWN", "1", "9", 10, false },
            { "DT", "INT", null, "1x", false }, { "DT", "DEC", null, "1.5", true }, { "DT", "TIME", null, "13:45", true },
            { "DT", "DATE", null, "soon", false }, { "DT", "DATE", null, dayText + "x", false },
            { "DT", "TIME", null, "13:45x", false }, { "DT", "DATETIME", null, dayText + " 13:45", true },
            { "DT", "DATETIME", null, dayText + " 99:99", false }, { "RE", "[0-9]+", null, "12a", false },
            { "JSSTR", "return value == &#39;ok&#39;;", null, "ok", true },
            { "JSURL", "/com/garderen/wcm/sample/js/validate.js", null, "ab", false },
        };
        for (Object[] c : cases) {
            // A bare base widget is configured through its setters, bypassing the page service, so
            // only ValidationOnServer's handling of each type is tested.
            WCMBaseWidget widget = new WCMBaseWidget();
            widget.setValidationType((String) c[0]);
            widget.setValidationExpr((String) c[1]);
            widget.setValidationExprOther((String) c[2]);
            Map<String, Object> context = new HashMap<String, Object>();
            context.put("CONTEXT_WIDGET", widget);
            context.put("CONTEXT_REQUEST", request);
            // The row's contents form the assertion message so a failure names the case.
            assertEquals(Arrays.toString(c), c[4], new ValidationOnServer().isValid(c[3], context));
        }
        // Validator classes can also be called on their own with a null context.
        assertTrue(new EmailAddressValidationImpl().isValid("a@b.c", null));
        assertFalse(new EmailAddressValidationImpl().isValid("a.b@c", null));
        assertFalse(new AlwaysFalseValidationImpl().isValid("a@b.c", null));
    }

    @Test
    public void defaultValueOfEachKind() throws Exception {
        String pkg = "com.garderen.wcm.widgets.base.defaultvalue.";
        // The JSURL and JSSTR rows expect the script's placeholder to resolve to the current
        // user's name.
        String[][] cases = { // type, expression, default value
            { "CN", "Tom & Jerry", "Tom & Jerry" }, { "JSSTR", "return 'by ${system.userId}';", "by admin" },
            { "JSURL", "/com/garderen/wcm/sample/js/default.js", "Draft by admin, " },
            { "JC", pkg + "DefaultValueSystemTime", " " }, { "JC", pkg + "CurrentUserDefaultValueImpl", "admin" },
            { "JC", pkg + "LocaleDefaultValueImpl", request.getLocale().toString() },
            { "JC", pkg + "DefaultValueSampleJavaClassImpl", "Java Class Default Value" },
        };
        for (String[] c : cases) {
            String xml = text("_DefaultValueType", c[0], "_DefaultValueExpr", c[1]).getData();
            // The quoted expected text must appear in the defaultValue CDATA before any closing
            // bracket; \Q...\E keeps characters such as & literal.
            assertTrue(xml, xml.matches("(?s).*<defaultValue><!\\[CDATA\\[[^]]*\\Q" + c[2] + "\\E.*"));
        }
    }

    @Test
    public void transformsChangeTheSavedValue() throws Exception {
        String pkg = "com.garderen.wcm.widgets.base.transform.";
        // Transforms run during submit, so the stored value differs from the posted one.
        assertEquals("mixed", submit(text("_TransformType", "JC", "_TransformClass", pkg + "ToLowerTransformImpl"), "MiXed"));
        assertEquals("the cat \u00a9 and", submit(text("_TransformType", "JC", "_TransformClass", pkg + "AutoCorrectTransformImpl"),
                "teh   cat (c) adn"));
    }

    @Test
    public void referenceDataOfEachSource() throws Exception {
        // Repository.get() runs before the H2 data source is pointed at Repository.JDBC_URL.
        Repository.get();
        JdbcDataSource ds = new JdbcDataSource();
        ds.setURL(Repository.JDBC_URL);
        ds.setUser("sa");
        // Activates a mock JNDI context and binds the data source under the name the SQL row's
        // properties look up.
        SimpleNamingContextBuilder.emptyActivatedContextBuilder().bind("java:comp/env/jdbc/vcm", ds);
        String pkg = "com.garderen.wcm.widgets.base.referencedata.";
        // An empty last column means no option is required to be absent.
        String[][] cases = { // type, class or script, misc value, an option, an option left out
            { "JC", pkg + "LocalesReferenceDataImpl", "", "<value><![CDATA[fr_FR]]></value>", "" },
            { "JC", pkg + "UsersReferenceDataImpl", "<properties><ldap><user>e*</user></ldap></properties>",
                "<name><![CDATA[Editor, Emma]]>", "alan" },
            { "JC", pkg + "GroupsReferenceDataImpl", "", "editors", "" },
            { "JC", pkg + "RolesReferenceDataImpl", "", "Approver", "" },
            { "JC", pkg + "SQLReferenceDataImpl", "<properties><sql><datasource>java:comp/env/jdbc/vcm</datasource>"
                + "<select>select ID, NAME from VGN_TAXONOMY_CATEGORY where PARENT_ID is not null</select></sql></properties>",
                "<name><![CDATA[Football]]>", "Topics" },
            { "JC", pkg + "ProjectContentReferenceDataImpl", "<properties><query><projectPath>/Content/News</projectPath></query></properties>",
                "Cup final won", "logo" },
            { "JS", "return '<selection><option><value>1</value><name>One</name></option></selection>';", "", "<name>One</name>", "" },
        };
        for (String[] c : cases) {
            String xml = text("_referenceType", c[0], "_referenceClass", c[1], "_miscValue", c[2]).getReferenceXml().toString();
            assertTrue(xml, xml.startsWith("<referenceData><selection>") && xml.contains(c[3]));
            // The excluded value shows the misc-value filter or query actually narrowed the
            // options.
            assertTrue(xml, c[4].length() == 0 || !xml.contains(c[4]));
        }
    }

    @Test
    public void authorisedModeFromTheGroupLists() throws Exception {
        // The rows expect listing in the read-write groups to outrank the read-only list, a user
        // in neither list to get RW, and AllUsers in the hidden list to hide the field.
        String[][] cases = { // RW, RO and hidden groups, mode of the current user (admin, in administrators)
            { "editors", "administrators", "", "RO" }, { "administrators", "administrators", "", "RW" },
            { "", "guests", "AllUsers", "HIDDEN" }, { "editors", "guests", "", "RW" },
        };
        for (String[] c : cases) {
            assertEquals(c[3], text("_AuthGroupsRW", c[0], "_AuthGroupsRO", c[1], "_AuthGroupsHidden", c[2]).getAuthorizedModeValue());
        }
    }

    @Test
    public void stringLoadersSubstituteAndLoad() throws Exception {
        Map<String, Object> context = new HashMap<String, Object>();
        context.put("CONTEXT_REQUEST", request);
        // Placeholders resolve from the system user and the request in the context.
        String in = "${system.userId} ${request.locale}", out = "admin " + request.getLocale();
        assertEquals(out, new SourceStringLoader().getString(in, context));
        assertTrue(new SourceStringLoader().getString("uri://com/garderen/wcm/sample/js/validate.js", context).contains("return value"));
        assertEquals("uri://x " + out, new SubstitutingStringLoader().getString("uri://x " + in, context));
        // The default loader returns its input unchanged.
        assertEquals(in, new DefaultStringLoader().getString(in, context));
    }

    @Test
    public void presentationOverrides() throws Exception {
        String html = text("_OverrideType", "XSL", "_OverridePath", "/com/garderen/wcm/sample/xsl/boxed-text.xsl").getBodyHtml(Locale.ENGLISH);
        assertTrue(html, html.contains("class=\"sample-override\""));
        // Without a JSP page context the JSP override renders a placeholder message instead of the
        // page.
        assertEquals("[No page context to include the override JSP with.]",
                text("_OverrideType", "JSP", "_OverridePath", "/vgn-wcm-up/secure/widgets/sample/override.jsp").getBodyHtml(Locale.ENGLISH));
    }

    @Test
    public void inspectorPlugIns() throws Exception {
        String pkg = "com.garderen.wcm.widgets.base.";
        // All four inspector plug-ins are configured together, so default value, reference data,
        // transform and validation are checked on one widget.
        WCMBaseTransformingWidget tw = text("_DefaultValueType", "JC", "_DefaultValueExpr", pkg + "defaultvalue.InspectorDefaultValueImpl",
                "_referenceType", "JC", "_referenceClass", pkg + "referencedata.InspectorRefDataImpl",
                "_TransformType", "JC", "_TransformClass", pkg + "transform.InspectorTransformImpl",
                "_ValidationType", "JC", "_ValidationExpr", pkg + "validation.InspectorValidationImpl",
                "_ValidationMode", "SERVER", "_FailureMessageType", "STR", "_FailureMessageExpr", "Not true");
        assertTrue(tw.getData().contains("<defaultValue><![CDATA[aValue]]></defaultValue><referenceData><selection><option>"
                + "<value><![CDATA[aValue]]></value><name><![CDATA[aName]]></name>"));
        // The inspector validator accepts "true" and the transform leaves it as posted; "no" fails
        // with the STR message.
        assertEquals("true", submit(tw, "true"));
        try {
            submit(tw, "no");
            fail();
        } catch (ValidationException e) {
            assertEquals("Validation failed: Not true", e.getMessage());
        }
    }

    @Test
    public void factoriesRejectAClassOfTheWrongKind() throws Exception {
        // StringBuilder loads as a class but implements none of the plug-in interfaces.
        String wrong = "java.lang.StringBuilder";
        // A slot stays null if its factory does not throw ApplicationException, which the loop
        // then reports as a failure.
        String[] messages = new String[6];
        try { ReferenceValueFactory.getReferenceDataInstance(wrong); } catch (ApplicationException e) { messages[0] = e.getMessage(); }
        try { DefaultValueFactory.getDefaultableInstance(wrong); } catch (ApplicationException e) { messages[1] = e.getMessage(); }
        try { TransformFactory.getTransformableInstance(null, wrong); } catch (ApplicationException e) { messages[2] = e.getMessage(); }
        try { ValidationFactory.getValidatableInstance(wrong); } catch (ApplicationException e) { messages[3] = e.getMessage(); }
        try { StringLoaderFactory.getStringLoaderInstance(wrong); } catch (ApplicationException e) { messages[4] = e.getMessage(); }
        try { AuthorizableFactory.getAuthorizableImpl(null, wrong); } catch (ApplicationException e) { messages[5] = e.getMessage(); }
        for (String m : messages) {
            assertTrue(m, m != null && m.contains(wrong));
        }
    }
}
