/*
 * Helpers that let a JSP build content-type selection markup. getContentTypeID returns the system
 * content-type root project id. addtoOption turns one content type id into an HTML option element
 * while recording the id in a caller's comma-separated buffer. escapeHtml encodes both the option
 * value and its label so neither can break out of the attribute or the element.
 */
package com.garderen.wcm.widgets.util;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.util.ContentTypeUtils;

public class JSPUtils {
    private static ContextLogger logger = ContextLogger.getLogger(JSPUtils.class.getName());

    public JSPUtils() {
    }

    public static String getContentTypeID() {
        String id = null;
        try {
            id = ContentTypeUtils.getSystemContentTypeRootProjectId();
        } catch (ApplicationException ex) {
            // On failure the error is logged and null is returned, so callers must handle a
            // missing id.
            logger.error(ex.getMessage(), ex);
        }
        return id;
    }

    public static String addtoOption(String contentTypeId,
            StringBuffer contentTypeIdsBuffer) {

        StringBuffer sb = new StringBuffer();
        // A null buffer is replaced by a local one the caller never sees, so ids are only
        // collected when a buffer is passed in.
        if (contentTypeIdsBuffer == null) {
            contentTypeIdsBuffer = new StringBuffer();
        }
        ContentType ct;
        String name = "";
        try {
            ct = (ContentType) ContentType.findByContentManagementId(new ManagedObjectVCMRef(contentTypeId),
                    RequestParameters.getImmutableInstanceTopRelationOnly());
            // An unknown id still yields an option, with an empty label, but is not added to the
            // buffer.
            if (ct != null) {
                name = ct.getData().getDisplayName();

                // The comma goes before each id after the first; for example, buffer "a" plus id
                // "b" becomes "a,b".
                if (contentTypeIdsBuffer.length() > 0) {
                    contentTypeIdsBuffer.append(",");
                }

                contentTypeIdsBuffer.append(contentTypeId);

            }

            sb.append("<option value=\"" + escapeHtml(contentTypeId) + "\">" +
                escapeHtml(name) + "</option>");

        } catch (ApplicationException e) {
            // Lookup errors are logged and the method returns an empty string instead of an
            // option.
            logger.error(e.getMessage(), e);
        } catch (ValidationException e) {
            logger.error(e.getMessage(), e);
        }

        return sb.toString();
    }

    // Escapes text for use in HTML element content and attribute values
    private static String escapeHtml(String value) {
        // For example, Tom & "Jerry" becomes Tom &amp; &quot;Jerry&quot;, while null comes back as
        // null.
        if (value == null) {
            return null;
        }
        StringBuffer escaped = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
            case '&':
                escaped.append("&amp;");
                break;
            case '<':
                escaped.append("&lt;");
                break;
            case '>':
                escaped.append("&gt;");
                break;
            case '"':
                escaped.append("&quot;");
                break;
            case '\'':
                escaped.append("&#39;");
                break;
            default:
                escaped.append(c);
            }
        }
        return escaped.toString();
    }
}
