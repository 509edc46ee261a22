/*
 * Backs a content-select attribute widget whose settings are string features registered as
 * children in initWidget, with defaults there and plain getters and setters. establishReferences
 * reads those settings to add, keep or replace a reference on the attribute's relation. With
 * idType GUID it adds a VCM GUID reference. Otherwise, for each related type id listed in
 * objectType, it adds a file-path reference for the static-file type id, or a content-type
 * reference (key-based or GUID). Failures are added to the passed ActionErrors rather than thrown.
 * The linking methods turn a stored attribute value into managed-object refs according to idType
 * when managedRef is "Managed".
 */
package com.garderen.wcm.widgets.wcmcontentselect;

import com.garderen.as.client.common.AppObjectId;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentTypeData;
import com.garderen.as.client.common.KeyData;
import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.common.ReferenceData;
import com.garderen.as.client.common.ReferenceType;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.adhoc.ILinkingWidget;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.common.util.ContentUtil;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.cm.ctm.struts.logic.CtmLogicMsg;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.as.ui.common.util.managedobject.ContentUtils;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.util.StringUtility;
import com.garderen.wcm.widgets.base.WCMBaseWidget;

import java.util.ArrayList;
import java.util.List;

import org.apache.struts.action.ActionErrors;

public class WCMContentSelectWidget extends WCMBaseWidget implements ContentSelectDef, ILinkingWidget
{
	private static final long serialVersionUID = 9079259420869552112L;
	
	/**
	 * Used only to write lookup exceptions at debug level before they are added to the errors.
	 */
	private static ContextLogger log = LoggingManager.getContextLogger(WCMContentSelectWidget.class.getName());
	
	/**
	 * Cached result of isReferenceEstablished, held on the widget instance rather than per
	 * attribute. Once true, it stays true until establishReferences clears it after removing a
	 * non-GUID reference.
	 */
	private boolean isReferenceEstablished = false;
	/**
	 * Each feature field is created and registered in initWidget; calling a getter or setter
	 * before then would dereference null.
	 */
	private VCMXmlStringFeature objectType;
	private VCMXmlStringFeature allowCreation;
	private VCMXmlStringFeature defaultProject;
	private VCMXmlStringFeature managedRef;
	private VCMXmlStringFeature idType;
	private VCMXmlStringFeature dataSetType;
	private VCMXmlStringFeature defaultSelectProject;
	private VCMXmlStringFeature defaultSelectChannel;
	private VCMXmlStringFeature defaultProjectSelectionType;
	private VCMXmlStringFeature defaultProjectSelectionClass;
	private VCMXmlStringFeature includeMedia;
	private VCMXmlStringFeature includeFile;

	public WCMContentSelectWidget()
	{
	}

	public WCMContentSelectWidget(boolean doInit, String resourceBundleName)
	{
		super(doInit,resourceBundleName);
	}

	/**
	 * Builds from xmldata through build rather than the superclass constructor that takes xmldata,
	 * doInit and a bundle name.
	 */
	public WCMContentSelectWidget(String xmldata)
		throws ApplicationException
	{
		build(xmldata);
	}

	public WCMContentSelectWidget(String xmldata, boolean doInit, String resourceBundleName)
		throws ApplicationException
	{
		super(xmldata,doInit,resourceBundleName);
	}

	@Override
	public void initWidget()
	{
		super.initWidget();
		// Registers the features with no prefix, so each feature is named exactly as its field.
		initWidget("");
	}	

