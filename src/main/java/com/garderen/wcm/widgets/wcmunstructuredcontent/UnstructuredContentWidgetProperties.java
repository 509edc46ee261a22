package com.garderen.wcm.widgets.wcmunstructuredcontent;

import java.io.Serializable;

/**
 * Centralized properties and defaults, to be shared.
 */
public interface UnstructuredContentWidgetProperties extends Serializable 
{
    /**
     * Each of these names, prefixed with the widget's id prefix, is the id and name of a feature
     * in initWidget(String). The page service reads request keys built the same way, so the two
     * must stay in step.
     */
    public static final String UNSTRUCTURED_CONTENT_FORM = "unstructuredContentForm";

    /**
     * This text equals WCMUnstructuredContentConstants.PARAM_TRANSFORMER, so a map holding both
     * kinds of key would share one entry for it.
     */
    public static final String UNSTRUCTURED_CONTENT_TRANSFORMER = "unstructuredContentTransformer";

    public static final String RENDERING_MODE = "renderingMode";

    public static final String RENDERER_URI = "rendererURI";        
    
    // the default content transformer to use when a transformer is not specified
    public static final String DEFAULT_CONTENT_TRANSFORMER = "com.garderen.ext.link.transformer.XMLTransformer";

    // the Frames rendering mode
    public static final String UC_RENDERING_MODE_FRAME = "frame";

    // the Editor rendering mode
    public static final String UC_RENDERING_MODE_EDITOR = "editor";

    // the Field rendering mode
    public static final String UC_RENDERING_MODE_DISPLAY = "field";
    
    // the default unstructuredcontent renderer uri to use in the editor
    public static final String DEFAULT_UC_RENDERER_URI = "/vgn-wcm-up/secure/renderUnstructuredContentXml.do";

}
