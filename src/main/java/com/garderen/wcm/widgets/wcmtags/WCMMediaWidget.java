/*
 * Configures a media-link attribute widget that is built from two child widgets, an unstructured
 * content widget and a content select widget, plus an own allowMedia flag. The getters create each
 * child on first use, store it under its prefix, and return the stored child after that.
 * initWidget sets up the base widget, then the children under joined prefixes, then the flag.
 * toXML writes the base XML followed by the XML of each child. The ILinkingWidget methods find
 * referenced objects by running the configured transformer over string values. They read the form
 * and transformer names through getStringProperty, which fills in defaults when these are empty.
 */
package com.garderen.wcm.widgets.wcmtags;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.adhoc.ILinkingWidget;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.ui.cm.ctm.shared.IR.ModelException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.ext.link.transformer.ITransformer;
import com.garderen.ext.link.transformer.TagTransformer;
import com.garderen.ext.link.transformer.TransformerFactory;
import com.garderen.util.StringUtil;
import com.garderen.wcm.widgets.base.WCMBaseWidget;
import com.garderen.wcm.widgets.wcmcontentselect.WCMContentSelectWidget;
import com.garderen.wcm.widgets.wcmunstructuredcontent.WCMUnstructuredContentWidget;

import java.util.ArrayList;
import java.util.List;

public class WCMMediaWidget extends WCMBaseWidget implements ILinkingWidget {
    
	
	// -------------------------------------------------------------------------
    // Constants
    // -------------------------------------------------------------------------
	public static final String UCMEDIA_PREFIX             = "ucmdpfx";
	/**
	 * Also used as the lead part of the content-select setting keys below; for example
	 * IS_MANAGEDREF is "csmdpfx" + "managedRef", which gives "csmdpfxmanagedRef".
	 */
	public static final String CSMEDIA_PREFIX             = "csmdpfx";

	/**
	 * This key has no child prefix; initWidget puts its own prefix in front of it instead.
	 */
	public static final String ALLOW_MEDIA                      = "allowMedia";
	public static final String ALLOW_CREATION                    = CSMEDIA_PREFIX
                                                                        + "allowCreation";
	public static final String OBJECT_TYPE                      = CSMEDIA_PREFIX
                                                                        + "objectType";
	public static final String DEFAULT_PROJECT                   = CSMEDIA_PREFIX
                                                                        + "defaultProject";
	public static final String DEFAULT_PROJECT_SELECTION_TYPE    = CSMEDIA_PREFIX
                                                                        + "defaultProjectSelectionType";
	public static final String DEFAULT_PROJECT_SELECTION_CLASS   = CSMEDIA_PREFIX
                                                                        + "defaultProjectSelectionClass";
	public static final String DATA_SET_TYPE                     = CSMEDIA_PREFIX
                                                                        + "dataSetType";
            
     /**
      * getReferencedManagedObjects compares the value of this key with "Managed", ignoring case.
      */
     public static final String IS_MANAGEDREF                     = CSMEDIA_PREFIX
                                                                        + "managedRef";
	public static final String MEDIA_INCLUDE                     = CSMEDIA_PREFIX
                                                                        + "includeMedia";
	public static final String UNSTRUCTURED_CONTENT_FORM         = UCMEDIA_PREFIX
                                                                        + "unstructuredContentForm";
	public static final String UNSTRUCTURED_CONTENT_TRANSFORMER  = UCMEDIA_PREFIX
                                                                        + "unstructuredContentTransformer";
    /**
     * This field is assigned only in initWidget(String), so getAllowMedia and setAllowMedia need
     * that call to have run first.
     */
    private VCMXmlStringFeature allowMedia;

    private static final long serialVersionUID = -8575809403158480290L;

    public WCMMediaWidget() {
        super();
    }

    public WCMMediaWidget(boolean doInit, String prefix) {
        super(doInit, prefix);
    }

    public WCMMediaWidget(String xml) throws ApplicationException {
        super(xml);
    }

    public WCMMediaWidget(String xml, boolean doInit, String prefix)
        throws ApplicationException
    {
        super(xml, doInit, prefix);
    }