	/**
	 * The prefix goes in front of both names given to each feature. Defaults: allowCreation
	 * "true", dataSetType "LARGE", idType "GUID", managedRef "Managed", and every other setting
	 * empty.
	 */
	public void initWidget(String prefix)
	{
		addChild(objectType = new VCMXmlStringFeature(prefix+"objectType",prefix+"objectType",(short) 3));
		objectType.setString("");

		addChild(allowCreation = new VCMXmlStringFeature(prefix+"allowCreation",prefix+"allowCreation",(short) 3));
		allowCreation.setString("true");
		
		addChild(dataSetType = new VCMXmlStringFeature(prefix+"dataSetType", prefix+"dataSetType", (short) 3));
		dataSetType.setString("LARGE");

		addChild(defaultProject = new VCMXmlStringFeature(prefix+"defaultProject",prefix+"defaultProject",(short) 3));
		defaultProject.setString("");

		addChild(idType = new VCMXmlStringFeature(prefix+"idType",prefix+"idType",(short) 3));
		idType.setString("GUID");

		addChild(managedRef = new VCMXmlStringFeature(prefix+"managedRef",prefix+"managedRef",(short) 3));
		managedRef.setString("Managed");
	
  	addChild(defaultSelectProject = new VCMXmlStringFeature(prefix+"defaultSelectProject", prefix+"defaultSelectProject", (short) 3));
    defaultSelectProject.setString("");
     
    addChild(defaultSelectChannel = new VCMXmlStringFeature(prefix+"defaultSelectChannel", prefix+"defaultSelectChannel", (short) 3));
    defaultSelectChannel.setString("");
      
    addChild(defaultProjectSelectionType = new VCMXmlStringFeature(prefix+"defaultProjectSelectionType", prefix+"defaultProjectSelectionType", (short) 3));
    defaultProjectSelectionType.setString("");

    addChild(defaultProjectSelectionClass = new VCMXmlStringFeature(prefix+"defaultProjectSelectionClass", prefix+"defaultProjectSelectionClass", (short) 3));
    defaultProjectSelectionClass.setString("");
    
    addChild(includeMedia = new VCMXmlStringFeature(prefix+"includeMedia", prefix+"includeMedia", (short) 3));
    includeMedia.setString("");
    
    addChild(includeFile = new VCMXmlStringFeature(prefix+"includeFile", prefix+"includeFile", (short) 3));
    includeFile.setString("");
	}
	
