package com.garderen.wcm.widgets.wcmunstructuredcontent;

/**
 * String constants intended to be shared between classes.
 * 
 */
public class WCMUnstructuredContentConstants 
{
    // keys for parameters to be used for rendering.
    public static final String PARAM_FORM_NAME = "unstructuredContentFormName";
    /**
     * These are keys into the rendering parameter map that
     * WCMUnstructuredContentTransformingWidget.initializeParameters fills. Whatever reads that map
     * must use the same strings, so renaming a value here breaks the lookup.
     */
    public static final String PARAM_TRANSFORMER = "unstructuredContentTransformer";
    public static final String PARAM_RENDERING_MODE = "unstructuredContentRenderingMode";
    public static final String PARAM_RENDERER_URI = "unstructuredContentRendererURI";
    public static final String PARAM_NESTED_FORM_NAME = "nestedFormName";
    public static final String PARAM_NESTED_TRANSFORMER = "nestedTransformer";
    public static final String PARAM_CREATE_BUTTON_LABEL_KEY = "createButtonLabelKey";
    public static final String PARAM_EDIT_BUTTON_LABEL_KEY = "editButtonLabelKey";
    public static final String PARAM_NESTED_EDIT_BUTTON_LABEL_KEY = "nestedEditButtonLabelKey";
    public static final String PARAM_CLEAR_BUTTON_LABEL_KEY = "clearButtonLabelKey";
    
    // the key used with PageData to store the unstructured content that the renderer needs to render.
    public static final String PARAM_CONTENT = "unstructuredContent";


}
