/*
 * Builds an XML selection of format options for a wrapped file referenced by the content instance
 * being edited. An attribute name and a wrapper type are read from the base widget's misc value.
 * That attribute is read from the content instance on the current property page and its id is
 * resolved to a managed object. The object's resolver then returns format options localized to the
 * request locale, and each becomes an option element. Any missing piece along the way yields an
 * empty selection rather than an error.
 */
package com.garderen.wcm.widgets.common.referencedata;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.common.wrapper.ManagedObjectResolver;
import com.garderen.as.client.common.wrapper.WrappedFileResolver;
import com.garderen.as.client.common.wrapper.WrappedFileType;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.util.StringUtil;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;
import com.garderen.wcm.widgets.base.WCMBaseWidget;
import com.garderen.wcm.widgets.base.referencedata.IReferenceData;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.util.HtmlUtils;

public class WrappedFileFormatReferenceDataImpl implements IReferenceData
{
    public static final String ATTR_START_TAG = "<attribute>";

    public static final String ATTR_END_TAG = "</attribute>";

    public static final String WRAP_START_TAG = "<wrapperType>";

    public static final String WRAP_END_TAG = "</wrapperType>";

    /**
     * Returns the text between the first start tag and the first end tag. For
     * "&lt;attribute&gt;img&lt;/attribute&gt;" the start tag is 17 characters, so start is 0 and
     * end is 20, and the result is "img".
     */
    private String getValueFromMisc(String miscValue, String startTag, String endTag)
    {
        String ret = null;
        if (miscValue != null)
        {
            int start = miscValue.indexOf(startTag);
            int end = miscValue.indexOf(endTag);
            // The strict comparison returns null for empty content, for an end tag placed before
            // the start tag, and when either tag is absent.
            if (-1 < start && start + startTag.length() < end)
            {
                ret = miscValue.substring(start + startTag.length(), end);
            }
        }
        return ret;
    }

    public Object getReferenceData(Map context) throws ApplicationException
    {
        StringBuffer sb = new StringBuffer();
        // Opened before any checks, and closed at the end on every path that does not throw, so
        // the caller always gets a complete selection element.
        sb.append("<selection>");

        WCMBaseTransformingWidget transformingWidget = (WCMBaseTransformingWidget) context
                .get("CONTEXT_TRANSFORMING_WIDGET");
        if (transformingWidget != null)
        {
            WCMBaseWidget widget = transformingWidget.getBaseWidget();
            if (widget != null)
            {
                // get the attribute name and type of wrapper from the Misc value
                String miscValue = widget.getMiscValue();
                // The tags are HTML-escaped before searching, so the misc value must hold them in
                // escaped form; a literal "<attribute>" would not match.
                String attrName = getValueFromMisc(miscValue, HtmlUtils.htmlEscape(ATTR_START_TAG),
                        HtmlUtils.htmlEscape(ATTR_END_TAG));
                String wrapperType = getValueFromMisc(miscValue, HtmlUtils.htmlEscape(WRAP_START_TAG),
                        HtmlUtils.htmlEscape(WRAP_END_TAG));
                // Both values must be non-empty; otherwise no options are produced.
                if (!StringUtil.isEmpty(attrName) && !StringUtil.isEmpty(wrapperType))
                {
                    WrappedFileType type = WrappedFileType.getInstance(wrapperType);

                    HttpServletRequest request = (HttpServletRequest) context.get("CONTEXT_REQUEST");
                    if (request != null)
                    {
                        // The content instance is read from the property page's attributes, so
                        // without a request or page there is nothing to look up.
                        PropertyPage page = PropertyUtils.getPropertyPage(request);
                        if (page != null)
                        {
                            ContentInstance ci = (ContentInstance) page
                                    .getAttribute("vignette.coe.ContentInstance");
                            if (ci != null)
                            {
                                // get the appropriate attribute from the Content Instance
                                // to indicate the wrapped file reference.
                                String wrapperId = (String) ci.getAttributeValue(attrName);
                                // Only ids of exactly 40 characters ending in "RCRD" are resolved;
                                // any other value leaves the selection empty.
                                if (wrapperId != null && wrapperId.length() == 40 && wrapperId.endsWith("RCRD"))
                                {
                                    try
                                    {
                                        // find the managed object for the wrapper id
                                        ManagedObject mo = ManagedObject.findByContentManagementId(
                                                new ManagedObjectVCMRef(wrapperId), RequestParameters
                                                        .getImmutableInstanceFullRelation());

                                        // An id that matches no object also leaves the selection
                                        // empty.
                                        if (mo != null)
                                        {
                                            // get the managed object resolver for the managed object
                                            ManagedObjectResolver mowr = (ManagedObjectResolver) (Object) WrappedFileResolver
                                                    .getInstance(mo);

                                            // get the available options for the vignette element
                                            List<Map<String, String>> list = mowr.getLocalizedFormatOptions(
                                                    type, request.getLocale());

                                            // construct the options
                                            for (Map<String, String> map : list)
                                            {
                                                // Each option map is read by the keys "value" and
                                                // "display". A missing key is appended as the text
                                                // "null".
                                                Object value = map.get("value");
                                                Object display = map.get("display");
                                                sb.append("<option>");
                                                sb.append("<value>").append(value).append("</value>");
                                                sb.append("<name>").append(display).append("</name>");
                                                sb.append("</option>");
                                            }
                                        }
                                    }
                                    catch (ValidationException e)
                                    {
                                        // Validation and authorization failures are both rethrown
                                        // as ApplicationException, so callers deal with one
                                        // exception type and get no partial selection.
                                        throw ApplicationException.getOne(this, e);
                                    }
                                    catch (AuthorizationException e)
                                    {
                                        throw ApplicationException.getOne(this, e);
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
        // With no options this yields "<selection></selection>".
        sb.append("</selection>");
        return sb.toString();
    }
}
