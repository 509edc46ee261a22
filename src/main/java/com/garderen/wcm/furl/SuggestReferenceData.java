package com.garderen.wcm.furl;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.Site;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.widgets.base.referencedata.IReferenceData;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class provides XML data with the names of all sites.
 */
public class SuggestReferenceData implements IReferenceData
{

    private static ContextLogger logger =
        LoggingManager.getContextLogger(SuggestReferenceData.class);

    private static String DOC_ELEMENT = "sites";

    private static String ROW_ELEMENT = "sitename";

    /**
     * This method provides the XML data listing the names of all sites.
     * 
     * @param context The container that stores a set of Strings or Objects with
     * information about the reference data request.
     * @return xmlData The xml data to be used by the widget.
     * @throws ApplicationException
     */
    public Object getReferenceData(final Map context)
        throws ApplicationException
    {
        StringBuffer xmlData = new StringBuffer();
        // Output shape: sites "A & B" and "C" give <sites><sitename>A &amp;
        // B</sitename><sitename>C</sitename></sites>. With no sites the result is <sites></sites>.
        xmlData.append("<").append(DOC_ELEMENT).append(">");
        IPagingList existingSites = Site.findAll();
        List sites = existingSites.asList();
        Iterator sitesIter = sites.iterator();
        while (sitesIter.hasNext())
        {
            Site currSite = (Site)sitesIter.next();
            String siteName = currSite.getName();
            xmlData.append("<").append(ROW_ELEMENT).append(">");
            // Site names are escaped with the same helper that ItemLinkRefData uses, in the order
            // findAll returns them.
            xmlData.append(ItemLinkRefData.escapeXml(siteName));
            xmlData.append("</").append(ROW_ELEMENT).append(">");


        }

        xmlData.append("</").append(DOC_ELEMENT).append(">");
        return xmlData.toString();
    }
}
