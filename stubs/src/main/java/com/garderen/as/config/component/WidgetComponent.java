/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.config.component;

/** A custom widget registered with the console, by class name. */
public class WidgetComponent {
    private final String className;

    public WidgetComponent(String qualifiedName) {
        className = qualifiedName;
    }

    public String getPackageName() {
        return className.substring(0, className.lastIndexOf('.'));
    }

    public String getClassName() {
        return className.substring(className.lastIndexOf('.') + 1);
    }
}
