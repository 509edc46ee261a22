package com.garderen.wcm.widgets.base.transform;

/**
 * The transform def... sort of like a bootstrap for the formatter where the
 * formatter implement (and context) come from.
 */ 
public interface TransformDef {
  // context elements to get data from...
  public static final String CONTEXT_REQUEST  = "CONTEXT_REQUEST";
  /**
   * CONTEXT_REQUEST and CONTEXT_WIDGET hold the same strings as in IStringLoader, so one context
   * map can serve both loaders and transforms.
   */
  public static final String CONTEXT_EXPRESSION   = "CONTEXT_EXPRESSION";
  public static final String CONTEXT_ATTRIB_DEF_DATA = "CONTEXT_ATTRIB_DEF_DATA";
  public static final String CONTEXT_SUBMIT_EVENT  = "CONTEXT_SUBMIT_EVENT";
  public static final String CONTEXT_WIDGET   = "CONTEXT_WIDGET";
      
  // define types Java at transform time, or preloaded Java
  public static final String TRANSFORM_TYPE_JAVA_CLASS = "TRANSFORM_IMPL_JAVA_CLASS";

  /** Constant denoting no transform... */
  public static final String TRANSFORM_TYPE_NONE = "TRANSFORM_IMPL_NONE";
    
  /** Constant that denotes use of the default transform. */
  public static final String TRANSFORM_TYPE_DEFAULT = "TRANSFORM_IMPL_DEFAULT";
    
}
