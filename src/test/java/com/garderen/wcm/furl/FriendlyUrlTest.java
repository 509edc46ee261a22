/*
 * Drives the FriendlyURL type's widgets the way a form post does. Each test builds a transforming
 * widget for one attribute from the type's widget data, adds form values to a shared mock request,
 * and fires a submit event against a content item. The tests cover four cases: a URL refused when
 * another item holds it, an item link that needs a channel and copies it to the item, a second
 * link checked against its own channel, and the reference XML the widgets give the editor.
 */
package com.garderen.wcm.furl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;
import com.garderen.wcm.widgets.wcmcontentselect.WCMContentSelectWidget;
import com.garderen.wcm.widgets.wcmtext.WCMTextWidget;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** The friendly-URL plug-ins on the seeded FriendlyURL type, as the content editor runs them. */
public class FriendlyUrlTest {

    /**
     * Id of a seeded FriendlyURL item; NEWS is the id of a seeded channel.
     */
    static final String CUP_FINAL_URL = "itemfurl1000000000000000000000000000RCRD";
    static final String NEWS = "chnews000000000000000000000000000000RCRD";

    /**
     * JUnit makes a new test instance for each test, so each test starts with its own empty
     * request.
     */
    final MockHttpServletRequest request = new MockHttpServletRequest("POST", "/");
    /**
     * Looked up by name when the instance is built, so the seeded repository must hold a
     * FriendlyURL type before any test runs.
     */
    final ContentType type = ContentType.findByName("FriendlyURL");

    /**
     * Builds the transforming widget for one attribute from its definition's widget data:
     * SourceUrl gets a text widget, and every other attribute gets a content-select widget.
     */
    WCMBaseTransformingWidget widget(String attr) throws Exception {
        AttributeDefinitionData add = type.getData().getAttributeDefinition(attr);
        WCMBaseTransformingWidget tw = (WCMBaseTransformingWidget) (attr.equals("SourceUrl")
                ? new WCMTextWidget(add.getWidgetData()) : new WCMContentSelectWidget(add.getWidgetData())).getTransformingWidget(add);
        // The widget is initialized from the shared request, so the reference-data test sets the
        // page key before calling this.
        tw.initialize(request);
        return tw;
    }

    /**
     * Finds the seeded item by its content-management id.
     */
    static ContentInstance seeded() throws Exception {
        return (ContentInstance) ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(CUP_FINAL_URL));
    }

    void save(WCMBaseTransformingWidget tw, ContentInstance item) throws Exception {
        // The event carries a fresh instance of the type and the item passed in; the tests check
        // their results on that passed-in item.
        tw.fireSubmitEvent(new WidgetSubmitEvent(tw, request, type.newInstance(), item, type));
    }

    @Test
    public void aUsedUrlIsRefusedForAnotherItemOnly() throws Exception {
        request.addParameter("cmd", "doOK");
        WCMBaseTransformingWidget url = widget("SourceUrl");
        request.addParameter(url.getFormName(), "/intranet/cup-final ");
        // Saving the URL on the seeded item passes, but the same value on a new item must throw,
        // so an item may keep its own URL.
        save(url, seeded());
        try {
            save(url, type.newInstance());
            fail();
        } catch (ValidationException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("This friendly URL is already used"));
        }
    }

    @Test
    public void anItemLinkNeedsAChannelWhichIsCopiedToTheItem() throws Exception {
        request.addParameter("cmd", "doOK");
        WCMBaseTransformingWidget link = widget("ItemLink");
        // The link points to a seeded article item.
        request.addParameter(link.getFormName(), "itemarticle2000000000000000000000000RCRD");
        // formNameHidden names the link widget on the form, and Settings picks the unmanaged mode.
        request.addParameter("formNameHidden", link.getFormName());
        request.addParameter("Settings", "UnManaged");
        // A channel of -1 counts as none picked, so the first save must be refused with the
        // pick-the-channel message.
        request.addParameter("asscChannelHidden" + link.getFormName(), "-1");
        try {
            save(link, type.newInstance());
            fail();
        } catch (ValidationException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Pick the channel"));
        }
        // setParameter replaces the -1, so the second save carries a real channel.
        request.setParameter("asscChannelHidden" + link.getFormName(), NEWS);
        ContentInstance item = type.newInstance();
        save(link, item);
        // The picked channel is copied into the item's ChannelLink attribute.
        assertEquals(NEWS, item.getAttributeValue("ChannelLink"));
    }

    @Test
    public void theSecondItemLinkIsCheckedAgainstItsOwnChannelWhenItsSettingIsPosted() throws Exception {
        request.addParameter("cmd", "doOK");
        // Both widgets read the same request. The first link has channel -1 and no posted value,
        // so only the second link's own channel can let the save pass.
        WCMBaseTransformingWidget link = widget("ItemLink"), ref = widget("ItemLink_Ref");
        request.addParameter(ref.getFormName(), "itemarticle2000000000000000000000000RCRD");
        // Two values under formNameHidden list both link widgets.
        request.addParameter("formNameHidden", link.getFormName(), ref.getFormName());
        request.addParameter("asscChannelHidden" + link.getFormName(), "-1");
        request.addParameter("asscChannelHidden" + ref.getFormName(), NEWS);
        // The Managed setting is posted this time, unlike the previous test.
        request.addParameter("Settings", "Managed");
        ContentInstance item = type.newInstance();
        save(ref, item);
        // The second link's channel goes to ChannelLink_Ref, not ChannelLink.
        assertEquals(NEWS, item.getAttributeValue("ChannelLink_Ref"));
    }

    @Test
    public void referenceDataGivesTheLinkedChannelAndTheSiteNames() throws Exception {
        // The property page under key coe holds the seeded item as the content instance being
        // edited, and the pageKey parameter points to that page.
        new PropertyPage(request, "coe").setAttribute("vignette.coe.ContentInstance", seeded());
        request.addParameter("pageKey", "coe");
        // The item-link widget reports the channel of the seeded item's link, and the URL widget
        // reports the names of both sites.
        assertEquals("<referenceData><channel>chsports0000000000000000000000000000RCRD</channel></referenceData>",
                widget("ItemLink").getReferenceXml().toString());
        assertEquals("<referenceData><sites><sitename>Intranet</sitename><sitename>Extranet</sitename></sites></referenceData>",
                widget("SourceUrl").getReferenceXml().toString());
    }
}
