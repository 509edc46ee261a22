/*
 * Builds a selection that lists output formats, without reading the context map. When templating
 * is not installed the result is an empty selection. Otherwise a "default" option comes first,
 * followed by each format the link builder has registered. Each option uses the same string for
 * its value and its name.
 */
package com.garderen.wcm.widgets.common.referencedata;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.ui.serviceprovider.managedobject.be.BEUtils;
import com.garderen.ext.templating.link.LinkBuilder;
import com.garderen.wcm.widgets.base.referencedata.IReferenceData;
import com.garderen.wcm.widgets.common.TagConstants;

import java.util.Map;

/**
 * This class returns a string representing the available formats, with
 * "default" first, as a selection of options.
 */

public class AllFormatsReferenceDataImpl implements com.garderen.wcm.widgets.base.referencedata.IReferenceData {
    /**
     * @see com.garderen.wcm.widgets.base.referencedata.IReferenceData#getReferenceData(java.util.Map)
     */
    @Override
    public Object getReferenceData(final Map context) throws ApplicationException {
        final StringBuffer sb = new StringBuffer();
        sb.append(TagConstants.SELECTION_START);
        if (BEUtils.isTemplatingInstalled()) {
            sb.append(TagConstants.OPTION_START);
            sb.append(TagConstants.VALUE_START).append("default").append(TagConstants.VALUE_END);
            sb.append(TagConstants.NAME_START).append("default").append(TagConstants.NAME_END);
            sb.append(TagConstants.OPTION_END);
            // A null array from the registry leaves only the default option in the selection.
            final String[] formats = LinkBuilder.getRegisteredFormats();
            if (formats != null) {
                for (final String format : formats) {
                    // Because the comparison ignores case, "default" cannot appear twice:
                    // registered formats {"Default","pdf"} give the options default and then pdf.
                    if (!format.equalsIgnoreCase("default")) {
                        sb.append(TagConstants.OPTION_START);
                        sb.append(TagConstants.VALUE_START).append(format).append(TagConstants.VALUE_END);
                        sb.append(TagConstants.NAME_START).append(format).append(TagConstants.NAME_END);
                        sb.append(TagConstants.OPTION_END);
                    }
                }
            }
        }
        // The closing tag is appended on both paths, so the caller always gets a complete
        // selection element.
        sb.append(TagConstants.SELECTION_END);
        return sb.toString();
    }
}
