package com.garderen.wcm.widgets.wcmrelator;

import com.garderen.as.client.common.AppObjectId;
import com.garderen.as.client.common.ContentRelationInstance;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.ui.cm.coe.struts.logic.ObjectEditorLogic;
import com.garderen.as.ui.cm.coe.struts.logic.WidgetManager;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.as.ui.common.widgets.RelatorWidget;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;

/**
 * This class is called to handle an "Add" action from the user when he interacts with the relator widget.
 * The first steps taken in this routine involve the retrieval of:
 * The property page attributes (widget manager, content instance, content type)
 * The RelatorID, which identifies the relator instance
 * The RowKey, which indicates which relational attributed object is being populated
 * 
 * With the above in hand, a "target" attributed object is identified
 */
public class WCMRelatorAddAction implements IWCMRelatorAction
{

    private static ContextLogger log = LoggingManager.getContextLogger(WCMRelatorAddAction.class.getName());

    /**
     * do the action
     * 
     * @param request
     * @param response
     * @return "Done" on success, otherwise the error message
     */
    public String doAction(HttpServletRequest request, HttpServletResponse response)
    {
        try
        {

            // The request must carry pageKey, parentRelationAttrId, relatorId and rowKey. A
            // missing one surfaces as an exception whose message is returned below.
            String pageKey = request.getParameter("pageKey");
            PropertyPage propertyPage = PropertyUtils.getPropertyPage(request, pageKey);
            WidgetManager widgetMgr = (WidgetManager) propertyPage.getAttribute("vignette.coe.Widgets");
            
            String parentRelationAttrId = request.getParameter("parentRelationAttrId");
            ContentInstance ci = (ContentInstance) propertyPage.getAttribute("vignette.coe.ContentInstance");
            AttributedObject parentRelationAttribute = ci.getRelationInstance(new AppObjectId(parentRelationAttrId));
            
            ContentType ctype = (ContentType) propertyPage.getAttribute("vignette.coe.ContentType");

            // get the relator def
            String attrDefId = request.getParameter("relatorId");
            RelationData rdata = WCMRelatorUtil.findRelationByAttrDefId(widgetMgr, attrDefId);
            IWidget[] widgetList = ObjectEditorLogic.findWidgetsForRelation(widgetMgr, rdata);

            // Give the "target" AO a clean slate.
            AttributedObject ra = new ContentRelationInstance(new ContentTypeRef(ctype));

            // Strip the relator prefix from the row key and look up the row's AO
            String rowKey = request.getParameter("rowKey");
            String idPrefix = RelatorWidget.buildRowKeyPrefix(attrDefId);
            int prefixSize = idPrefix.length();
            // This removes the prefix by length only and does not check that rowKey starts with
            // it. With a 10-character prefix, the first 10 characters are dropped. A shorter
            // rowKey throws, and the exception is returned as text.
            rowKey = rowKey.substring(prefixSize);
            AttributedObject ao = parentRelationAttribute.getRelationInstance(new AppObjectId(rowKey));

            // Populate the contents of the form fields into the ao AO
            ObjectEditorLogic.doPopulate(widgetList, request, ctype, rdata, parentRelationAttribute, ao, new ActionErrors());

            // This runs after doPopulate, so the widgets are initialised from the fresh ra, not
            // from ao.
            ObjectEditorLogic.doInitWidgets(widgetList, request, rdata, ra, true);

            // "Done" is the success token; any other return value is an exception message.
            return "Done";

        } catch (ApplicationException e)
        {
            // Every failure is logged at debug level only, and its message becomes the response
            // text.
            log.debug(e);
            return e.getMessage();
        } catch (AuthorizationException e)
        {
            log.debug(e);
            return e.getMessage();
        } catch (ValidationException e)
        {
            log.debug(e);
            return e.getMessage();
        } catch (Throwable e)
        {
            log.debug(e);
            return e.getMessage();
        }

    }

}
