/*
 * Finds a public getter or setter for a named property by reflection, first on the widget's own
 * class. When that class lacks the method, it tries a child widget whose prefix starts the
 * property name. The result pairs the method with the widget that owns it, so invoke calls it on
 * that child and not on the top widget.
 */
package com.garderen.wcm.widgets.base;

import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Pairs a reflected Method with the widget it must be invoked on, which may be a child widget.
 */
public class WCMBaseWidgetMethod {
	private static ContextLogger log = LoggingManager.getContextLogger(WCMBaseWidgetMethod.class);
	
	private Method method;

	private WCMBaseWidget widget;

	private WCMBaseWidgetMethod(WCMBaseWidget widget, Method method) {
		this.widget = widget;
		this.method = method;
	}

	/**
	 * Example: for property "addressCity" with no setAddressCity but a child prefix "address", it
	 * looks up setCity on getChildWidget("address"). The first matching prefix wins, and null is
	 * returned when none matches. type must match the parameter types exactly.
	 */
	public static WCMBaseWidgetMethod setter(WCMBaseWidget widget, String property, Class[] type) {
		String methodName = getMethodName("set", property);
		Method method = getMethod(methodName, widget, type);
		if (method == null) {
			for (String prefix : widget.getChildWidgetPrefixes()) {
				if (property.startsWith(prefix)) {
					return setter(widget.getChildWidget(prefix), property.substring(prefix.length()), type);
				}
			}
			return null;
		}
		return new WCMBaseWidgetMethod(widget, method);
	}

	public static WCMBaseWidgetMethod getter(WCMBaseWidget widget, String property) {
		String methodName = getMethodName("get", property);
		Method method = getMethod(methodName, widget, null);
		if (method == null) {
			for (String prefix : widget.getChildWidgetPrefixes()) {
				if (property.startsWith(prefix)) {
					return getter(widget.getChildWidget(prefix), property.substring(prefix.length()));
				}
			}
			return null;
		}
		return new WCMBaseWidgetMethod(widget, method);
	}

	/**
	 * InvocationTargetException wraps whatever the widget's setter itself throws.
	 */
	public void invoke(Object arg) throws InvocationTargetException, IllegalAccessException {
		method.invoke(widget, arg);
	}

	public Object invoke() throws InvocationTargetException, IllegalAccessException {
		 return method.invoke(widget);
	}

	/**
	 * Upper-cases only the first character, so "city" becomes "setCity". property must be
	 * non-empty, including after a prefix is stripped, or substring throws.
	 */
	private static String getMethodName(String prefix, String property) {
		return prefix + property.substring(0, 1).toUpperCase() + property.substring(1);
	}

	/**
	 * Class.getMethod finds only public methods, inherited ones included. A NoSuchMethodException
	 * yields null so that callers can fall back to child prefixes.
	 */
	private static Method getMethod(String methodName, WCMBaseWidget widget, Class[] type) {
		Method method = null;
		Class widgetClass = widget.getClass();
		try {
			if (type != null) {
				method = widgetClass.getMethod(methodName, type);
				if (log.isDebugEnabled()) {
					log.debug("found method="+ methodName + " of type=" +
							type[0].getName() + " in class " + widgetClass.getName());
				}
			}
			else {
				method = widgetClass.getMethod(methodName);
				if (log.isDebugEnabled()) {
					log.debug("found method="+ methodName + " in class " + widgetClass.getName());
				}
			}
		}
		catch (NoSuchMethodException e) {
			// a missing method is not an error; null is returned
			if (log.isDebugEnabled()) {
				if (type != null) {
					log.debug("no public method="+ methodName + " of type=" +
							type[0].getName() + " in widget class " + widgetClass.getName() + ", ignoring");	
				}
				else {
					log.debug("no public method="+ methodName + " in widget class " + widgetClass.getName() + ", ignoring");				
				}
			}
		}
		return method;
	}
	
}
