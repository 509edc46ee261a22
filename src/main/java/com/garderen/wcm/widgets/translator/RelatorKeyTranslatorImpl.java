/*
 * Turns a stored attribute value into a readable name for export, following the reference that the
 * attribute definition carries. translateValue chooses a lookup by reference kind: a VCM GUID
 * reference resolves to a static file name or else a content instance name, and a
 * content-type-keys reference yields "TypeName::InstanceName". An attribute with no reference
 * falls back to isValidGuid plus a generic managed object lookup. Lookup failures inside the
 * content-type branch are only logged at debug level, so callers get an empty or partial string
 * there rather than an exception. translateHeader passes the header through unchanged.
 */
package com.garderen.wcm.widgets.translator;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.DataType;
import com.garderen.as.client.common.ReferenceData;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.common.util.ContentUtil;
import com.garderen.as.ui.common.util.managedobject.ContentUtils;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.util.VCMUtils;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.wcm.widgets.wcmrelator.WCMRelatorTransformingWidget;

import java.io.Serializable;

/**
 * This is the implementation for ITranslator for wcmrelator-ui widget.
 * 
 * 
 */
public class RelatorKeyTranslatorImpl implements ITranslator, Serializable {

    /**
     * Logs under the relator transforming widget's class, so this translator's debug output
     * appears with that widget's logging.
     */
    private static ContextLogger logger = LoggingManager
            .getContextLogger(WCMRelatorTransformingWidget.class);

    /*
     * @see com.garderen.wcm.widgets.translator.ITranslator#translateValue(com.garderen.as.client.common.AttributeDefinitionData,
     * java.lang.String)
     */
    public String translateValue(AttributeDefinitionData add, String originalVal)
            throws AuthorizationException, ValidationException, ApplicationException {

        // Every branch only appends to this buffer, so a case that finds nothing, including a
        // file-path reference, returns an empty string, never null.
        StringBuffer sb = new StringBuffer();
        ReferenceData rd = null;

        rd = ContentUtil.getExistingReference(add);

        if (rd != null) {
            if (!rd.isFilePath()) {
                if (rd.isVCMGUID()) {
                    // An empty value skips both lookups and the result stays empty.
                    if (!WidgetUtils.isEmpty(originalVal)) {
                        // try a static file first, then fall back to a content instance
                        ManagedObject sf = StaticFile
                                .findByContentManagementId(new ManagedObjectVCMRef(originalVal));
                        if (sf != null) {
                            sb.append(sf.getName());
                        } else {
                            ManagedObject mo = VCMUtils.lookupContentInstance(originalVal);
                            if (!WidgetUtils.isEmpty(mo)) {
                                sb.append(mo.getName());
                            }
                        }
                    }
                } else if (rd.isContentTypeKeys()) {
                    ContentTypeRef ctr = rd.getReferencedContentType();
                    if (ctr != null) {
                        try {
                            ContentType ct = ctr.getContentType();
                            // The type name and separator are appended before the instance lookup,
                            // so for type Article the result is "Article::" plus the instance
                            // name, "Article::CI:null" when no instance is found, or just
                            // "Article::" when the value is empty.
                            sb.append(ct.getName()).append("::");
                            if (!WidgetUtils.isEmpty(originalVal)) {
                                ContentInstance ci = null;

                                try {
                                    // GUID-typed attributes pass false as the last argument to
                                    // getContentInstance; every other data type passes true.
                                    DataType dt = add.getDataType();
                                    if (dt.isGUID()) {
                                        ci = ContentUtils.getContentInstance(originalVal, ct, false);
                                    } else {
                                        ci = ContentUtils.getContentInstance(originalVal, ct, true);
                                    }
                                } catch (Exception e) {
                                    // A failed instance lookup is swallowed here, leaving ci null
                                    // so the output falls through to the CI:null marker.
                                    if (logger.isDebugEnabled()) {
                                        logger.debug(e);
                                    }
                                }

                                if (ci == null) {
                                    sb.append("CI:null");
                                } else {
                                    sb.append(ci.getName());
                                }
                            }
                        } catch (ApplicationException e) {
                            // Failures resolving the content type itself are also only logged, and
                            // whatever was already appended is still returned.
                            if (logger.isDebugEnabled()) {
                                logger.debug(e);
                            }
                        } catch (Exception e) {
                            if (logger.isDebugEnabled()) {
                                logger.debug(e);
                            }

                        }
                    }
                }
            }
        } else {
            // Without a reference definition the value is looked up only if it passes isValidGuid,
            // so text of the wrong shape never reaches the managed object lookup.
            if (isValidGuid(originalVal)) {
                ManagedObject mo = ManagedObject
                        .findByContentManagementId(new ManagedObjectVCMRef(originalVal));
                if (mo != null) {
                    sb.append(mo.getName());
                }
            }
        }

        return sb.toString();
    }

    /*
     * @see com.garderen.wcm.widgets.translator.ITranslator#translateHeader(com.garderen.as.client.common.AttributeDefinitionData,
     * java.lang.String)
     */
    public String translateHeader(AttributeDefinitionData add, String originalVal)
            throws AuthorizationException, ValidationException, ApplicationException {
        // Returns the incoming header unchanged; per the interface, a null here means the
        // definition's display name is used.
        return originalVal;
    }

    /**
     * Checks shape only, not existence: exactly 40 characters, one of two four-character type
     * codes in positions 36 to 39, letters or digits in 0-15 and 28-35, and no whitespace in
     * 16-27. A 40-character value with any other suffix fails before the other positions are read.
     */
    public static boolean isValidGuid(String guid) {
        if (guid != null && guid.length() == 40) {
            String typeCode = guid.substring(36);
            if (!typeCode.equals("RCRD") && !typeCode.equals("STFL")) {
                return false;
            }

            for (int i = 0; i < 16; i++) {
                if (!Character.isLetterOrDigit(guid.charAt(i))) {
                    return false;
                }
            }

            for (int i = 16; i < 28; i++) {
                if (Character.isWhitespace(guid.charAt(i))) {
                    return false;
                }
            }

            for (int i = 28; i < 36; i++) {
                if (!Character.isLetterOrDigit(guid.charAt(i))) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }
}
