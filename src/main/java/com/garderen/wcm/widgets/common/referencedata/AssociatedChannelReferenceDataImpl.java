/*
 * Produces a selection of the channels associated with a content item that is chosen in another
 * widget on the same property page. This widget's misc value names that other widget's attribute
 * between attribute tags. The method finds the sibling widget, reads its value as a content
 * management id, loads the item and turns each associated channel into an option. The result is
 * null unless the context holds a WCMDataSelectTransformingWidget, and it is an empty selection
 * whenever a later step finds nothing.
 */
package com.garderen.wcm.widgets.common.referencedata;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentItem;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.common.util.ChannelUtil;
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

public class AssociatedChannelReferenceDataImpl implements IReferenceData {
    public Object getReferenceData(final Map context) throws ApplicationException {
        String ret = null;
        // A missing entry under "CONTEXT_TRANSFORMING_WIDGET", or a value of another type, gives a
        // null result rather than an empty selection.
        final Object contextTW = context.get("CONTEXT_TRANSFORMING_WIDGET");
        if (contextTW != null && (contextTW instanceof WCMDataSelectTransformingWidget)) {
            final StringBuffer sb = new StringBuffer();
            sb.append(TagConstants.SELECTION_START);
            final WCMDataSelectTransformingWidget transformingWidget = (WCMDataSelectTransformingWidget) context
                    .get("CONTEXT_TRANSFORMING_WIDGET");

            final HttpServletRequest request = transformingWidget.getHttpServletRequest();

            String miscValue = transformingWidget.getBaseWidget().getMiscValue();
            if (miscValue != null) {
                // The misc value may arrive entity-encoded, so &lt; and &gt; are turned back into
                // angle brackets before the tags are searched.
                miscValue = miscValue.replaceAll("&lt;", "<");
                miscValue = miscValue.replaceAll("&gt;", ">");
                final int start = miscValue.indexOf("<attribute>");
                final int end = miscValue.indexOf("</attribute>");
                // The attribute tag must open the string and be followed by a non-empty name.
                // "<attribute>" is 11 characters long, so "<attribute>ciRef</attribute>" gives end
                // 16 and the name "ciRef".
                if (start == 0 && end > 11) {
                    IWidget contentInstanceTransformingWidget = null;
                    final String contentInstanceAttr = miscValue.substring(11, end);
                    final PropertyPage page = PropertyUtils.getPropertyPage(request);
                    // Without a property page no sibling widget can be found, and the result stays
                    // an empty selection.
                    if (page != null) {
                        final WidgetManager widgets = (WidgetManager) page
                                .getAttribute("vignette.coe.Widgets");
                        final AttributeDefinitionData data = transformingWidget.getAttributeDefinitionData();
                        final RelationData rd = (RelationData) data.getParentData();
                        // Only widgets attached to the same parent relation as this widget's
                        // attribute definition are searched. The first one whose attribute name
                        // matches exactly is used.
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
                            // Only a value of exactly 40 characters is looked up; a null or any
                            // other length leaves the selection empty.
                            if (contentInstanceId != null && contentInstanceId.length() == 40) {
                                final ManagedObject mo = ManagedObject
                                        .findByContentManagementId(new ManagedObjectVCMRef(contentInstanceId));
                                // If the lookup finds nothing, or finds an object that is not a
                                // content item, the selection also stays empty.
                                if (mo != null && mo instanceof ContentItem) {
                                    final ContentItem ci = (ContentItem) mo;
                                    final IPagingList ipl = ci
                                            .getAssociatedChannels(RequestParameters.getImmutableInstanceTopRelationOnly());
                                    final List results = ipl.asList();
                                    final Iterator iter = results.iterator();
                                    while (iter.hasNext()) {
                                        final Channel channel = (Channel) iter.next();
                                        String channelDisplay = ChannelUtil.getReadableChannelPath(
                                                channel.getContentManagementId().getId(), 60, true);
                                        // After HtmlUtils escaping, every ampersand is escaped
                                        // again, including the ones HtmlUtils just produced, so
                                        // "A&B" becomes "A&amp;amp;B" in the name element.
                                        channelDisplay = HtmlUtils.htmlEscape(channelDisplay).replaceAll("'", "&apos;")
                                                .replaceAll("&", "&amp;");
                                        sb.append(TagConstants.OPTION_START);
                                        // The option value is the raw channel id, while the name
                                        // carries the readable path.
                                        sb.append(TagConstants.VALUE_START).append(channel.getContentManagementId().getId())
                                                .append(TagConstants.VALUE_END);
                                        sb.append(TagConstants.NAME_START).append(channelDisplay).append(TagConstants.NAME_END);
                                        sb.append(TagConstants.OPTION_END);
                                    }
                                }
                            }
                        } catch (final AuthorizationException e) {
                            // Authorization and validation failures both reach the caller wrapped
                            // as an ApplicationException.
                            throw ApplicationException.getOne(this, e);
                        } catch (final ValidationException e) {
                            throw ApplicationException.getOne(this, e);
                        }
                    }
                }
            }
            // The closing tag is added whether or not any option was found.
            sb.append(TagConstants.SELECTION_END);
            ret = sb.toString();
        }
        return ret;
    }
}
