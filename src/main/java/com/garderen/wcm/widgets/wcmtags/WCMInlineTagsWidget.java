/*
 * Combines a link child widget and a media child widget into one inline-tags widget, with the
 * constants below serving as property keys scoped by each child's prefix. Child widgets are
 * created on demand and stored by prefix, so every getter call returns the same child. Setup, XML
 * output and page editing are each handed on to both children with the prefix extended. For
 * reference queries the link child is asked first and the media child's results are appended,
 * skipping references already in the list, while object types from both are simply concatenated.
 */
package com.garderen.wcm.widgets.wcmtags;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.adhoc.ILinkingWidget;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.cm.ctm.shared.IR.ModelException;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.wcm.widgets.base.WCMBaseWidget;

import java.util.ArrayList;
import java.util.List;

public class WCMInlineTagsWidget extends WCMBaseWidget implements ILinkingWidget {

  public static final String DEFAULT_PREFIX = "itagpfx";

  /**
   * This value is both the start of every link property key below and the key under which the link
   * child is stored with addChildWidget and found with getChildWidget.
   */
  public static final String LINK_PREFIX ="linkpfx";

  public static final String MEDIA_PREFIX = "mediapfx";

  // link params

  public static final String ALLOW_ITEMS = LINK_PREFIX + "allowItems";

  public static final String ALLOW_FILES = LINK_PREFIX + "allowFiles";

  /**
   * Keys nest one prefix inside another, so this one is "linkpfx" followed by
   * "csimpfxallowCreation", giving "linkpfxcsimpfxallowCreation".
   */
  public static final String ITEM_ALLOW_CREATION = LINK_PREFIX + "csimpfxallowCreation";
  
  public static final String ITEM_OBJECT_TYPE = LINK_PREFIX + "csimpfxobjectType";

  public static final String ITEM_DEFAULT_PROJECT_SELECTION_TYPE = LINK_PREFIX
      + "csimpfxdefaultProjectSelectionType";

  public static final String ITEM_DEFAULT_PROJECT_SELECTION_CLASS = LINK_PREFIX
      + "csimpfxdefaultProjectSelectionClass";

  public static final String ITEM_DEFAULT_PROJECT = LINK_PREFIX
      + "csimpfxdefaultProject";

  public static final String ITEM_DATA_SET_TYPE = LINK_PREFIX
      + "csimpfxdataSetType";

  public static final String ITEM_IS_MANAGEDREF = LINK_PREFIX
      + "csimpfxmanagedRef";

  public static final String FILE_ALLOW_CREATION = LINK_PREFIX
      + "csflpfxallowCreation";

  public static final String FILE_OBJECT_TYPE = LINK_PREFIX
      + "csflpfxobjectType";

  public static final String FILE_DEFAULT_PROJECT_SELECTION_TYPE = LINK_PREFIX
      + "csflpfxdefaultProjectSelectionType";

  public static final String FILE_DEFAULT_PROJECT_SELECTION_CLASS = LINK_PREFIX
      + "csflpfxdefaultProjectSelectionClass";

  public static final String FILE_DEFAULT_PROJECT = LINK_PREFIX
      + "csflpfxdefaultProject";

  public static final String FILE_DATA_SET_TYPE = LINK_PREFIX
      + "csflpfxdataSetType";

  public static final String FILE_IS_MANAGEDREF = LINK_PREFIX
      + "csflpfxmanagedRef";

  public static final String FILE_INCLUDE = LINK_PREFIX
      + "csflpfxincludeFile";

  /**
   * Resolves to "linkpfxuclkpfxunstructuredContentForm"; the inline-tags transformer reads it from
   * this widget, while the link transformer reads "uclkpfxunstructuredContentForm" from the link
   * widget itself.
   */
  public static final String LINK_UNSTRUCTURED_CONTENT_FORM = LINK_PREFIX
      + "uclkpfxunstructuredContentForm";

  public static final String LINK_UNSTRUCTURED_CONTENT_TRANSFORMER = LINK_PREFIX
      + "uclkpfxunstructuredContentTransformer";