    public void initWidget() {
        super.initWidget();
        this.initWidget("");
    }

    /**
     * Each child is set up with the passed prefix followed by its own prefix. Every call adds a
     * new allowMedia feature and resets its value to "true".
     */
    public void initWidget(String prefix) {
    	getUcWidget().initWidget(prefix + getUcWidget().getPrefix());    	
        getCsWidget().initWidget(prefix + getCsWidget().getPrefix());
        
        addChild(allowMedia = new VCMXmlStringFeature(prefix + ALLOW_MEDIA, prefix + ALLOW_MEDIA,
                                                               (short) 3));
        allowMedia.setString("true");
    }

    /**
     * The returned XML is the base widget's XML, then the unstructured content widget's XML, then
     * the content select widget's XML, joined with no separator.
     */
    public String toXML() throws ModelException {
        StringBuffer sb = new StringBuffer();
         
        // Get the superclass IR XML first.
        sb.append(super.toXML());
         
        // Append from the other widgets.
        sb.append(getUcWidget().toXML());
        sb.append(getCsWidget().toXML());
        return sb.toString();
    }
  
    /**
    * Gets a widget-specific subclass of TransformingWidget for generating
    * UIPs.
    *
    * @param data: The AttributeDefinitionData representing the attribute.
    * @return A subclass of TransformingWidget.
    */
    public TransformingWidget getTransformingWidget(AttributeDefinitionData data) {
        // Each call returns a new transforming widget bound to the given attribute data.
        return new WCMMediaTransformingWidget(data);
    }

    /**
    * Widgets must provide a widget-specific subclass of VCMWidgetPageService.
    *
    * @return A subclass of VCMWidgetPageService.
    */
    public VCMWidgetPageService getWidgetPageService() {
        return new WCMMediaWidgetPageService();
    }

    /**
     * The child is created with doInit false and stored under UCMEDIA_PREFIX. Later calls return
     * that stored instance, so initWidget and toXML both work on the same object.
     */
    public WCMUnstructuredContentWidget getUcWidget() {
    	if (getChildWidget(UCMEDIA_PREFIX) == null) {
    		addChildWidget(new WCMUnstructuredContentWidget(false, UCMEDIA_PREFIX));
    	}
    	return (WCMUnstructuredContentWidget)getChildWidget(UCMEDIA_PREFIX);
    }
    
    /**
     * This works the same way as getUcWidget, with CSMEDIA_PREFIX as the key of the stored content
     * select child.
     */
    public WCMContentSelectWidget getCsWidget() {
        if (getChildWidget(CSMEDIA_PREFIX) == null) {
        	addChildWidget(new WCMContentSelectWidget(false, CSMEDIA_PREFIX));
        }
        return (WCMContentSelectWidget)getChildWidget(CSMEDIA_PREFIX);
    }
    
    public String getAllowMedia() {
        return allowMedia.getString();
    }

    public void setAllowMedia(String value) {
        allowMedia.setString(value);
    }
    
