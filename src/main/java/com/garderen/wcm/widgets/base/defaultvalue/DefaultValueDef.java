/*
 * Defines the string constants that the default value implementations share. They come in three
 * groups: short type keys paired with localized display labels for each option, the keys under
 * which the widget and request are placed in the context map given to getDefaultValue, and
 * implementation keys. DefaultValueConstant and the two JavaScript implementations read the widget
 * under CONTEXT_WIDGET. The JavaScript ones also copy CONTEXT_REQUEST into the map they pass to
 * the string loader.
 */
package com.garderen.wcm.widgets.base.defaultvalue;

import com.garderen.wcm.common.msg.WidgetMsg;

/**
 * Interface for default value implementation options.
 *
 */
public interface DefaultValueDef {

    /**
     * Keys and values for the default value implementation.
     *
     */
    public static final String DEFAULT_TYPE_KEY_NONE = "NO";

    /**
     * Each DEFAULT_TYPE_KEY_* constant pairs with the DEFAULT_TYPE_VALUE_* label that has the same
     * suffix.
     */
    public static final String DEFAULT_TYPE_KEY_CONSTANT = "CN";

    public static final String DEFAULT_TYPE_KEY_JAVA_SCRIPT_STRING = "JSSTR";

    public static final String DEFAULT_TYPE_KEY_JAVA_SCRIPT_URL = "JSURL";

    public static final String DEFAULT_TYPE_KEY_JAVA_CLASS = "JC";

    /**
     * These labels are not compile-time constants, so each is localized once, when the interface's
     * fields are initialized, and not again per request.
     */
    public static final String DEFAULT_TYPE_VALUE_NONE = WidgetMsg.getMsgObject(WidgetMsg.OPTION_NONE).localize();

    public static final String DEFAULT_TYPE_VALUE_CONSTANT = WidgetMsg.getMsgObject(WidgetMsg.OPTION_CONSTANT)
            .localize();

    public static final String DEFAULT_TYPE_VALUE_JAVA_SCRIPT_STRING = WidgetMsg.getMsgObject(
            WidgetMsg.OPTION_JAVASCRIPT_STRING).localize();

    public static final String DEFAULT_TYPE_VALUE_JAVA_SCRIPT_URL = WidgetMsg.getMsgObject(
            WidgetMsg.OPTION_JAVASCRIPT_URL).localize();

    public static final String DEFAULT_TYPE_VALUE_JAVA_CLASS = WidgetMsg.getMsgObject(WidgetMsg.OPTION_JAVA_CLASS)
            .localize();

    /**
     * Keys used in the context parameter map for the default value impementation, e.g. in the getDefaultValue method.
     *
     */
    public static final String CONTEXT_WIDGET = "CONTEXT_WIDGET";

    /**
     * LocaleDefaultValueImpl casts this entry to HttpServletRequest and falls back to the JVM
     * default locale when it is absent.
     */
    public static final String CONTEXT_REQUEST = "CONTEXT_REQUEST";

    /**
     * Keys used as the default implementation.
     *
     */
    public static final String DEFAULT_IMPL_SYSTEM_DATE = "DEFAULT_IMPL_SYSTEM_DATE";

    public static final String DEFAULT_IMPL_CONSTANT = "DEFAULT_IMPL_CONSTANT";

    public static final String DEFAULT_IMPL_JAVA_CLASS = "DEFAULT_IMPL_JAVA_CLASS";

    public static final String DEFAULT_IMPL_JAVA_SCRIPT_STRING = "DEFAULT_IMPL_JAVA_SCRIPT_STRING";

    public static final String DEFAULT_IMPL_JAVA_SCRIPT_URL = "DEFAULT_IMPL_JAVA_SCRIPT_URL";
}
