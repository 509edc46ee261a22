/*
 * Shared string constants for the relator tag: two reference column names, keys for nesting, page
 * size and a custom CIF, and the custom CIF JSP path.
 */
package com.garderen.wcm.widgets.wcmrelator;

/**
 * Constants used by the Relator tag.
 */
public interface WCMBaseRelatorDef {

  public static final String NODE_REFERENCE_COLUMN = "reference";
  public static final String NODE_REFERENCE_COLUMN2 = "referenceColumn";

  public static final String NESTED = "nested";

  public static final String PAGESIZE = "pagesize";

  public static final String CUSTOMCIF = "customcif";

  public static final String CUSTOMCIFJSP = "/cif/wcmrelatorcif.jsp";
}