    /**
     * ILinkingWidget implementation
     * 
     * This widget knows about ad hoc linking attributes.
     */
    public boolean managesAdHocReference (AttributeDefinitionData add) throws ApplicationException, ValidationException {
    	// The result is true for every attribute; the argument is not examined.
    	return true;
    }
    
    
    public List<ManagedObjectVCMRef> getReferencedManagedObjects(
            ManagedObject mo, AttributeDefinitionData add, Object value)
            throws ApplicationException, ValidationException
    {
		// The result is an empty list when mo, add or value is null, or when value is not a
		// String.
		List<ManagedObjectVCMRef> ret = new ArrayList<ManagedObjectVCMRef>();

		if ((mo != null) && (add != null) && (value != null)) {
	        String contentString = null;
	
	        if (String.class.isInstance(value)) {
	            contentString = (String)value;
	        }
	        if (contentString != null) {
	            // With no configured values, getStringProperty supplies
	            // DEFAULT_MEDIA_TRANSFORMER_CLASS and "VgnMediaDefinition" here.
	            String linkTransformerName = this.getStringProperty(UNSTRUCTURED_CONTENT_TRANSFORMER);
	            String linkForm = this.getStringProperty(UNSTRUCTURED_CONTENT_FORM);
	
	            ITransformer linkTransformer = TransformerFactory.getTransformerInstance(linkTransformerName);
	            if (TagTransformer.class.isInstance(linkTransformer)) {
	            	// For a TagTransformer the first two flags are always false. The third is true
	            	// only when the IS_MANAGEDREF property equals "Managed" in any case; "managed"
	            	// gives true, while an empty or missing value gives false.
	            	ret.addAll(((TagTransformer)linkTransformer).getReferencedManagedObjects(
					    					linkForm,
					    					contentString,
					    					false,
					    					false,
                            				"Managed".equalsIgnoreCase(this.getStringProperty(IS_MANAGEDREF)) ));
	            } else {
	            	// Any other transformer gets only the form and the content, so the
	            	// managed-reference setting has no effect on it.
	            	ret.addAll(linkTransformer.getReferencedManagedObjects(linkForm, contentString));
	            }
	        }
		}
        // Return the results
        return(ret);
    }

    
    public List<ManagedObjectVCMRef> getLinkedManagedObjects(
            ManagedObject mo, AttributeDefinitionData add,
            Object value)throws ApplicationException,
            ValidationException
    {
		// The work is handed to the unstructured content child, and a null argument gives an empty
		// list without calling it.
		List<ManagedObjectVCMRef> ret = new ArrayList<ManagedObjectVCMRef>();

        // Null tests
        if ((mo!=null) && (add!=null) && (value!=null)) {
            // Get the composed unstructured content widget
            WCMUnstructuredContentWidget ucWidget = this.getUcWidget();
            ret.addAll(ucWidget.getLinkedManagedObjects(mo, add, value));
        }
        // Return the results
        return(ret);
    }


    public List<ManagedObjectVCMRef> getReferencedObjectTypes (AttributeDefinitionData add)
    throws ApplicationException, ValidationException
    {
    	// Same set of object types as the linked ones
    	return(this.getLinkedObjectTypes(add));
    }

    
    public List<ManagedObjectVCMRef> getLinkedObjectTypes(AttributeDefinitionData add)
            throws ApplicationException, ValidationException
    {
        List<ManagedObjectVCMRef> ret = new ArrayList<ManagedObjectVCMRef>();

        // Get the unstructured content widget form
        WCMUnstructuredContentWidget ucWidget = this.getUcWidget();
        if (ucWidget!=null) {
            // The form comes from the child widget's own accessor, not from this class's
            // getStringProperty, so the "VgnMediaDefinition" fallback is not applied here.
            String linkForm = ucWidget.getUnstructuredContentForm();
            if (linkForm!=null) {
				// When no object type has this name, the returned list stays empty; otherwise it
				// holds exactly one content management id.
				ObjectType ct = ObjectType.findByName(linkForm);   
                if (ct!=null) {
                    ret.add(ct.getContentManagementId());
                }
            }
        }

        return(ret);
    }    

    /**
     * Return the value associated with the named property, falling back to the
     * default form and transformer when those are empty.
     * @param property: Property name
     * @return String containing value of named property
     */
    public String getStringProperty(String property)  {
    	// The fallback applies only to the form and transformer keys. Any other key that
    	// StringUtil.isEmpty reports as empty is returned unchanged. For example, an empty value
    	// for UNSTRUCTURED_CONTENT_FORM becomes "VgnMediaDefinition".
    	String ret = super.getStringProperty(property);
    	
    	if (StringUtil.isEmpty(ret)) {
    		if (UNSTRUCTURED_CONTENT_FORM.equals(property)) {
    			ret = "VgnMediaDefinition";
    		} else if (UNSTRUCTURED_CONTENT_TRANSFORMER.equals(property)) {
    			ret = WCMTagsConstants.DEFAULT_MEDIA_TRANSFORMER_CLASS;
    		}
    	}

		return ret;
	}
    
}
