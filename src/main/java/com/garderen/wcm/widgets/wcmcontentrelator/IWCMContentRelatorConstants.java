/*
 * Holds the string constants of the content relator widget: key strings, sort type values, project
 * option labels and a default JSP path. Because it extends ContentSelectDef, its implementers also
 * inherit the constants of that interface.
 */
package com.garderen.wcm.widgets.wcmcontentrelator;

import com.garderen.wcm.widgets.wcmcontentselect.ContentSelectDef;

/**
 * @see com.garderen.wcm.widgets.wcmcontentselect.ContentSelectDef
 */
public interface IWCMContentRelatorConstants extends ContentSelectDef
{
   /**
    * The key strings mix lowercase and camelCase spellings, so any lookup must use each one
    * exactly as written.
    */
   static final String MAX_ENTRIES = "maxentries";

   static final String MIN_ENTRIES = "minentries";
   static final String ORDERING_COLUMN = "orderingColumn";
   static final String SORT_TYPE = "sortType";
   static final String INLINE_EDIT = "inlineEdit";
  
   static final String PROJ_CONTENT_CONTRIBUTOR_TEXT = "Content contributor selects the project";
   static final String PROJ_SAME_AS_SOURCE_CI_TEXT = "Same project as Content Instance";
   static final String PROJ_CT_DEFAULT_TEXT = "Default project for CTD that is created";
   static final String PROJ_GUID_TEXT = "Choose Default Project...";
   static final String PROJ_INVOKE_JAVA_CLASS_TEXT = "Java Class Handler...";
   static final String STATIC_FILE = "Static File";

   /**
    * The sort type values are lowercase, so string matches against them are case sensitive.
    */
   static final String SORT_TYPE_NONE = "none";
   static final String SORT_TYPE_MANUAL = "manual";
   static final String SORT_TYPE_ASCENDING = "ascending";
   static final String SORT_TYPE_DESCENDING = "descending";
   
   /**
    * Interface fields are implicitly public, static and final, so this modifier gives the field
    * the same access as the others.
    */
   public static final String DEFAULT_OVERRIDE_JSP_CONTENTRELATOR = 
      "/secure/widgets/wcmcontentrelator/wcmcontentrelatorrender.jsp";   
  
}
