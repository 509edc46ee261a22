package com.garderen.wcm.widgets.common.referencedata;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.common.ref.SiteRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.Site;
import com.garderen.as.ui.serviceprovider.managedobject.be.BEUtils;
import com.garderen.ext.templating.util.SysUtil;
import com.garderen.util.XMLEscapes;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.wcm.widgets.base.referencedata.IReferenceData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

/**
 * Supplies a selection of the sites in the current app instance. Each option names a site and
 * holds a templating URL to that site's home channel. The static helpers also work out which of
 * those sites a requested URL refers to.
 */
public class SiteHomeChannelReferenceDataImpl implements IReferenceData
{

    public SiteHomeChannelReferenceDataImpl()
    {
        super();
    }

    /**
     * @param context
     * @return - Object to be processed
     * @throws ApplicationException
     */
    @Override
    public Object getReferenceData(Map context) throws ApplicationException
    {
        // The result is always a well-formed selection element, and it stays empty when templating
        // is not installed.
        StringBuffer sb = new StringBuffer();

        sb.append("<selection>");

        //if templating is installed, add in templating links, otherwise
        //skip this section
        if (BEUtils.isTemplatingInstalled())
        {
            //get the current app instance name from the http request header
            HttpServletRequest request = (HttpServletRequest) context.get("CONTEXT_REQUEST");
            try
            {
                String currAppInstanceName = SysUtil.getCurrentAppInstanceFromHeader(request);
                // Options come out in the map's key order, which is site name order.
                Map<String, String> sortedMap = getHomeChannelURLMap(currAppInstanceName);

                for (String name : sortedMap.keySet())
                {
                    sb.append("<option>");
                    // Both parts are escaped because the URL value contains '&' separators.
                    sb.append("<value>").append(XMLEscapes.escapeXML(sortedMap.get(name), Character.MAX_VALUE)).append("</value>");
                    sb.append("<name>").append(XMLEscapes.escapeXML(name, Character.MAX_VALUE)).append("</name>");
                    sb.append("</option>");
                }
            }
            catch (ValidationException e)
            {
                throw ApplicationException.getOne(this, e);
            }
        }

        sb.append("</selection>");

        return sb.toString();
    }

    public static Map<String, String> getHomeChannelURLMap(String currAppInstanceName)
            throws ApplicationException, ValidationException
    {
        // Keys are site names in case-sensitive natural order. The map is empty when templating is
        // missing or when no site matches the instance.
        TreeMap<String, String> sortedMap = new TreeMap<String, String>();

        //if templating is installed, add in templating links, otherwise
        //skip this section
        if (BEUtils.isTemplatingInstalled())
        {
            try
            {
                //find ALL the site objects
                IPagingList ipl = Site.findAll(Boolean.FALSE, RequestParameters.getImmutableInstanceTopRelationOnly());

                List results = ipl.asList();
                Iterator iter = results.iterator();

                while (iter.hasNext())
                {
                    Site site = (Site) iter.next();

                    //grab the appInstance name, defaulting to "default" if it is null
                    String appInstanceName = site.getData().getAppInstanceName();
                    // A null instance name counts as "default" and is matched case-insensitively
                    // below. A null current instance name matches no site.
                    appInstanceName = (appInstanceName == null ? "default" : appInstanceName);

                    if (appInstanceName.equalsIgnoreCase(currAppInstanceName))
                    {
                        //get the home channel for the site
                        Channel homeChannel = site.getHomeChannel(RequestParameters.getImmutableInstanceTopRelationOnly());

                        //generate the URL to access the channel from an external browser
                        StringBuffer urlString = new StringBuffer();
                        // Produces "/vgn-ext-templating/v/index.jsp?vgnextoid=<channel
                        // id>&vgnextchannel=<channel id>&vgnextsite=<site id>".
                        // getQueryStringParams relies on vgnextsite being the final parameter.
                        urlString.append("/vgn-ext-templating/v/index.jsp?vgnextoid=");   //general portal link prefix
                        urlString.append(homeChannel.getContentManagementId().getId());
                        urlString.append("&vgnextchannel=");
                        urlString.append(homeChannel.getContentManagementId().getId());
                        urlString.append("&vgnextsite=");
                        urlString.append(site.getContentManagementId().getId());

                        // Sites sharing a name overwrite each other, so the last one listed is
                        // kept.
                        sortedMap.put(site.getData().getName(), urlString.toString());
                    }
                }
            }
            catch (ValidationException e)
            {
                throw ApplicationException.getOne(SiteHomeChannelReferenceDataImpl.class, e);
            }
        }

        return sortedMap;
    }

    /**
     * Returns the id of the channel's own site when that site's name is in siteNames, otherwise an
     * empty string. Names are compared exactly, so case matters.
     */
    public static String getSiteIdFromSiteSet(Channel channel, Set<String> siteNames)
            throws ApplicationException, ValidationException
    {
        String siteId = "";

        SiteRef siteRef = channel.getData().getSiteRef();
        Site site = Site.findById(siteRef);
        String siteName = site.getData().getName();
        if (siteNames.contains(siteName))
        {
            siteId = site.getContentManagementId().getId();
        }

        return siteId;
    }

