/*
 * Produces a selection of the sites found for the content type of a content instance that is
 * picked in another widget on the same property page. The misc value names that widget's attribute
 * between attribute tags. The matching sibling widget's value is read as a content management id
 * and the instance is loaded. Each site found for its content type then becomes an option keyed by
 * the site's id. A context without a WCMDataSelectTransformingWidget yields null; every other dead
 * end yields an empty selection.
 */
package com.garderen.wcm.widgets.common.referencedata;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.common.ref.SiteRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.Site;
import com.garderen.as.ui.cm.coe.struts.logic.WidgetManager;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.wcm.widgets.base.referencedata.IReferenceData;
import com.garderen.wcm.widgets.common.TagConstants;
import com.garderen.wcm.widgets.wcmdataselect.WCMDataSelectTransformingWidget;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.util.HtmlUtils;

public class AssociatedSiteReferenceDataImpl implements IReferenceData {

    public Object getReferenceData(final Map context) throws ApplicationException {
        String ret = null;
        // A missing or wrongly typed "CONTEXT_TRANSFORMING_WIDGET" entry makes the method return
        // null instead of a selection.
        final Object contextTW = context.get("CONTEXT_TRANSFORMING_WIDGET");
        if (contextTW != null && (contextTW instanceof WCMDataSelectTransformingWidget)) {
            final StringBuffer sb = new StringBuffer();
            sb.append(TagConstants.SELECTION_START);
            final WCMDataSelectTransformingWidget transformingWidget = (WCMDataSelectTransformingWidget) context
                    .get("CONTEXT_TRANSFORMING_WIDGET");

            final HttpServletRequest request = transformingWidget.getHttpServletRequest();

            String miscValue = transformingWidget.getBaseWidget().getMiscValue();
            if (miscValue != null) {
                // Encoded angle brackets are decoded first so that the attribute tags can be
                // located.
                miscValue = miscValue.replaceAll("&lt;", "<");
                miscValue = miscValue.replaceAll("&gt;", ">");
                final int start = miscValue.indexOf("<attribute>");
                final int end = miscValue.indexOf("</attribute>");
                // The tag must sit at index 0 with a name after it:
                // "<attribute>source</attribute>" gives end 17 and the name "source", which is
                // taken from index 11.
                if (start == 0 && end > 11) {
                    IWidget contentInstanceTransformingWidget = null;
                    final String contentInstanceAttr = miscValue.substring(11, end);
                    final PropertyPage page = PropertyUtils.getPropertyPage(request);
                    // A missing property page skips the sibling search and leaves the selection
                    // empty.
                    if (page != null) {
                        final WidgetManager widgets = (WidgetManager) page
                                .getAttribute("vignette.coe.Widgets");
                        final AttributeDefinitionData data = transformingWidget.getAttributeDefinitionData();
                        final RelationData rd = (RelationData) data.getParentData();
                        // The candidates are the widgets sharing this widget's parent relation;
                        // the first exact name match is taken.
                        final IWidget[] widgetArray = widgets.findWidgetsByRelation(rd);
                        for (int x = 0; x < widgetArray.length; x++) {
                            final IWidget currWidget = widgetArray[x];
                            final AttributeDefinitionData add = currWidget.getAttributeDefinitionData();
                            final String currName = add.getName();
                            if (currName.equals(contentInstanceAttr)) {
                                contentInstanceTransformingWidget = currWidget;
                                break;
                            }
                        }
                    }
                    if (contentInstanceTransformingWidget != null) {
                        try {
                            final String contentInstanceId = (String) contentInstanceTransformingWidget.getValue();
                            // Any value that is not a 40-character string is not looked up.
                            if (contentInstanceId != null && contentInstanceId.length() == 40) {
                                final ManagedObject mo = ManagedObject
                                        .findByContentManagementId(new ManagedObjectVCMRef(contentInstanceId));
                                if (mo != null && mo instanceof ContentInstance) {
                                    final ContentInstance ci = (ContentInstance) mo;
                                    // The object type reference of a content instance is expected
                                    // to be a ContentTypeRef, because sites are looked up by
                                    // content type.
                                    final ContentTypeRef ctRef = (ContentTypeRef) ci.getObjectTypeRef();
                                    final List siteRefList = Site.findSiteRefsByContentType(ctRef);
                                    final Iterator iter = siteRefList.iterator();
                                    while (iter.hasNext()) {
                                        final SiteRef siteRef = (SiteRef) iter.next();
                                        // Each site is loaded from its reference to obtain both
                                        // its name and its content management id.
                                        final Site site = Site.findById(siteRef);
                                        // After HtmlUtils escaping, each ampersand is escaped a
                                        // second time, so "Tom & Co" ends up as "Tom &amp;amp;
                                        // Co".
                                        String siteName = HtmlUtils.htmlEscape(site.getData().getName());
                                        siteName = siteName.replaceAll("'", "&apos;");
                                        siteName = siteName.replaceAll("&", "&amp;");
                                        sb.append(TagConstants.OPTION_START);
                                        sb.append(TagConstants.VALUE_START).append(site.getContentManagementId().getId())
                                                .append(TagConstants.VALUE_END);
                                        sb.append(TagConstants.NAME_START).append(siteName).append(TagConstants.NAME_END);
                                        sb.append(TagConstants.OPTION_END);
                                    }
                                }
                            }
                        } catch (final AuthorizationException e) {
                            // Authorization and validation failures are rethrown as an
                            // ApplicationException tied to this object.
                            throw ApplicationException.getOne(this, e);
                        } catch (final ValidationException e) {
                            throw ApplicationException.getOne(this, e);
                        }
                    }
                }
            }
            // The selection is closed even when no site was listed.
            sb.append(TagConstants.SELECTION_END);
            ret = sb.toString();
        }
        return ret;
    }
}
