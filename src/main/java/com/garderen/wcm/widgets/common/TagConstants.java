/*
 * Defines the literal tags from which the reference-data builders assemble a selection element
 * holding options, each option carrying a value and a display name.
 */
package com.garderen.wcm.widgets.common;

public final class TagConstants {
    public static final String SELECTION_START = "<selection>";
    public static final String SELECTION_END = "</selection>";
    public static final String OPTION_START = "<option>";
    public static final String OPTION_END = "</option>";
    public static final String NAME_START = "<name>";
    public static final String NAME_END = "</name>";
    public static final String VALUE_START = "<value>";
    public static final String VALUE_END = "</value>";

    private TagConstants() {
    }

}