  //media params
  
  public static final String ALLOW_MEDIA = MEDIA_PREFIX + "allowMedia";

  public static final String MEDIA_ALLOW_CREATION = MEDIA_PREFIX
      + "csmdpfxallowCreation";

  public static final String MEDIA_OBJECT_TYPE = MEDIA_PREFIX
      + "csmdpfxobjectType";

  public static final String MEDIA_DEFAULT_PROJECT_SELECTION_TYPE = MEDIA_PREFIX
      + "csmdpfxdefaultProjectSelectionType";

  public static final String MEDIA_DEFAULT_PROJECT_SELECTION_CLASS = MEDIA_PREFIX
      + "csmdpfxdefaultProjectSelectionClass";

  public static final String MEDIA_DEFAULT_PROJECT = MEDIA_PREFIX
      + "csmdpfxdefaultProject";

  public static final String MEDIA_DATA_SET_TYPE = MEDIA_PREFIX
      + "csmdpfxdataSetType";

  public static final String MEDIA_IS_MANAGEDREF = MEDIA_PREFIX
      + "csmdpfxmanagedRef";

  public static final String MEDIA_INCLUDE = MEDIA_PREFIX
      + "csmdpfxincludeMedia";

  public static final String MEDIA_UNSTRUCTURED_CONTENT_FORM = MEDIA_PREFIX
      + "ucmdpfxunstructuredContentForm";

  public static final String MEDIA_UNSTRUCTURED_CONTENT_TRANSFORMER =MEDIA_PREFIX
  + "ucmdpfxunstructuredContentTransformer";







  private static final long serialVersionUID = -5673441175863464578L;

  public WCMInlineTagsWidget() {
    super();
  }

  public WCMInlineTagsWidget(String xml) throws ApplicationException {
    super(xml);
  }

  public WCMInlineTagsWidget(boolean doInit, String prefix) {
    super(doInit, prefix);
  }

  public WCMInlineTagsWidget(String xml, boolean doInit, String prefix) throws ApplicationException {
    super(xml, doInit, prefix);
  }

  /**
   * The base class is set up first, then both children with an empty outer prefix.
   */
  public void initWidget()
  {
    super.initWidget();
    initWidget("");
  }

/**
 * Each child receives the outer prefix followed by its own prefix, so nested keys stay apart;
 * calling the getters here also creates either child that does not exist yet.
 */
public void initWidget(String prefix)
 {
    getLinkWidget().initWidget(prefix + getLinkWidget().getPrefix());
    getMediaWidget().initWidget(prefix + getMediaWidget().getPrefix());
  }

  /**
   * The output is the base XML followed directly by the link child's XML and then the media
   * child's XML, with nothing separating them.
   */
  public String toXML()
      throws ModelException 
      {
    StringBuffer sb = new StringBuffer();
    sb.append(super.toXML());
    sb.append(getLinkWidget().toXML());
    sb.append(getMediaWidget().toXML());
    return sb.toString();
  }

  public VCMWidgetPageService getWidgetPageService() {
    return new WCMInlineTagsWidgetPageService();
  }

  public TransformingWidget getTransformingWidget(AttributeDefinitionData attrDefData) {
    return new WCMInlineTagsTransformingWidget(attrDefData);
  }

  


  /**
   * Creates and registers the link child the first time it is requested, then looks it up again so
   * the returned object is the one stored under LINK_PREFIX.
   */
  public WCMLinkWidget getLinkWidget() {
    if (getChildWidget(LINK_PREFIX) == null) 
    {   
    	addChildWidget(new WCMLinkWidget(false, LINK_PREFIX));
    }
    return (WCMLinkWidget) getChildWidget(LINK_PREFIX);
  }

