/*
 * Applies an edit form's submitted values to a WCMBaseWidget. After the parent service handles its
 * own fields, edit reads underscore-prefixed keys from the data map and sets the widget's
 * validation, default value, reference, markup, override, transform and authorization-group
 * properties. Bad input in one field is reported by appending a localized message to the
 * ActionErrors, and the remaining fields are still applied, so the widget can be left partly
 * updated. Only a widget of another class ends the call with an IREditException, and that happens
 * before any field is touched. Many free-text values are HTML-escaped before they are stored.
 */
package com.garderen.wcm.widgets.base;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.CtmBeansMsg;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.util.VgnLocale;
import com.garderen.wcm.common.msg.WidgetErrorMsg;
import com.garderen.wcm.util.StringUtility;
import com.garderen.wcm.util.widgets.WidgetUtils;

import java.io.Serializable;
import java.util.HashMap;

import org.apache.struts.action.ActionErrors;

public class WCMBaseWidgetPageService extends VCMWidgetPageService
        implements Serializable, WCMBaseWidgetDef {
    /**
     * The logger is static, so it is shared by all instances and is not part of the serialized
     * state.
     */
    private static ContextLogger logger = LoggingManager
            .getContextLogger(WCMBaseWidgetPageService.class);

    public WCMBaseWidgetPageService() {
        if (logger.isDebugEnabled())
            WCMBaseWidgetPageService.logger
                    .debug("WCMBaseWidgetPageService constructed");
    }

    public void edit(IVCMWidget widget, HashMap data, ActionErrors errors)
            throws IREditException {
        if (logger.isDebugEnabled()) {
            if (widget != null)
                logger.debug("edit, widget class=" + widget.getClass());
            else
                logger.debug("edit, widget class=NULL");
        }
        // The class check comes before super.edit, so a widget of the wrong type is rejected with
        // message 16, which names its class, before the parent changes anything.
        if (!(widget instanceof WCMBaseWidget)) {
            MsgObject msg = CtmBeansMsg.getMsgObject("16", widget
                    .getClass().getName());
            throw new IREditException(this, msg);
        }
        WCMBaseWidget baseWidget = (WCMBaseWidget) widget;
        // super.edit receives the same data map and the same errors list, so its messages and the
        // ones added below end up together.
        super.edit(widget, data, errors);
        // A key absent from the map gives null here; a value of another type would fail the cast
        // with a ClassCastException.
        String validationType = (String) data.get( "_ValidationType" );
        String validationExpr = (String) data.get( "_ValidationExpr" );
        String validationExprOther = (String) data
                .get("_ValidationExprOther");
        String validationMode = (String) data.get( "_ValidationMode" );
        String validationFailureType = (String) data
                .get("_FailureMessageType");
        String validationFailureExpr = (String) data
                .get("_FailureMessageExpr");
        String defaultValueType = (String) data.get( "_DefaultValueType" );
        String defaultValueExpr = (String) data.get( "_DefaultValueExpr" );
        String referenceType = (String) data.get( "_referenceType" );
        String referenceClass = (String) data.get( "_referenceClass" );
        String extraHtml = (String) data.get( "_extraHtml" );
        String onChangeFunction = (String) data.get( "_onChangeFunction" );
        String misc = (String) data.get( "_miscValue" );
        String widgetContextPath = (String) data.get( "_WidgetContextPath" );
        String overrideType = (String) data.get( "_OverrideType" );
        String overridePath = (String) data.get( "_OverridePath" );
        String transformType = (String) data.get( "_TransformType" );
        String transformClass = (String) data.get( "_TransformClass" );
        String authGroupsRW = (String) data.get( "_AuthGroupsRW" );
        String authGroupsRO = (String) data.get( "_AuthGroupsRO" );
        String authGroupsHidden = (String) data
                .get( "_AuthGroupsHidden" );
        if (logger.isDebugEnabled()) {
            logger.debug("WCMBaseWidgetPageService");
            logger.debug(" _DefaultValueType=" + defaultValueType);
            logger.debug(" _DefaultValueExpr=" + defaultValueExpr);
            logger.debug(" _OverrideType=" + overrideType);
            logger.debug(" _OverridePath=" + overridePath);
            logger.debug(" _AuthGroupsRW=" + authGroupsRW);
            logger.debug(" _AuthGroupsRO=" + authGroupsRO);
            logger.debug(" _AuthGroupsHidden=" + authGroupsHidden);
        }
        // Validation counts as chosen when a type is given and is not "NO". The type "DT" also
        // marks data-type validation, whose expression is read from a separate field.
        boolean validationTypeChosen = false;
        boolean dataTypeValidationChosen = false;
        if ((!StringUtility.isEmpty(validationType))
                && (!validationType.equals("NO"))) {
            validationTypeChosen = true;
            if (validationType.equals("DT"))
                dataTypeValidationChosen = true;
        }
        if (validationTypeChosen) {
            baseWidget.setValidationType(validationType);
            // For "BTWN" both bounds are required (message 7). When both parse as integers they
            // must satisfy min <= max: expression "10" with other "5" gives min 10 > max 5 and
            // adds message 25, while "5" and "10" pass.
            if (validationType.equals("BTWN")) {
                if ((StringUtility.isEmpty(validationExpr))
                        || StringUtility.isEmpty(validationExprOther)) {
                    WidgetUtils.addValidationError(errors, WidgetErrorMsg
                            .getMsgObject("7")
                            .localize());
                }
                int min = 0;
                int max = 0;
                // If either bound is not an integer, the NumberFormatException is caught and the
                // ordering check is skipped, with no message added here.
                try {
                    min = Integer.parseInt(validationExpr);
                    max = Integer.parseInt(validationExprOther);
                    if (min > max)
                        WidgetUtils.addValidationError(errors, WidgetErrorMsg
                                .getMsgObject("25")
                                .localize());
                } catch (NumberFormatException e) {
                }
            }
            // For "DT" the typed expression is replaced by the value of _ValidationDataType, so
            // the emptiness check below applies to that field instead.
            if (dataTypeValidationChosen) {
                validationExpr = (String) data
                        .get( "_ValidationDataType" );
            }
            // Every chosen type except "NN" needs a non-empty expression (message 8). For "NN", an
            // empty expression leaves the widget's previous expression in place.
            if (!StringUtility.isEmpty(validationExpr))
                baseWidget.setValidationExpr(StringUtility
                        .escapeHTML(validationExpr));
            else if (!validationType.equals("NN"))
                WidgetUtils.addValidationError(errors, WidgetErrorMsg
                        .getMsgObject("8")
                        .localize());
            // Unlike the main expression, the second bound, the mode and the failure type are
            // stored without HTML escaping, and each is left unchanged when empty.
            if (!StringUtility.isEmpty(validationExprOther))
                baseWidget.setValidationExprOther(validationExprOther);
            if (!StringUtility.isEmpty(validationMode))
                baseWidget.setValidationMode(validationMode);
            if (!StringUtility.isEmpty(validationFailureType))
                baseWidget.setFailureMessageType(validationFailureType);
            // A failure message is required whenever validation is chosen (message 10). The
            // escaped text is stored, but the raw text is test-resolved through
            // getValidationFailureMessage with the current locale. An ApplicationException from
            // that call becomes message 27 naming the expression, and the stored value is kept.
            if (!StringUtility.isEmpty(validationFailureExpr)) {
                baseWidget
                        .setFailureMessageExpr(StringUtility
                                .escapeHTML(validationFailureExpr));
                try {
                    WCMBaseTransformingWidget.getValidationFailureMessage(
                            validationFailureType, validationFailureExpr,
                            VgnLocale.getLocale());
                } catch (ApplicationException e) {
                    WidgetUtils.addValidationError(errors, WidgetErrorMsg
                            .getMsgObject("27",
                                    new String[] { validationFailureExpr })
                            .localize());
                }
            } else {
                WidgetUtils.addValidationError(errors, WidgetErrorMsg
                        .getMsgObject("10")
                        .localize());
            }
        } else {
            // Turning validation off resets every validation property to "NO" or an empty string,
            // so no earlier rule stays on the widget.
            baseWidget.setValidationType("NO");
            baseWidget.setValidationExpr("");
            baseWidget.setValidationMode("");
            baseWidget.setValidationExprOther("");
            baseWidget.setFailureMessageType("");
            baseWidget.setFailureMessageExpr("");
        }
        // Default value and reference follow one pattern. An empty type or "NO" resets the type to
        // "NO" and clears the expression. Any other type is stored and needs an expression, which
        // is stored escaped; without one, message 9 is added for defaults or 11 for references,
        // and the old expression stays.
        if ((StringUtility.isEmpty(defaultValueType))
                || defaultValueType.equals("NO")) {
            baseWidget.setDefaultValueType("NO");
            baseWidget.setDefaultValueExpr("");
        } else {
            baseWidget.setDefaultValueType(defaultValueType);
            if (!StringUtility.isEmpty(defaultValueExpr))
                baseWidget.setDefaultValueExpr(StringUtility
                        .escapeHTML(defaultValueExpr));
            else
                WidgetUtils.addValidationError(errors, WidgetErrorMsg
                        .getMsgObject("9")
                        .localize());
        }
        // Same pattern as the default value, with referenceClass as the required expression.
        if ((StringUtility.isEmpty(referenceType))
                || referenceType.equals("NO")) {
            baseWidget.setReferenceType("NO");
            baseWidget.setReferenceClass("");
        } else {
            baseWidget.setReferenceType(referenceType);
            if (!StringUtility.isEmpty(referenceClass))
                baseWidget.setReferenceClass(StringUtility
                        .escapeHTML(referenceClass));
            else
                WidgetUtils.addValidationError(errors, WidgetErrorMsg
                        .getMsgObject("11")
                        .localize());
        }
        // Misc value, extra HTML and onChange function are always overwritten: escaped when given,
        // otherwise cleared to an empty string.
        if (!StringUtility.isEmpty(misc))
            baseWidget.setMiscValue(StringUtility.escapeHTML(misc));
        else
            baseWidget.setMiscValue("");
       
        // The context path, in contrast, is set only when given, so an empty submission keeps the
        // previous value.
        if (!StringUtility.isEmpty(widgetContextPath))
            baseWidget.setWidgetContextPath(widgetContextPath);
       
        if (!StringUtility.isEmpty(extraHtml))
            baseWidget.setExtraHtml(StringUtility.escapeHTML(extraHtml));
        else
            baseWidget.setExtraHtml("");
       
        if (!StringUtility.isEmpty(onChangeFunction))
            baseWidget.setOnChangeFunction(StringUtility.escapeHTML(onChangeFunction));
        else
            baseWidget.setOnChangeFunction("");
       
        // A non-empty override type is stored, and its path is required unless the type is "NONE"
        // (message 24). With "NONE", the submitted path is stored even when it is empty or null.
        if (!StringUtility.isEmpty(overrideType)) {
            baseWidget.setOverrideType(overrideType);
            if ((overrideType.equals("NONE"))||(!StringUtility.isEmpty(overridePath)))
                baseWidget.setOverridePath(overridePath);
            else
                WidgetUtils.addValidationError(errors, WidgetErrorMsg
                    .getMsgObject("24")
                        .localize());
        } else {
            // No override type means "NONE" with an empty path.
            baseWidget.setOverrideType("NONE");
            baseWidget.setOverridePath("");
        }
       
        // With no transform type, or with "TRANSFORM_IMPL_NONE", that type is stored with an empty
        // class. Any other type needs a class name, which is stored escaped; otherwise message 28
        // is added.
        if ((transformType == null)|| (StringUtility.isEmpty(transformType)))
        {
            baseWidget.setTransformType("TRANSFORM_IMPL_NONE");
            baseWidget.setTransformClass("");
        }
        else if (transformType.equals("TRANSFORM_IMPL_NONE")) {
            baseWidget.setTransformType(transformType);
            baseWidget.setTransformClass("");
        } else {
            baseWidget.setTransformType(transformType);
            if (!StringUtility.isEmpty(transformClass))
                baseWidget.setTransformClass(StringUtility
                        .escapeHTML(transformClass));
            else
                WidgetUtils.addValidationError(errors, WidgetErrorMsg
                        .getMsgObject("28")
                        .localize());
        }
        // Group lists are passed through as submitted, with no emptiness check or escaping, so
        // null is passed when a key is absent.
        baseWidget.setAuthGroupsRW(authGroupsRW);
        baseWidget.setAuthGroupsRO(authGroupsRO);
        baseWidget.setAuthGroupsHidden(authGroupsHidden);
    }
}
