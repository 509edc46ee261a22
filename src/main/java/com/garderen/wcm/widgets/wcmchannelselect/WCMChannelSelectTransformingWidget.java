package com.garderen.wcm.widgets.wcmchannelselect;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.Site;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.common.msg.WidgetMsg;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

/**
 * Manages all the input coming from the UI and displaying data on the UI
 * 
 * 
 */
public class WCMChannelSelectTransformingWidget extends WCMBaseTransformingWidget implements
        Serializable {

    /**
     * Constant for logging
     */
    private static ContextLogger logger = LoggingManager
            .getContextLogger(WCMChannelSelectTransformingWidget.class.getName());

    /**
     * UI Labels Constants
     */
    private static final String LBL_BROWSE = "lblBrowse";

    private static final String LBL_CLEAR = "lblClear";

    private static final String LBL_PREVIEW = "lblPreview";

    protected WCMChannelSelectWidget channelSelectWidget;

    /**
     * Constructor to start tasks specified by super class
     * 
     * @param data The attribute definition data of this attribute
     */
    public WCMChannelSelectTransformingWidget(AttributeDefinitionData data) {
        super(data);
    }

    /**
     * setChannelSelectWidget(WCMChannelSelectWidget w)
     * 
     * @param w The channel select widget
     */
    public void setChannelSelectWidget(WCMChannelSelectWidget w) {
        channelSelectWidget = w;
    }

    /**
     * @return The channel select widget we have
     */
    public WCMChannelSelectWidget getChannelSelectWidget() throws ApplicationException {
        // The widget is built from the attribute's widget XML on first use and cached. Any build
        // failure is rethrown wrapped in ApplicationException.
        if (channelSelectWidget == null) {
            try {
                WCMChannelSelectWidget widget = new WCMChannelSelectWidget(_data.getWidgetData());
                setChannelSelectWidget(widget);
            } catch (Exception e) {
                if (logger.isDebugEnabled()) {
                    logger.debug(e);
                }
                throw ApplicationException.getOne(this, e);
            }
        }
        return channelSelectWidget;
    }

    /**
     * method initializeParameters sets all the parameters to be passed to the xsl
     */
    @Override
    protected void initializeParameters(Map params, boolean head, Locale locale)
            throws ValidationException, AuthorizationException, ApplicationException {

        // initialize the super class
        super.initializeParameters(params, head, locale);

        // This call comes after the superclass has filled its parameters, so these entries
        // overwrite any with the same keys.
        WCMChannelSelectWidget widget = getChannelSelectWidget();

        params.put(WCMChannelSelectWidget.PAGE_SIZE, widget.getPageSize());
        params.put(WCMChannelSelectWidget.IS_MANAGEDREF, widget.getManagedRef());

        if (logger.isDebugEnabled()) {
            logger.debug(" params passed to the xsl ");
            logger.debug(" PARAM_PAGE_SIZE " + widget.getPageSize());
            logger.debug(" PARAM_MANAGED_REF " + widget.getManagedRef());
        }

        // Store attribute-definition XML name as the xml name of the
        // form parameters for the attribute
        String attributeXMLName = _data.getName();
        if (logger.isDebugEnabled()) {
            logger.debug("WCMChannelSelectTransformingWidget:: Attribute XML Name "
                    + attributeXMLName);
        }
        // Hyphens become underscores, so "channel-ref" is stored as "channel_ref". A null or blank
        // name is stored unchanged.
        if (attributeXMLName != null && attributeXMLName.trim().length() > 0) {
            // Replace '-' with '_' in attribute xml name
            attributeXMLName = attributeXMLName.replaceAll("-", "_");
        }
        params.put("attributeName", attributeXMLName);

        if (logger.isDebugEnabled()) {
            logger.debug("WCMChannelSelectTransformingWidget:: Attribute Name is "
                    + attributeXMLName);
        }

        // Put all message constants into the parameter map
        params.put(LBL_BROWSE, WidgetMsg.getMsgObject("294")
                .localize(locale));
        params.put(LBL_CLEAR, WidgetMsg.getMsgObject("295")
                .localize(locale));
        params.put(LBL_PREVIEW, WidgetMsg.getMsgObject(WidgetMsg.LBL_PREVIEW_BUTTON).localize(
                locale));

        // get and set widget attributes
        getWidgetValues(params);

    }

    /**
     * @param params
     * @throws ApplicationException
     * @throws AuthorizationException
     * @throws ValidationException
     */
    public void getWidgetValues(Map params) throws ApplicationException, AuthorizationException,
            ValidationException {

        String widgetVal = (String) getValue();
        // The path stays "" unless the value is exactly 40 characters. An unknown channel gives
        // the marker text. A channel whose site is not found also leaves "".
        String brcrPath = "";

        // This channel select widget expects only the GUID of the channel select

        if (widgetVal != null && widgetVal.length() == 40) {
            ManagedObjectVCMRef mngVCMRef = new ManagedObjectVCMRef(widgetVal);
            Channel channel = (Channel) Channel.findByContentManagementId(mngVCMRef);
            if (channel != null) {
                // The path is the site name followed by the breadcrumb names joined with "/" and
                // no trailing slash, for example "Main/News/Local".
                Site site = Site.findById(channel.getData().getSiteRef());
                if (site != null) {
                    brcrPath = site.getName();
                    brcrPath += "/";
                    String[] channelBreadCrumb = channel.getBreadcrumbNamePath(true);

                    // A null or empty breadcrumb leaves just the site name with a trailing slash,
                    // for example "Main/".
                    for (int j = 0; channelBreadCrumb != null && j < channelBreadCrumb.length; j++) {
                        if (j == (channelBreadCrumb.length - 1)) {
                            brcrPath += channelBreadCrumb[j];
                        } else {
                            brcrPath += channelBreadCrumb[j] + "/";
                        }
                    }
                }
            } else {
                brcrPath = "*** INVALID CHANNEL ***";
            }

        }

        if (logger.isDebugEnabled()) {
            logger.debug("WCMChannelSelectTransformingWidget:: Path is " + brcrPath);
        }

        // Each double quote becomes two single quotes, so a"b is passed as a''b and the path given
        // to the XSL holds no double quotes.
        params.put(WCMChannelSelectWidget.BREAD_CRUM_PATH, brcrPath.replaceAll("\"", "\'\'"));

    }

}