    /**
     * Always returns all three keys, with an empty string for anything not found. Ids are read as
     * exactly 40 characters. A parameter at index 0 is ignored because pos must be positive.
     */
    private static Map<String, String> getQueryStringParams(String requestedUrl)
    {
        Map<String, String> ret = new HashMap<String, String>();

        String siteId = "";
        String channelId = "";
        String oid = "";

        int pos = requestedUrl.indexOf("&vgnextsite=");
        if (pos > 0)
        {
            int len = "&vgnextsite=".length();
            // The site id is kept only when exactly 40 characters follow it, that is, when it ends
            // the URL.
            if (requestedUrl.length() == pos + len + 40)
            {
                siteId = requestedUrl.substring(pos + len);
            }
            // The site part is cut off even when it was rejected. The channel check below then
            // sees vgnextchannel as the last parameter of the URL built by getHomeChannelURLMap.
            requestedUrl = requestedUrl.substring(0, pos);
        }

        pos = requestedUrl.indexOf("&vgnextchannel=");
        if (pos > 0)
        {
            int len = "&vgnextchannel=".length();
            if (requestedUrl.length() == pos + len + 40)
            {
                channelId = requestedUrl.substring(pos + len, pos + len + 40);
            }
        }

        // Requires at least 40 characters after "?vgnextoid="; anything beyond them is ignored.
        int start = requestedUrl.indexOf("?vgnextoid=");
        if (start > 0)
        {
            int len = start + "?vgnextoid=".length();
            oid = requestedUrl.substring(len, len + 40);
        }

        ret.put("vgnextoid", oid);
        ret.put("vgnextchannel", channelId);
        ret.put("vgnextsite", siteId);

        return ret;
    }

    /**
     * An explicit site id wins. Otherwise a site is derived only when an oid is present: from the
     * channel id if one is given, else from the object the oid names. Only sites whose names are
     * keys of homeChannelURLMap count, and no match leaves an empty string.
     */
    private static String getCurrentInstanceSiteId(Map<String, String> queryStringParams,
            Map<String, String> homeChannelURLMap) throws ApplicationException,
                    ValidationException, AuthorizationException
    {
        //always explicitly defined site overrides all else
        String siteId = queryStringParams.get("vgnextsite");
        String channelId = queryStringParams.get("vgnextchannel");
        String oid = queryStringParams.get("vgnextoid");

        if (!WidgetUtils.isEmpty(oid) && WidgetUtils.isEmpty(siteId))
        {
            //if no channelId was provided, work it out from the oid
            if (WidgetUtils.isEmpty(channelId))
            {
                //need to figure out base object type
                ManagedObject mo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(oid));
                if (mo != null)
                {
                    if (mo instanceof Channel)
                    {
                        //For a Channel, examine the sites in the current appInstance
                        //to find the site that the channel belongs to.  There should
                        //only be one.  If the channel doesn't belong to any, then leave
                        //siteId blank and drop out.
                        Channel channel = (Channel) mo;

                        siteId = getSiteIdFromSiteSet(channel, homeChannelURLMap.keySet());
                    }
                    else if (mo instanceof ContentInstance)
                    {
                        //For a content instance, examine the channels it is associated with
                        //in the current appInstance to find the site that the channel belongs to.
                        //There should only be one. If the content instance isn't associated with any
                        //channels that belong to a site, then leave siteId blank and drop out.
                        ContentInstance ci = (ContentInstance) mo;

                        IPagingList ipl = ci.getAssociatedChannels(RequestParameters.getImmutableInstanceTopRelationOnly());

                        List results = ipl.asList();
                        Iterator iter = results.iterator();

                        while (iter.hasNext())
                        {
                            Channel channel = (Channel) iter.next();

                            siteId = getSiteIdFromSiteSet(channel, homeChannelURLMap.keySet());

                            // The first associated channel whose site is in the current instance
                            // decides, and later channels are not examined.
                            if (siteId.length() > 0)
                            {
                                break;
                            }
                        }
                    }
                }
            }
            else
            {
                //get the channel for the channelId, then extract info from it
                ManagedObject mo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(channelId));

                // Any non-channel object leaves siteId unchanged.
                if (mo != null && mo instanceof Channel)
                {
                    Channel channel = (Channel) mo;
                    siteId = getSiteIdFromSiteSet(channel, homeChannelURLMap.keySet());
                }
            }
        }

        return siteId;
    }

    public static String getCurrentInstanceSiteId(String requestedUrl, Map<String, String> homeChannelURLMap)
            throws ApplicationException, ValidationException, AuthorizationException
    {
        Map<String, String> queryStringParams = getQueryStringParams(requestedUrl);
        return getCurrentInstanceSiteId(queryStringParams, homeChannelURLMap);
    }
}
