/*
 * Constant type codes and display labels for reference-data sources, plus a key for the request
 * locale in the reference-data context.
 */
package com.garderen.wcm.widgets.base.referencedata;

public class ReferenceDef
{

    /**
     * Each two-letter key pairs with the VALUE constant of the same suffix, so JS goes with Java
     * Script.
     */
    public static final String REFERENCE_TYPE_KEY_NONE ="NO";
    public static final String REFERENCE_TYPE_KEY_JAVA_SCRIPT ="JS";
    public static final String REFERENCE_TYPE_KEY_JAVA_CLASS ="JC";
    public static final String REFERENCE_TYPE_VALUE_NONE="(None)";
    public static final String REFERENCE_TYPE_VALUE_JAVA_SCRIPT="Java Script";
    public static final String REFERENCE_TYPE_VALUE_JAVA_CLASS="Java Class";
    
    public static final String CONTEXT_REQUEST_LOCALE ="LOCALE";
    
    

}