  /**
   * Only changes the relation when managedRef is not exactly "UnManaged". A return inside the loop
   * ends the whole method, so related type ids later in objectType are then skipped.
   */
  @Override
  public void establishReferences(
      AttributeDefinitionData currentAttr,
      AttributeDefinitionData[] attrArray,
      ContentTypeData ctd,
      ActionErrors errors) 
  {
	  MsgObject mo = null;
	  AppObjectId aoi = null;
    RelationData targetRelation = null;
    
    if("UnManaged".equals(this.getManagedRef()))
    {
    	return;
    }
    
    // The GUID branch ignores objectType; every reference it adds is a VCM GUID reference keyed by
    // this attribute's name.
    if("GUID".equalsIgnoreCase(getIdType()))
    {
    	targetRelation = ContentUtils.getTopRelation(currentAttr, ctd, errors);
    	ReferenceData existingRef = ContentUtil.getExistingReference(currentAttr, targetRelation);
    	
    	// A reference keyed to this attribute that is not a VCM GUID one is removed, and the flag
    	// is cleared so the next block adds a GUID reference in its place.
    	if (isReferenceEstablished(currentAttr) && !existingRef.isVCMGUID())
      {
    		if (! targetRelation.removeReference(existingRef))
    		{
    			// When removal fails, message "18" is reported and the relation is left as it was.
    			mo = CtmLogicMsg.getMsgObject("18");
    			errors.add("com.garderen.as.client.exception.ApplicationException",
    					new VgnActionError(mo));
    			return;
    		}

    		isReferenceEstablished = false;
    	}
      
    	if (!isReferenceEstablished(currentAttr))
    	{
    		ReferenceData referenceData = new ReferenceData(ReferenceType.VCM_GUID);
    		KeyData key = new KeyData();
    		key.setAttributeDefinitionName(currentAttr.getName());
    		referenceData.addKey(key);
    			
    		// The new reference goes on the attribute's parent relation, the same relation
    		// isReferenceEstablished scans.
    		RelationData relationData = (RelationData) currentAttr.getParentData();
    		relationData.addReference(referenceData);
    	}
		}
    else
    {
    	// Ids are processed in order, and empty entries are skipped. For example, "A,,B" splits
    	// into "A", "" and "B", so only A and B are processed.
    	String[] relatedTypeIds = getObjectType().split(",");  //could have multiple comma seperated
    	ContentType relatedContentType = null;
    	
    	for(int cnt = 0; cnt < relatedTypeIds.length; cnt++)
    	{
    		String relatedTypeId = relatedTypeIds[cnt];
    		// Reset on each pass so that a type found for an earlier id is not reused for this
    		// one.
    		aoi = null;
    		relatedContentType = null;
    		if(relatedTypeId.length() != 0) //in case there is an init property not set yet, ie. default
	    	{
		    	//look up the related content type and its id
		    	if(!"STATICFILE00000000000000000000000000TYPE".equals(relatedTypeId))
		    	{
		    		// Lookup failures do not stop the loop here; they are recorded and then caught
		    		// by the errors check below.
		    		try
		    		{
				    	ManagedObjectVCMRef vcmRef = new ManagedObjectVCMRef(relatedTypeId);		    		
					    relatedContentType = (ContentType)ContentType.findByContentManagementId(
					    									vcmRef,
					    									null);
					    if(relatedContentType != null)
					    	aoi = relatedContentType.getId();
		    		}
		    		catch(ApplicationException aex)
		        {
		    			if(log.isDebugEnabled())
		    			{
		    				log.debug(aex.toString());
		    			}
		    			errors.add("com.garderen.as.client.exception.ApplicationException", 
		        					 		 new VgnActionError(aex));
		        }
		    		catch(ValidationException vex)
		    		{
		    			if(log.isDebugEnabled())
		    			{
		    				log.debug(vex.toString());
		    			}

		  				errors.add("com.garderen.as.client.exception.ValidationException", 
		        					 		 new VgnActionError(vex));
		    		}
		    	} //end if not static file
		    	
			    targetRelation = ContentUtils.getTopRelation(currentAttr, ctd, errors);
			    ReferenceData existingRef = ContentUtil.getExistingReference(currentAttr, targetRelation);
			  
			    // Any error reported so far, including ones from this call's lookup, stops the
			    // method before a reference is changed.
			    if(!errors.empty())
			    	return;
			    
			    // For the static-file type id, an existing file-path reference is kept as it is.
			    // Any other kind of reference is removed and replaced with a FILE_PATH reference
			    // that has no referenced content type.
			    if(aoi == null && "STATICFILE00000000000000000000000000TYPE".equals(relatedTypeId))
			    {
			    	if(existingRef != null)
			    	{
			    		if(isEquivalentReference(existingRef))
			    		{
			    			return;
			    		}
			    		else
			    		{
			    			if (! targetRelation.removeReference(existingRef))
			    			{
			    				mo = CtmLogicMsg.getMsgObject("18");
			    				errors.add("com.garderen.as.client.exception.ApplicationException", new VgnActionError(mo));
			    				return;
			    			}
			    		}
			    	}
			      //create the reference
				    ReferenceData reference = new ReferenceData(ReferenceType.FILE_PATH);
				  	KeyData key = new KeyData();
				  	key.setAttributeDefinitionName(currentAttr.getName());
				  	reference.addKey(key);
				  				
				  	targetRelation.addReference(reference);
			    }
			    else if(aoi != null)
				  {
				  	// The content type was found. An existing reference is kept when
				  	// isEquivalentReference accepts it; otherwise it is removed and a new one is
				  	// built.
				  	ContentTypeRef relatedTypeRef = new ContentTypeRef(aoi);
				  	if(existingRef != null)
				  	{
				  		if(isEquivalentReference(existingRef, relatedTypeRef, relatedContentType))
				  		{
				  			return;
				  		}
				  		else 
				  		{
				  			if(! targetRelation.removeReference(existingRef))
							  {
								  mo = CtmLogicMsg.getMsgObject("18");
								  errors.add("com.garderen.as.client.exception.ApplicationException", new VgnActionError(mo));
								  return;
							  }
				  		}
				  	}
				  	
				  	//create the reference
				  	
				  	ReferenceData reference = new ReferenceData(ReferenceType.CONTENT_TYPE_KEYS);
				  	
				  	// Key-based references need key attributes on the related type. For example, a
				  	// type with no key attribute definitions gets a VCM_GUID reference instead,
				  	// still pointing at relatedTypeRef.
				  	if(	relatedContentType != null && !ContentUtils.hasKeyAttributeDefinitions(relatedContentType))
				  	{
				  		reference = new ReferenceData(ReferenceType.VCM_GUID);
				  	}
				  	
					  KeyData key = new KeyData();
					  key.setAttributeDefinitionName(currentAttr.getName());
					  reference.addKey(key);
					  reference.setReferencedContentType(relatedTypeRef);
					  		  
					  targetRelation.addReference(reference);
				  }	//end if aoi != null
			    else
			    {
			    	// Reached when the id was not empty and not the static-file id, and the lookup
			    	// returned no type without throwing. Message "15" names the attribute, and the
			    	// loop goes on to the next id.
			    	mo = CtmLogicMsg.getMsgObject("15",
						 																			currentAttr.getName());
	 				errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(mo));
			    }
	    	} //end if length != 0
    	} //end for each related type
    }

  }// end method
  
  /**
   * For a static-file target, any file-path reference counts as equivalent.
   */
  protected boolean isEquivalentReference(ReferenceData ref)
  {
  	return(ref.isFilePath());
  }
  
  /**
   * A reference matches only if its kind suits the target type: CONTENT_TYPE_KEYS when the type
   * has key attribute definitions, VCM_GUID when it has none. If it names a content type, that
   * type must equal relatedTypeRef. For example, a GUID reference to a keyless type with no
   * referenced content type returns true.
   */
  protected boolean isEquivalentReference(ReferenceData ref, ContentTypeRef relatedTypeRef, ContentType targetType)
  {
  	if (! ref.isContentTypeKeys() && 
  		! ref.isVCMGUID())
    {
  		return false;
    }
  	else if ((ref.isContentTypeKeys() && !ContentUtils.hasKeyAttributeDefinitions(targetType)) ||
  						(ref.isVCMGUID() && ContentUtils.hasKeyAttributeDefinitions(targetType)))
  	{
  		return false;
  	}
  	else if (ref.getReferencedContentType() != null)
   	{
   		ContentTypeRef refCTRef = ref.getReferencedContentType();
   		if (! refCTRef.equals(relatedTypeRef))
   		{
    	return false;
   		}
   	}

    return true;
  }  
  
  /**
   * Only scans when the cached flag is false. It stops at the first key of any reference on the
   * parent relation whose attribute definition name equals this attribute's name.
   */
  private boolean isReferenceEstablished(AttributeDefinitionData currentAttr)
  {
    if (! isReferenceEstablished)
    {
      RelationData relationData = (RelationData) currentAttr.getParentData();
      if (relationData.getReferenceCount() > 0)
      {
        ReferenceData[] references = relationData.getReference();
        for (int i = 0; i < references.length && !isReferenceEstablished; i++)
        {
					KeyData[] keys = references[i].getKey(); 
					for (int j = 0; j < keys.length; j++)
					{
						String attrDefName = keys[j].getAttributeDefinitionName();
						if (attrDefName.equals(currentAttr.getName()))
						{
							isReferenceEstablished = true;
							break;
						}
					}
        }
      }
    }
    return isReferenceEstablished;
  }

	@Override
	public VCMWidgetPageService getWidgetPageService()
	{
		// A new service object is returned on every call.
		return new WCMContentSelectWidgetPageService();
	}

	@Override
	public TransformingWidget getTransformingWidget(AttributeDefinitionData attributeDefinitionData)
	{
		// A new transforming widget is made for each call, bound to the given attribute
		// definition.
		return new WCMContentSelectTransformingWidget(attributeDefinitionData);
	}

	public String getObjectType()
	{
		return objectType.toString();
	}

	public void setObjectType(String s)
	{
		objectType.setString(s);
	}

	public String getAllowCreation()
	{
		return allowCreation.toString();
	}

	public void setAllowCreation(String s)
	{
		allowCreation.setString(s);
	}
	
	public String getDefaultProjectSelectionType()
	{
		return defaultProjectSelectionType.toString();
	}
	public void setDefaultProjectSelectionType(String s)
	{
		defaultProjectSelectionType.setString(s);
	}
	public String getDefaultProjectSelectionClass()
	{
		return defaultProjectSelectionClass.toString();
	}
	public void setDefaultProjectSelectionClass(String s)
	{
		defaultProjectSelectionClass.setString(s);
	}
	public String getDefaultProject()
	{
		return defaultProject.toString();
	}
	public void setDefaultProject(String s)
	{
		defaultProject.setString(s);
	}

	public String getManagedRef()
    {
    	return managedRef.toString();
    }
    public void setManagedRef(String s)
    {
    	managedRef.setString(s);
    }
    
    public String getIdType()
    {
    	return idType.toString();
    }
    public void setIdType(String s)
    {
    	idType.setString(s);
    }
	
  public String getDataSetType()
  {
    return dataSetType.toString();
  }
  
  
  public void setDataSetType(String s)
  {
    dataSetType.setString(s);
  }

  public String getDefaultSelectProject()
  {
    return defaultSelectProject.toString();
  }

  public void setDefaultSelectProject(String s)
  {
    defaultSelectProject.setString(s);
  }

  public String getDefaultSelectChannel()
  {
    return defaultSelectChannel.toString();
  }

  /**
   * Stores "on" for any value StringUtility.isEmpty rejects and "" otherwise, so a checkbox value
   * such as "yes" is saved as "on".
   */
  public void setIncludeFile( String s )
  {
    if (!StringUtility.isEmpty(s))
    {
      includeFile.setString("on");
    }
    else
    {
      includeFile.setString("");
    }
  }
  
  /**
   * Normalises the stored string the same way, so a non-empty value loaded from XML other than
   * "on" still reads back as "on".
   */
  public String getIncludeFile()
  {
    String s = includeFile.getString();
    if (!StringUtility.isEmpty(s)) 
    {
      return "on";
    }
    else
    {
      return "";
    }
  }

  /**
   * Same on-or-empty normalisation as includeFile.
   */
  public void setIncludeMedia( String s )
  {
    if (!StringUtility.isEmpty(s))
    {
      includeMedia.setString("on");
    }
    else
    {
      includeMedia.setString("");
    }
  }
  public String getIncludeMedia()
  {
    String s = includeMedia.getString();
    if (!StringUtility.isEmpty(s)) 
    {
      return "on";
    }
    else
    {
      return "";
    }
  }

  public void setDefaultSelectChannel(String s)
  {
    defaultSelectChannel.setString(s);
  }

	/**
	 * True only for a non-null attribute whose grandparent object type exists and is not a
	 * ContentTypeData, and only when managedRef is exactly "Managed", case included.
	 */
	public boolean managesAdHocReference(AttributeDefinitionData add) throws ApplicationException, ValidationException
	{
		boolean ret = false;
		
		if (add != null) 
		{
			ObjectTypeData ot = (ObjectTypeData)add.getParentData().getParentData();
			if (ot !=null && !ContentTypeData.class.isInstance(ot)) 
			{
				ret = "Managed".equals(this.getManagedRef());
			}
		}
		return ret;
	}

	/**
	 * The managedRef check here ignores case, unlike managesAdHocReference. Unmanaged widgets get
	 * an empty list.
	 */
	public List<ManagedObjectVCMRef> getReferencedManagedObjects(ManagedObject mo, AttributeDefinitionData add, Object adValue) throws ApplicationException, ValidationException
	{
		if ("Managed".equalsIgnoreCase(this.getManagedRef())) 
		{
			return getLinkedManagedObjects(mo, add, adValue);
		}
		return new ArrayList<ManagedObjectVCMRef>();
	}

	/**
	 * Returns an empty list for null arguments, for data types that are neither string nor int,
	 * and for values that do not resolve.
	 */
	public List<ManagedObjectVCMRef> getLinkedManagedObjects(ManagedObject mo, AttributeDefinitionData add, Object adValue) throws ApplicationException, ValidationException
	{
		List<ManagedObjectVCMRef> ret = new ArrayList<ManagedObjectVCMRef>();
		
		if(mo == null || add == null || adValue == null) return ret;
		
		ManagedObjectVCMRef moVCMRef = null;
		if(add.getDataType().isString() || add.getDataType().isInt())
		{
			String value = adValue.toString();
			// A GUID value must be exactly 40 characters and must find an existing object before
			// it is added.
			if("GUID".equalsIgnoreCase(this.getIdType()) && value.length() == 40) 
			{
				moVCMRef = new ManagedObjectVCMRef(value);
				if(ManagedObject.findByContentManagementId(moVCMRef, RequestParameters.getImmutableInstanceTopRelationOnly()) != null) 
				{
					ret.add(moVCMRef);
				}
			}
			else if("PP".equalsIgnoreCase(this.getIdType()))
			{
				String ppArray[] = {value};
				// In PP mode the value is treated as a placement path, and only the first matching
				// static file's id is used.
				IPagingList ipl = StaticFile.findByPlacementPath(ppArray, RequestParameters.getImmutableInstanceTopRelationOnly());
				List results = ipl.asList();
				if (results.size() > 0) 
				{
					StaticFile sf = (StaticFile)results.get(0);
					ret.add(sf.getContentManagementId());
				}
			}
			else if("PK".equalsIgnoreCase(this.getIdType()))
			{
				// PK mode needs objectType to hold a single 40-character type id. For example,
				// "id1,id2" with two 40-character ids is 81 characters long, so nothing is added.
				String ctId = this.getObjectType();
				if(ctId != null && ctId.trim().length() == 40) 
				{
					ContentType ct = (ContentType)ContentType.findByContentManagementId(new ManagedObjectVCMRef(ctId), RequestParameters.getImmutableInstanceTopRelationOnly());
					
					if(ct != null) 
					{
						// A type with no key attribute definitions takes the value itself as the
						// id, without checking that it exists. Otherwise the primary key is mapped
						// through ContentUtils, and only a 40-character result is kept.
						if(ct.getData().getKeyAttributeDefinitions().length == 0)
						{
							ret.add(new ManagedObjectVCMRef(value));
						}
						else
						{
							String id = ContentUtils.getVcmIdForPrimaryKey(value, ct);
							if(id != null && id.length() == 40)
							{
								ret.add(new ManagedObjectVCMRef(id));
							}
						}
					}
				}
			}
		}
		return ret;
	}

	public List<ManagedObjectVCMRef> getReferencedObjectTypes(AttributeDefinitionData add) throws ApplicationException, ValidationException
	{
		if ("Managed".equalsIgnoreCase(this.getManagedRef())) 
		{
			return getLinkedObjectTypes(add);
		}
		// Returns null rather than an empty list when not managed, so callers must check for null.
		return null;
	}

	/**
	 * Only PK mode with a single 40-character type id in objectType yields a result: that content
	 * type's own id. Every other idType gives an empty list.
	 */
	public List<ManagedObjectVCMRef> getLinkedObjectTypes(AttributeDefinitionData add) throws ApplicationException, ValidationException
	{
		List<ManagedObjectVCMRef> ret = new ArrayList<ManagedObjectVCMRef>();
		if(add.getDataType().isString() || add.getDataType().isInt())
		{
			if("PK".equalsIgnoreCase(this.getIdType()))
			{
				String ctId = this.getObjectType();
				if(ctId != null && ctId.trim().length() == 40)
				{
					ContentType ct = (ContentType)ContentType.findByContentManagementId(new ManagedObjectVCMRef(ctId), RequestParameters.getImmutableInstanceTopRelationOnly());
					
					if(ct != null)
					{
						ret.add(ct.getContentManagementId());
					}
				}
			}
		}
		return ret;
	}
	
}