  /**
   * Does the same for the media child under MEDIA_PREFIX.
   */
  public WCMMediaWidget getMediaWidget() {
	    if (getChildWidget(MEDIA_PREFIX) == null) 
	    {   
	    	addChildWidget(new WCMMediaWidget(false, MEDIA_PREFIX));
	    }
	    return (WCMMediaWidget) getChildWidget(MEDIA_PREFIX);
  }

	/**
	 * Returns true whatever the attribute definition is.
	 */
	public boolean managesAdHocReference(AttributeDefinitionData attrDefData) throws ApplicationException, ValidationException 
	{
		return true;
	}

	/**
	 * A null object, definition or value gives an empty list. Otherwise the link child's
	 * references come first, then each media reference not already present by equals. For example,
	 * link [A, B] and media [B, C] give [A, B, C]. Duplicates inside the link list itself are
	 * kept.
	 */
	public List<ManagedObjectVCMRef> getReferencedManagedObjects(ManagedObject mo, AttributeDefinitionData attrDefData, Object value) throws ApplicationException, ValidationException 
	{
		List<ManagedObjectVCMRef> ret = new ArrayList<ManagedObjectVCMRef>();
		
		if (mo == null || attrDefData == null || value == null) 
		{
			return ret;
		}
		WCMLinkWidget ucLinkWidget = getLinkWidget();
		ret.addAll(ucLinkWidget.getReferencedManagedObjects(mo, attrDefData, value));
		WCMMediaWidget ucMediaWidget =  getMediaWidget();
		List<ManagedObjectVCMRef> mediaRefList = ucMediaWidget.getReferencedManagedObjects(mo, attrDefData, value);
		for (ManagedObjectVCMRef moVCMRef : mediaRefList) 
		{
	          if (!ret.contains(moVCMRef)) 
	          {
	            ret.add(moVCMRef);
	          }
		}
        return ret;
	}

	/**
	 * Same merge as getReferencedManagedObjects, but built from each child's linked objects.
	 */
	public List<ManagedObjectVCMRef> getLinkedManagedObjects(ManagedObject mo, AttributeDefinitionData attrDefData, Object value) throws ApplicationException, ValidationException 
	{
		List<ManagedObjectVCMRef> ret = new ArrayList<ManagedObjectVCMRef>();
		
		if (mo == null || attrDefData == null || value == null) 
		{
			return ret;
		}
		WCMLinkWidget ucLinkWidget = getLinkWidget();
		ret.addAll(ucLinkWidget.getLinkedManagedObjects(mo, attrDefData, value));
		WCMMediaWidget ucMediaWidget =  getMediaWidget();
		List<ManagedObjectVCMRef> mediaRefList = ucMediaWidget.getLinkedManagedObjects(mo, attrDefData, value);
		for (ManagedObjectVCMRef moVCMRef : mediaRefList) 
		{
	          if (!ret.contains(moVCMRef)) 
	          {
	            ret.add(moVCMRef);
	          }
		}
        return ret;
	}


	/**
	 * Referenced object types are reported as exactly the linked object types.
	 */
	public List<ManagedObjectVCMRef> getReferencedObjectTypes(AttributeDefinitionData attrDefData) throws ApplicationException, ValidationException {
	   return getLinkedObjectTypes(attrDefData);
	}

	/**
	 * The link child's types come first, then the media child's types. There is no duplicate check
	 * here, so a type returned by both children appears twice.
	 */
	public List<ManagedObjectVCMRef> getLinkedObjectTypes(AttributeDefinitionData attrDefData) throws ApplicationException, ValidationException 
	{
		List<ManagedObjectVCMRef> ret = new ArrayList<ManagedObjectVCMRef>();
	    WCMLinkWidget ucLinkWidget = getLinkWidget();
	    if(ucLinkWidget != null)
	    {
	    	ret.addAll( ucLinkWidget.getLinkedObjectTypes(attrDefData));
	    }
		WCMMediaWidget ucMediaWidget =  getMediaWidget();
	    if(ucMediaWidget != null)
	    {
	    	ret.addAll( ucMediaWidget.getLinkedObjectTypes(attrDefData));
	    }
	    return ret;
	}


}
