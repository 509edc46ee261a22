/*
 * Copies submitted form values from a request map into an editor settings widget and records
 * missing required values in ActionErrors instead of throwing. The generic edit entry checks the
 * widget type, runs the base service, and then calls the prefixed edit, which first hands the
 * inline tags child to that child's own service. Processing always continues after a missing
 * value, so one pass can record several errors.
 */
package com.garderen.wcm.widgets.wcmeditlive;

import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.CtmBeansMsg;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.widgets.base.WCMBaseWidgetPageService;
import com.garderen.wcm.widgets.wcmtags.WCMInlineTagsWidget;
import com.garderen.wcm.widgets.wcmtags.WCMInlineTagsWidgetPageService;

import java.util.HashMap;

import org.apache.struts.action.ActionErrors;

/**
 * Applies the submitted EditLive! widget settings and validates the required ones.
 */
public class WCMEditLiveWidgetPageService extends WCMBaseWidgetPageService {
    static ContextLogger logger = LoggingManager.getContextLogger(WCMEditLiveWidgetPageService.class.getName());

    /**
     * Any other widget type is rejected with an IREditException. For a matching widget, the base
     * service edits it first, and then this class applies its own fields using the widget's own
     * prefix.
     */
    @Override
    public void edit(IVCMWidget inputWidget, HashMap data, ActionErrors errors) throws IREditException {
        if (!(inputWidget instanceof WCMEditLiveWidget)) {
            MsgObject mo = CtmBeansMsg.getMsgObject("16", inputWidget.getClass().getName());
            throw new IREditException(this, mo);
        }
        WCMEditLiveWidget eljWidget = (WCMEditLiveWidget) inputWidget;
        super.edit(eljWidget, data, errors);
        edit(eljWidget, data, errors, eljWidget.getPrefix());
    }

    /**
     * The prefix must match the one used in initWidget(String), because request keys are the
     * prefix followed by the element name. With prefix "" the width is read from "elWidth"; with
     * "p_" it is read from "p_elWidth".
     */
    public void edit(WCMEditLiveWidget eljWidget, HashMap data, ActionErrors errors, String prefix)
            throws IREditException {
        WCMInlineTagsWidget itWidget = eljWidget.getInlineTagsWidget();
        WCMInlineTagsWidgetPageService itWidgetPageService = (WCMInlineTagsWidgetPageService) itWidget
                .getWidgetPageService();
        // The child is edited under the same combined prefix that initWidget(String) gave it.
        itWidgetPageService.edit(itWidget, data, errors, prefix + itWidget.getPrefix());

        String requestWidth = (String) data.get(prefix + WCMEditLiveWidget.EL_WIDTH_ELEMENT);
        String requestHeight = (String) data.get(prefix + WCMEditLiveWidget.EL_HEIGHT_ELEMENT);
        String requestShowAsButton = (String) data.get(prefix + WCMEditLiveWidget.EL_SHOWASBUTTON_ELEMENT);
        String requestBaseURL = (String) data.get(prefix + WCMEditLiveWidget.EL_BASEURL_ELEMENT);
        String requestConfigurationFile = (String) data.get(prefix + WCMEditLiveWidget.EL_CONFIGURATION_FILE_ELEMENT);
        String requestCookie = (String) data.get(prefix + WCMEditLiveWidget.EL_COOKIE_ELEMENT);
        String requestDebugLevel = (String) data.get(prefix + WCMEditLiveWidget.EL_DEBUG_LEVEL_ELEMENT);
        String requestJREDownloadURL = (String) data.get(prefix + WCMEditLiveWidget.EL_JRE_DOWNLOAD_URL_ELEMENT);
        String requestLocalDeployment = (String) data.get(prefix + WCMEditLiveWidget.EL_LOCAL_DEPLOYMENT_ELEMENT);
        String requestLocale = (String) data.get(prefix + WCMEditLiveWidget.EL_LOCALE_ELEMENT);
        String requestMinimumJREVersion = (String) data.get(prefix + WCMEditLiveWidget.EL_MINIMUM_JRE_VERSION_ELEMENT);

        // Button mode is chosen only for the exact string "true". Null, "", or "TRUE" all fall
        // into this branch, are stored as the show-as-button value, and make both height and width
        // required.
        if (!Boolean.TRUE.toString().equals(requestShowAsButton)) {
            eljWidget.setElShowAsButton(requestShowAsButton);
            // When height is null or empty, nothing is stored and the earlier height stays in
            // place; the error is recorded and processing continues.
            if ((requestHeight != null) && !requestHeight.equals("")) {
                eljWidget.setElHeight(requestHeight);
            } else {
                MsgObject mo = CtmBeansMsg.getMsgObject("33");
                errors.add(ValidationException.class.getName(), new VgnActionError(mo));
                logger.error(mo);
            }
            if ((requestWidth != null) && !requestWidth.equals("")) {
                eljWidget.setElWidth(requestWidth);
            } else {
                // Width uses the same message as height, so if both are missing, two identical
                // errors are recorded.
                MsgObject mo = CtmBeansMsg.getMsgObject("33");
                errors.add(ValidationException.class.getName(), new VgnActionError(mo));
                logger.error(mo);
            }
        } else {
            // In button mode, height and width are cleared to "" whatever the request held.
            eljWidget.setElShowAsButton(Boolean.TRUE.toString());
            eljWidget.setElHeight("");
            eljWidget.setElWidth("");
        }

        // For optional settings, null means the key was absent and the old value is kept. An empty
        // string is stored and clears the setting.
        if (requestBaseURL != null) {
            eljWidget.setElBaseURL(requestBaseURL);
        }

        // The configuration file is the only required value outside the size check; null or ""
        // records an error and leaves the earlier value unchanged.
        if ((requestConfigurationFile != null) && !requestConfigurationFile.equals("")) {
            eljWidget.setElConfigurationFile(requestConfigurationFile);
        } else {
            MsgObject mo = CtmBeansMsg.getMsgObject("31");
            errors.add(ValidationException.class.getName(), new VgnActionError(mo));
            logger.error(mo);
        }

        // The remaining optional settings follow the same null-only rule as the base URL.
        if (requestCookie != null) {
            eljWidget.setElCookie(requestCookie);
        }

        if (requestDebugLevel != null) {
            eljWidget.setElDebugLevel(requestDebugLevel);
        }

        if (requestJREDownloadURL != null) {
            eljWidget.setElJREDownloadURL(requestJREDownloadURL);
        }

        if (requestLocalDeployment != null) {
            eljWidget.setElLocalDeployment(requestLocalDeployment);
        }

        if (requestLocale != null) {
            eljWidget.setElLocale(requestLocale);
        }

        if (requestMinimumJREVersion != null) {
            eljWidget.setElMinimumJREVersion(requestMinimumJREVersion);
        }
    }
}
