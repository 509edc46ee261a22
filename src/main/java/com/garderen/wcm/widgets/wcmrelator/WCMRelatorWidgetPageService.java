package com.garderen.wcm.widgets.wcmrelator;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.util.StringUtility;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.wcm.widgets.base.WCMBaseWidgetPageService;
import com.garderen.wcm.widgets.translator.ITranslator;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.apache.struts.action.ActionErrors;

/**
 * The page service to handle all of HTML page-driven instructions for the widget. This
 * interface is called to interact with a webpage version of the widget.
 */
public class WCMRelatorWidgetPageService extends WCMBaseWidgetPageService
    implements WCMRelatorDef {
  private static ContextLogger logger = LoggingManager
      .getContextLogger(WCMRelatorWidgetPageService.class);

  /**
   * Edit the attribute definition from the data passed in.
   *
   * @param errors
   *          Action errors in which to collect any error messages.
   */
  public void edit(IVCMWidget widget, HashMap data, ActionErrors errors) throws IREditException {
    // Only WCMRelatorWidget instances are accepted; anything else raises IREditException before
    // any field changes.
    if (!(widget instanceof WCMRelatorWidget)) {
      MsgObject msg = WidgetUtils.getWrongWidgetMsgObject(widget, WCMRelatorWidget.class);
      throw new IREditException(this, msg);
    }

    WCMRelatorWidget relatorWidget = (WCMRelatorWidget) widget;
    super.edit(relatorWidget, data, errors);

    String overrideType = (String)data.get("_OverrideType");
    String contextpath = (String)data.get("_WidgetContextPath");

    // With no override type, or with NONE, the render JSP under the widget context path is used.
    if (StringUtility.isEmpty(overrideType) || "NONE".equalsIgnoreCase(overrideType)) {
      relatorWidget.setOverrideType("JSP");
      relatorWidget.setOverridePath(contextpath + "/secure/widgets/wcmrelator/wcmrelatorrender.jsp");
    }

    String reqReference = (String) data.get("_Reference");
    if (reqReference != null)
      relatorWidget.setReference(reqReference);

    String relWidgetType = (String) data.get("_Nested");
    String pageSize = (String) data.get("_PageSize");
    String maxEntries = (String) data.get("_MaxEntries");
    String minEntries = (String) data.get("_MinEntries");
    String viewMaxPosition = (String) data.get("_ViewMaxPosition");
    String viewColumnList = (String) data.get("_ViewColumnList");
    String viewTranslatorClass = (String) data.get("_ViewTranslatorClass");
    String viewHeight = (String) data.get("_ViewHeight");
    String viewWidthOffset = (String) data.get("_ViewWidthOffset");
    String column = (String) data.get("orderingColumn");
    String relatorcustomcif = (String) data.get("relatorCustomCif");
    
    String relatorInlineEditing = (String) data.get("_InlineEditing");
    
    String sorttype = (String) data.get("sortType");
    // Only the value nested enables nesting, with validated entry limits that default to -1 for
    // max and 0 for min. Any other value, or none, forces exactly one entry.
    if (relWidgetType == null) {
      relatorWidget.setNested(Boolean.FALSE);
      relatorWidget.setMaxEntries(new Integer(1));
      relatorWidget.setMinEntries(new Integer(1));
    } else if (relWidgetType.equals("nested")) {
      relatorWidget.setNested(Boolean.TRUE);
      maxEntries = WidgetUtils.validRelatorMaxValue(maxEntries,"-1", "Max Entries", errors);
      relatorWidget.setMaxEntries(maxEntries);
      minEntries = WidgetUtils.validPosIntegerValue(minEntries, "0", "Min Entries", errors);
      relatorWidget.setMinEntries(minEntries);
    } else {
      relatorWidget.setNested(Boolean.FALSE);
      relatorWidget.setMaxEntries(new Integer(1));
      relatorWidget.setMinEntries(new Integer(1));
    }

    // Inline editing is stored as the string true or false, and only the value inline gives true.
    if(relatorInlineEditing == null){
    	relatorWidget.setInlineEditing("false");
    } else if(relatorInlineEditing.equals("inline")){
    	relatorWidget.setInlineEditing("true");
    } else {
    	relatorWidget.setInlineEditing("false");
    }
    //default value for paging size - 0
    pageSize = WidgetUtils.validPosIntegerValue(pageSize, "0", "Page Size", errors);
    relatorWidget.setPagingSize(pageSize);

    // Get the viewMaxPosition input and set it as a parameter
    try {
      // An empty input clears the value, which then reads as 0. A non-numeric input adds an error
      // and leaves the previous value in place.
      relatorWidget.setViewMaxPosition(WidgetUtils.isEmpty(viewMaxPosition) ? null : new Integer(viewMaxPosition));
    } catch (NumberFormatException e) {
      WidgetUtils.addValidationError(errors, "View Max Position must be a number");
    }

    // Get the viewColumnList input and set it as a parameter
    // This value is string. It contains the list of Attributes to be included in
    // the relator.

    relatorWidget.setViewColumnList(viewColumnList);

    // Gets the user specified TranslatorClass parameter.
    String translator = validateTranslatorClass(viewTranslatorClass, errors);
    // An empty or rejected class name is stored as an empty string, replacing the default set by
    // the widget constructor.
    relatorWidget.setViewTranslatorClass(translator);

    // Gets the user specified Scroller parameters if there are any.
    // if height is not empty we validate everything
    if (!WidgetUtils.isEmpty(viewHeight)) {
      // The width offset is validated only when a height is given. Values under 120 and 200 pixels
      // are reported as validation errors.
      viewHeight = WidgetUtils.validPosIntegerValue(viewHeight, "120", "Scroller View Height", errors);
      if (Integer.parseInt(viewHeight) < 120) {
        WidgetUtils.addValidationError(errors, "It is not a good idea to set the height (in pixels) lower than 120");
      }
      viewWidthOffset = WidgetUtils.validPosIntegerValue(viewWidthOffset, "200", "Scroller View Width Offset", errors);
      if (Integer.parseInt(viewWidthOffset) < 200) {
        WidgetUtils.addValidationError(errors, "It is not a good idea to set the width offset (in pixels) lower than 200");
      }
    }
    

    // Get the OrderingColumn input to define which attribute is used to order
    // the "row" elements, i.e. multiple records in the displayed table
    // The value is not validated here
    relatorWidget.setOrderingColumn(column);

    // Get the SortType input to define sort type
    relatorWidget.setSortType(sorttype);

    // Get the custom CIF input and set it
    relatorWidget.setRelatorCustomCif(relatorcustomcif);
  }

  /**
   * Checks whether the object implements ITranslator.
   * @param obj
   * @return
   */
  protected boolean isValidTranslator(Object obj) {
    // A null instance throws here, and the caller's generic catch reports it.
    return ITranslator.class.isAssignableFrom(obj.getClass());
  }

  /**
   * Returns String error message.
   * @return
   */
  protected String invalidTranslatorMsg() {
    return "Implement Translator class using " + ITranslator.TRANSLATOR_CLASS;
  }

  /**
   * Validate translator Class
   * @param translatorClass - String name of Translator class.
   * @param errors - ActionErrors
   * @return
   */
  protected String validateTranslatorClass(String translatorClass, ActionErrors errors) {
    String translator = "";
    // A null or blank name returns an empty string without adding any error.
    if (translatorClass != null) {
      translatorClass = translatorClass.trim();
      if (WidgetUtils.isEmpty(translatorClass)) {
        translator = "";
      } else {
        try {
          // The class is instantiated so its type can be checked. A public static no-argument
          // getInstance is tried first, and any failure there falls back to the no-argument
          // constructor.
          Class _class = Class.forName(translatorClass);
          Object instance = null;
          try {
            Method method = _class.getMethod("getInstance", null);
            instance = method.invoke(_class, null);
          } catch (Exception e) {
            instance = _class.newInstance();
          }
          if (isValidTranslator(instance)) {
            translator = translatorClass;
          } else {
            WidgetUtils.addValidationError(errors, invalidTranslatorMsg());
          }
        } catch (ClassNotFoundException e) {
          WidgetUtils.addValidationError(errors, invalidTranslatorMsg() + "\n" + e.getMessage());
        } catch (IllegalAccessException e) {
          WidgetUtils.addValidationError(errors, invalidTranslatorMsg() + "\n" + e.getMessage());
        } catch (Exception e) {
          // Any failure to load or create the instance becomes a validation error, and the empty
          // string is returned.
          WidgetUtils.addValidationError(errors, invalidTranslatorMsg() + "\n" + e.getMessage());
        }
      }
    }
    return translator;
  }
}
