/*
 * Typed view over a HashMap that carries the context handed to transforming-widget methods. Each
 * get/set pair reads or writes one fixed key. The key constants are public, so code holding the
 * map as a plain Map can read the same entries, as AuthorizedGroups does for the transforming
 * widget. Getters return null for keys that were never set.
 */
package com.garderen.wcm.widgets.base;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * Class to contain specialized context information for the transforming widget
 * methods.
 * 
 */
public class WCMWidgetContextMap extends HashMap {
    /**
     * An entry put under one of these keys directly must have the type the matching getter casts
     * to, or that getter throws a ClassCastException.
     */
    public static final String CONTEXT_WIDGET = "CONTEXT_WIDGET";

    public static final String CONTEXT_TRANSFORMING_WIDGET = "CONTEXT_TRANSFORMING_WIDGET";

    public static final String CONTEXT_REQUEST = "CONTEXT_REQUEST";

    public static final String CONTEXT_STRING_LOADER_INSTANCE = "CONTEXT_STRING_LOADER_INSTANCE";

    public static final String CONTEXT_EXPRESSION = "CONTEXT_EXPRESSION";

    /**
     * Retrieve the current widget that is being transformed.
     * 
     * @return Widget currently being transformed.
     */
    public WCMBaseWidget getWidget() {
        return (WCMBaseWidget) get(WCMWidgetContextMap.CONTEXT_WIDGET);
    }

    /**
     * Store the current widget in anticipation of its transformation.
     * 
     * @param widget
     *            New widget to be transformed.
     */
    public void setWidget(WCMBaseWidget widget) {
        put(WCMWidgetContextMap.CONTEXT_WIDGET, widget);
    }

    public WCMBaseTransformingWidget getTransformingWidget() {
        return (WCMBaseTransformingWidget) get(WCMWidgetContextMap.CONTEXT_TRANSFORMING_WIDGET);
    }

    public void setTransformingWidget(WCMBaseTransformingWidget transformingWidget) {
        put(WCMWidgetContextMap.CONTEXT_TRANSFORMING_WIDGET, transformingWidget);
    }

    public HttpServletRequest getRequest() {
        return (HttpServletRequest) get(WCMWidgetContextMap.CONTEXT_REQUEST);
    }

    public void setRequest(HttpServletRequest request) {
        put(WCMWidgetContextMap.CONTEXT_REQUEST, request);
    }

    public String getContextExpression() {
        return (String) get(WCMWidgetContextMap.CONTEXT_EXPRESSION);
    }

    public void setContextExpression(String contextExpression) {
        put(WCMWidgetContextMap.CONTEXT_EXPRESSION, contextExpression);
    }

    /**
     * The string loader instance is kept as a String, so callers pass an identifier rather than a
     * loader object.
     */
    public String getStringLoaderInstance() {
        return (String) get(WCMWidgetContextMap.CONTEXT_STRING_LOADER_INSTANCE);
    }

    public void setStringLoaderInstance(String stringLoaderInstance) {
        put(WCMWidgetContextMap.CONTEXT_STRING_LOADER_INSTANCE, stringLoaderInstance);
    }
}
