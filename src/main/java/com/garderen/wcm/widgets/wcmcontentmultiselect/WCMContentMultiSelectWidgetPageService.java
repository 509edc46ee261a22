/*
 * Applies a submitted configuration form to a WCMContentMultiSelectWidget. editBasedOnRequest
 * flattens the request parameters into a map and passes it to edit. edit rejects other widget
 * types, runs the base edit, and then copies or validates each setting in turn. Problems with
 * idType, subTableColumn, the list sizes or a manual sort without an ordering column are added to
 * errors rather than thrown. As a result, the settings processed before and after a failing one
 * are still written to the widget.
 */
package com.garderen.wcm.widgets.wcmcontentmultiselect;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.CtmBeansMsg;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.common.msg.WidgetErrorMsg;
import com.garderen.wcm.util.StringUtility;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.wcm.widgets.base.WCMBaseWidgetPageService;

import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

public class WCMContentMultiSelectWidgetPageService extends WCMBaseWidgetPageService
{
  private static ContextLogger logger = LoggingManager.getContextLogger(WCMContentMultiSelectWidgetPageService.class
    .getName());

  public void edit(IVCMWidget widget, HashMap data, ActionErrors errors)
    throws IREditException
  {
    if (logger.isDebugEnabled())
    {
      logger.debug("WCMContentSelectWisdgetPageService::edit()");
    }

    // Any other widget type aborts the edit with an IREditException whose message carries the
    // actual class name.
    if (!(widget instanceof WCMContentMultiSelectWidget))
    {
      MsgObject msg = CtmBeansMsg.getMsgObject("16", widget
        .getClass().getName());

      throw new IREditException(this, msg);
    }

    WCMContentMultiSelectWidget contentSelectWidget = (WCMContentMultiSelectWidget)widget;
    super.edit(contentSelectWidget, data, errors);

    String overrideType = (String)data.get("_OverrideType");
    String contextpath = (String)data.get("_WidgetContextPath");

    // When no override is given, or it is "NONE", rendering is pointed at the multi-select JSP
    // under the widget context path.
    if ((StringUtility.isEmpty(overrideType)) || 
      ("NONE".equalsIgnoreCase(overrideType)))
    {
      contentSelectWidget.setOverrideType("JSP");
      contentSelectWidget.setOverridePath(contextpath + 
        "/secure/widgets/wcmcontentmultiselect/wcmcontentmultiselectrender.jsp");
    }

    // objectType is expected as a String array, which is how editBasedOnRequest stores it; the
    // other keys are cast to single strings.
    String[] objectType = (String[])data.get("objectType");
    String allowCreate = (String)data.get("allowCreation");
    String defProject = (String)data.get("defaultProject");
    String defProjectSelectionType = (String)data.get("defaultProjectSelectionType");
    String defProjectSelectionClass = (String)data.get("defaultProjectSelectionClass");
    String isManagedRef = (String)data.get("managedRef");
    String idType = (String)data.get("idType");
    String dataSetType = (String)data.get("dataSetType");
    String subTableColumn = (String)data.get("subTableColumn");
    String reqReference = (String)data.get("_Reference");
    String selectionListWidth = (String)data.get("selectionListWidth");
    String selectionListLength = (String)data.get("selectionListLength");
    String orderingColumn = (String)data.get("orderingColumn");
    String sortType = (String)data.get("sortType");

    if (logger.isDebugEnabled()) {
      logger.debug(" contentMultiSelectWidget config variable values ");
      logger.debug(" objectType " + objectType);
      logger.debug(" allowCreate " + allowCreate);
      logger.debug(" defProject " + defProject);
      logger.debug(" isManagedRef " + isManagedRef);
      logger.debug(" idType " + idType);
      logger.debug(" dataSetType " + dataSetType);
      logger.debug(" subTableColumn " + subTableColumn);
      logger.debug(" selectionListWidth " + selectionListWidth);
      logger.debug(" selectionListLength " + selectionListLength);
      logger.debug(" orderingColumn " + orderingColumn);
      logger.debug(" sortType " + sortType);
    }

    // Joins the selected types with commas, so {"A","B"} is stored as "A,B".
    if (!(StringUtility.isEmpty(objectType))) {
      StringBuffer objectTypes = new StringBuffer();
      for (int i = 0; i < objectType.length; ++i) {
        if (i > 0) {
          objectTypes.append(",");
        }
        objectTypes.append(objectType[i]);
      }
      contentSelectWidget.setObjectType(objectTypes.toString());
    }

    // This is checkbox handling: only "on" stores "true", and any other value or an absent
    // parameter stores "false".
    if (!(StringUtility.isEmpty(allowCreate))) {
      if (allowCreate.equals("on"))
        contentSelectWidget.setAllowCreation("true");
      else
        contentSelectWidget.setAllowCreation("false");
    }
    else {
      contentSelectWidget.setAllowCreation("false");
    }

    // The default project is kept only when the selection type is "4"; in every other case it is
    // cleared to an empty string.
    if ((!(StringUtility.isEmpty(defProject))) && (
      ("4".equals(defProjectSelectionType)))) {
      contentSelectWidget.setDefaultProject(defProject);
    }
    else contentSelectWidget.setDefaultProject("");

    // An empty selection type or class leaves the widget's current value in place.
    if (!(StringUtility.isEmpty(defProjectSelectionType))) {
      contentSelectWidget.setDefaultProjectSelectionType(defProjectSelectionType);
    }

    if (!(StringUtility.isEmpty(defProjectSelectionClass))) {
      contentSelectWidget.setDefaultProjectSelectionClass(defProjectSelectionClass);
    }

    // idType is required: when it is missing, a validation error is added and the previous value
    // stays.
    if (!(StringUtility.isEmpty(idType)))
      contentSelectWidget.setIdType(idType);
    else {
      WidgetUtils.addValidationError(errors, 
        WidgetErrorMsg.getMsgObject("18")
        .localize());
    }

    // subTableColumn is required in the same way as idType.
    if (!(StringUtility.isEmpty(subTableColumn)))
      contentSelectWidget.setSubTableColumn(subTableColumn);
    else {
      WidgetUtils.addValidationError(errors, 
        WidgetErrorMsg.getMsgObject("19")
        .localize());
    }

    // A blank width clears the setting. A non-blank width must parse with Integer.valueOf, which
    // does not trim: "200" is stored, while " 200" or "20px" adds an error and keeps the old
    // value.
    if ((selectionListWidth == null) || 
      (selectionListWidth.trim().length() < 1)) {
      contentSelectWidget.setSelectionListWidth("");
    } else try {
        Integer.valueOf(selectionListWidth);
        contentSelectWidget.setSelectionListWidth(selectionListWidth);
      } catch (NumberFormatException sizeEx) {
        MsgObject mo1 = CtmBeansMsg.getMsgObject("12");

        MsgObject mo2 = CtmBeansMsg.getMsgObject("11", mo1.localize());

        errors.add("com.garderen.as.client.exception.ValidationException", 
          new VgnActionError(mo2));
      }

    // The list length is validated the same way as the width, with its own field label in the
    // error message.
    if ((selectionListLength == null) || 
      (selectionListLength.trim().length() < 1)) {
      contentSelectWidget.setSelectionListLength("");
    } else try {
        Integer.valueOf(selectionListLength);
        contentSelectWidget.setSelectionListLength(selectionListLength);
      } catch (NumberFormatException lengthEx) {
        MsgObject mo1 = CtmBeansMsg.getMsgObject("13");

        MsgObject mo2 = CtmBeansMsg.getMsgObject("11", mo1.localize());

        errors.add("com.garderen.as.client.exception.ValidationException", 
          new VgnActionError(mo2));
      }

    // With sort type "none", the ordering column is cleared. With "manual", a non-empty
    // orderingColumn is required. Any other value, including null, orders by subTableColumn.
    if ("none".equals(sortType)) {
      contentSelectWidget.setOrderingColumn("");
    }
    else if ("manual".equals(sortType)) {
      if (!(StringUtility.isEmpty(orderingColumn)))
        contentSelectWidget.setOrderingColumn(orderingColumn);
      else {
        WidgetUtils.addValidationError(errors, 
          WidgetErrorMsg.getMsgObject("22")
          .localize());
      }
    }
    else {
      contentSelectWidget.setOrderingColumn(subTableColumn);
    }

    // sortType is stored only when non-empty. A missing sortType therefore still resets the
    // ordering column to subTableColumn above, while the previous sort type is kept.
    if (!(StringUtility.isEmpty(sortType))) {
      contentSelectWidget.setSortType(sortType);
    }

    // The reference is updated only when the _Reference key is present.
    if (reqReference != null)
      contentSelectWidget.setReference(reqReference);
  }

  public void editBasedOnRequest(IVCMWidget widget, HttpServletRequest request, ActionErrors errors)
    throws IREditException
  {
    if (logger.isDebugEnabled())
    {
      logger.debug("WCMContentSelectWisdgetPageService::editBasedOnRequest()");
    }

    HashMap requestMap = new HashMap();

    String propertyName = "";
    Enumeration propertyNames = request.getParameterNames();

    while (propertyNames.hasMoreElements()) {
      propertyName = (String)propertyNames.nextElement();
      // objectType is multi-valued; every other parameter is kept as a single string
      if (propertyName.equals("objectType")) {
        requestMap.put(propertyName, 
          request.getParameterValues(propertyName));
      } else {
        // getParameter yields only the first value of a multi-valued parameter.
        requestMap.put(propertyName, request.getParameter(propertyName));
      }

    }

    // Both entry points share one path, so request-based edits receive the same validation as
    // map-based ones.
    edit(widget, requestMap, errors);
  }
}
