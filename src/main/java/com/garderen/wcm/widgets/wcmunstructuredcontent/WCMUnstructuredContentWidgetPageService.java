/*
 * Applies an editor form's submitted values to an unstructured content widget's settings. The
 * three-argument edit rejects any widget that is not a WCMUnstructuredContentWidget, lets the base
 * service apply the common fields, then calls the four-argument edit with the widget's own prefix.
 * That overload reads the form name, transformer, rendering mode and renderer URI under keys built
 * from the prefix plus the property constants. It overwrites a setting only when its key is
 * present, so absent keys keep the values from initWidget (empty strings, "editor" mode, the
 * default renderer URI) or from earlier edits.
 */
package com.garderen.wcm.widgets.wcmunstructuredcontent;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.CtmBeansMsg;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.widgets.base.WCMBaseWidgetPageService;

import java.util.HashMap;

import org.apache.struts.action.ActionErrors;

public class WCMUnstructuredContentWidgetPageService extends WCMBaseWidgetPageService
{
    private static ContextLogger logger = LoggingManager.getContextLogger(WCMUnstructuredContentWidgetPageService.class.getName());

    /**
     * Constructor for WCMUnstructuredContentWidgetPageService.
     */
    public WCMUnstructuredContentWidgetPageService()
    {
        super();
    }

    /**
     * @see com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService#edit(com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget,
     *      java.util.HashMap, org.apache.struts.action.ActionErrors)
     */
    public void edit(IVCMWidget widget, HashMap data, ActionErrors errors) throws IREditException
    {
        // This check keeps the cast below from throwing ClassCastException; message "16" carries
        // the offending class name.
        if (!(widget instanceof WCMUnstructuredContentWidget))
        {
            MsgObject msg = CtmBeansMsg.getMsgObject("16", widget.getClass().getName());
            throw new IREditException(this, msg);
        }

        WCMUnstructuredContentWidget ucWidget = (WCMUnstructuredContentWidget) widget;

        // Common widget fields are applied before the unstructured content specific ones.
        super.edit(ucWidget, data, errors);

        // now we also need to retrieve the info specific to unstructuredcontent
        // (form name, transformer, rendering mode, renderer URI)
        edit(ucWidget, data, errors, ucWidget.getPrefix());
    }

    /**
     * Extracts from data the information relevant to unstructuredcontent,
     * then changes the unstructuredcontent widget based on these inputs.
     */
    public void edit(WCMUnstructuredContentWidget ucWidget, HashMap data, ActionErrors errors, String prefix) throws IREditException
    {
        // get the values from the request
        String reqFormName = (String) data.get(prefix + UnstructuredContentWidgetProperties.UNSTRUCTURED_CONTENT_FORM);
        // For example, prefix "w1_" reads the key "w1_unstructuredContentTransformer"; a value
        // that is not a String makes the cast throw ClassCastException.
        String reqTransformer = (String) data.get(prefix + UnstructuredContentWidgetProperties.UNSTRUCTURED_CONTENT_TRANSFORMER);
        String reqRenderingMode = (String) data.get(prefix + UnstructuredContentWidgetProperties.RENDERING_MODE);
        String reqRendererURI = (String) data.get(prefix + UnstructuredContentWidgetProperties.RENDERER_URI);

        // debug statements
        if (logger.isDebugEnabled())
        {
            // Values are logged only at debug level, and a missing value prints as "null".
            logger.debug(prefix + UnstructuredContentWidgetProperties.UNSTRUCTURED_CONTENT_FORM + ": " + reqFormName);
            logger.debug(prefix + UnstructuredContentWidgetProperties.UNSTRUCTURED_CONTENT_TRANSFORMER + ": " + reqTransformer);
            logger.debug(prefix + UnstructuredContentWidgetProperties.RENDERING_MODE + ": " + reqRenderingMode);
            logger.debug(prefix + UnstructuredContentWidgetProperties.RENDERER_URI + ": " + reqRendererURI);
        }

        // (overwrite the default value if the request value exists)
        if (reqFormName != null)
        {
            // Null means the key was absent; an empty string is still applied and clears the
            // setting.
            ucWidget.setUnstructuredContentForm(reqFormName);
        }
        if (reqTransformer != null)
        {
            ucWidget.setUnstructuredContentTransformer(reqTransformer);
        }
        if (reqRenderingMode != null)
        {
            // The mode is stored as given and is not checked against the frame, editor or field
            // constants.
            ucWidget.setRenderingMode(reqRenderingMode);
        }
        if (reqRendererURI != null)
        {
            ucWidget.setRendererURI(reqRendererURI);
        }

    }

}
