package com.garderen.wcm.widgets.base.defaultvalue;

import java.util.Map;

/**
 * Sample implementation returning a fixed default value from a Java class. This can be used as a guide to creating
 * your own implementation.
 *
 */
public class DefaultValueSampleJavaClassImpl  implements IDefaultable {

    /**
     * Override the base getDefaultValue method to return a sample default value from a Java class.
     *
     */
    public Object getDefaultValue(Map context) {
        // Returns the same fixed string regardless of context, so a null or empty map works.
        return "Java Class Default Value";
    }
}
