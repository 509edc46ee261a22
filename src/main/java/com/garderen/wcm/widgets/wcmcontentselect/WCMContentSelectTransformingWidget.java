/*
 * Backs a content-selection form field. It resolves a stored reference into a managed-object ID
 * and supplies the XSL transform with parameters and reference XML for rendering. initialize
 * captures the current content instance's project, which initializeParameters needs for selection
 * type "2"; it must run first or that project stays empty. Both read configuration from a lazily
 * built WCMContentSelectWidget. setValue resolves input by the configured ID type into the shared
 * vcmId and _value fields, and initializeParameters later prefers vcmId when choosing the label
 * shown in the field.
 */
package com.garderen.wcm.widgets.wcmcontentselect;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.DataType;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ASErrorCode;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.client.javabean.Project;
import com.garderen.as.common.util.CMSObjUtil;
import com.garderen.as.config.ConfigUtil;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertySheet;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.common.util.InputValidator;
import com.garderen.as.ui.common.util.managedobject.ContentUtils;
import com.garderen.as.ui.common.util.session.VgnSessionMgr;
import com.garderen.as.ui.serviceprovider.common.ServiceProviderCommonMsg;
import com.garderen.as.ui.serviceprovider.managedobject.ContentRepositoryServiceProvider;
import com.garderen.as.ui.serviceprovider.managedobject.ProjectBackedObjectTypeContainerAsset;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.cms.client.common.CMSException;
import com.garderen.cms.client.javabean.CMS;
import com.garderen.cms.client.javabean.FileItem;
import com.garderen.config.client.common.ConfigException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.CustomerMsg;
import com.garderen.util.VgnIllegalArgumentException;
import com.garderen.util.VgnLocale;
import com.garderen.wcm.common.msg.WidgetMsg;
import com.garderen.wcm.util.StringUtility;
import com.garderen.wcm.util.WrapperUtils;
import com.garderen.wcm.util.XMLHelper;
import com.garderen.wcm.util.widgets.WidgetErrorCode;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;
import com.garderen.wcm.widgets.base.WCMBaseWidget;
import com.garderen.wcm.widgets.base.referencedata.IReferenceData;
import com.garderen.wcm.widgets.base.referencedata.ReferenceValueFactory;
import com.garderen.wcm.widgets.common.referencedata.IProjectData;
import com.garderen.wcm.widgets.common.referencedata.ProjectValueFactory;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class WCMContentSelectTransformingWidget extends WCMBaseTransformingWidget
    implements Serializable
{
    private static ContextLogger logger = LoggingManager.getContextLogger(WCMContentSelectTransformingWidget.class.getName());

    /**
     * Reference-data class that getReferenceXml forces when the data set is SMALL and no reference
     * type, or "NO", is configured.
     */
    private static final String DEFAULT_REFERENCE_CLASS = "com.garderen.wcm.widgets.common.referencedata.ContentReferenceDataImpl";

    private static final String LBL_SELECT_ONE =  "lblSelectOne";
    private static final String LBL_FIND = "lblFind";
    private static final String LBL_CLEAR = "lblClear";

    private static final String LBL_STATICFILE = "lblStaticFile";
    private static final String LBL_EDITVALIDATION = "lblEditValidation";
    private static final String LBL_CONTENT_WIDGET_ADD = "lblAdd";
    private static final String LBL_CONTENT_WIDGET_EDIT = "lblEdit";
    private static final String LBL_CONTENT_WIDGET_CTD = "lblCTD";

    private static final String LBL_PREVIEW_BTN = "lblPreview";

    private static final String ROOTPATH = "rootPath";
    private static final String LOGICALPATH = "logicalPath";
    private static final String LOCALE = "locale";
    private static final String IS_NEW_COMPONENT = "isNewComponent";


    /**
     * Configuration view of the widget data, built on first use by getContentSelectWidget; it is a
     * different instance from the one getBaseWidget builds.
     */
    protected WCMContentSelectWidget contentSelectWidget;

    /**
     * Resolved managed-object ID of the current value. setValue sets it on a successful lookup and
     * clears it on empty or unresolved input; initializeParameters prefers it over the default
     * value when picking the label.
     */
    private String vcmId = null;
    /**
     * Together with isRefTypePlacementPath this encodes the ID type: both false means primary key,
     * only the placement-path flag true means placement path, and only this flag true means GUID.
     * Both start true until setValue or initializeParameters sets them from the widget's idType.
     */
    private boolean isRefTypeVCMGUID = true;

    private boolean isRefTypePlacementPath = true;
    /**
     * Marker passed as the default project when the selection type is "3", in place of a real
     * project ID.
     */
    private static final String CONTENT_TYPE_PROJECT = "useCTPath";
    /**
     * Project value captured by initialize and used as the default project for selection type "2";
     * it stays empty if initialize found nothing.
     */
    String contentInstanceProject = "";

    public WCMContentSelectTransformingWidget(AttributeDefinitionData data)
    {
        super(data);
    }

    protected void initializeParameters(Map params, boolean head, Locale locale)
        throws ValidationException, AuthorizationException, ApplicationException
    {
        // The base class fills its parameters first; the keys this widget puts afterwards are
        // added on top of them.
        super.initializeParameters(params, head, locale);

        // Labels and the root path use the request's locale, while the default project path uses
        // the locale argument.
        Locale userlocale = _request.getLocale();
        WCMContentSelectWidget widget = getContentSelectWidget();
        String objectType = widget.getObjectType();
        objectType = (objectType == null) ? "" : objectType;


        // The page is required because it holds the file-wrapper lists and the new-object flag;
        // without it rendering stops with an ApplicationException.
        PropertyPage page = PropertyUtils.getPropertyPage(_request);
        if (page == null)
        {
            throw ApplicationException.getOne(this,
                    CustomerMsg.getMsgObject("The property page is null."),
                    new IllegalStateException());
        }
        
        // Wrapper lists are keyed by "defaultMedia" and "defaultFile". Each list is taken only
        // when the widget's matching include flag is exactly "on"; otherwise an empty list is
        // used. A missing map is logged and leaves both lists empty.
        Map<String, List<ContentType>> wrapperMap = (Map)page.getAttribute("vignette.coe.FileWrappers");
        List<ContentType> mediaList = new ArrayList<ContentType>();
        List<ContentType> fileList = new ArrayList<ContentType>();

        if (wrapperMap != null)
        {
            if ("on".equals(widget.getIncludeMedia()))
                mediaList = wrapperMap.get("defaultMedia");

            if ("on".equals(widget.getIncludeFile()))
                fileList = wrapperMap.get("defaultFile");
        }
        else 
        {
            if (logger.isErrorEnabled())
                logger.error("The property page doesn't contain the wrapper map.");
        }
        
        // Merges the configured object type with the wrapper types into the single objectType
        // parameter the transform receives.
        String ctdNames = WrapperUtils.getObjectTypeStringForObjectSelect(objectType, mediaList, fileList);
        
        params.put("objectType", ctdNames);
        params.put("allowCreation", widget.getAllowCreation());
        params.put("defaultProjectSelectionType", widget.getDefaultProjectSelectionType());
        params.put("defaultProject", getProjectId(widget));

        // Reads back the value just stored, so the path is built from exactly what getProjectId
        // returned, including an empty string or the marker value.
        String defaultProjectID = (String)params.get("defaultProject");
        String projectPath = getPathFromProjectId(defaultProjectID, locale);
        params.put("defaultProjectPath", projectPath);

        params.put("defaultProjectSelectionClass", widget.getDefaultProjectSelectionClass());
        params.put("managedRef", widget.getManagedRef());
        params.put("idType", widget.getIdType());
        params.put("dataSetType", widget.getDataSetType());
        params.put("defaultSelectProject", widget.getDefaultSelectProject());
        params.put("defaultSelectChannel", widget.getDefaultSelectChannel());

        params.put("vgnSessionKey", VgnSessionMgr.getSessionKey(_request));

        // The root path is a localized message, then "/", then the ID of the ContentType container
        // asset, which getContentTypeID resolves on every call.
        params.put("rootPath", ServiceProviderCommonMsg.getMsgObject("21").localize(userlocale) + "/" + this.getContentTypeID());
        params.put("logicalPath", "/");
        params.put("locale", userlocale);
        // The flag is passed as the strings "true" or "false" rather than as a Boolean.
        if (PropertyUtils.getPropertyPage(_request).isNewObject())
        {
            params.put(IS_NEW_COMPONENT, "true");
        }
        else
        {
            params.put(IS_NEW_COMPONENT, "false");
        }

        // Choosing the label: a resolved vcmId wins over the default value. A default value X with
        // vcmId Y yields vcmid Y and a label looked up from Y. With neither, the raw value string
        // is shown and no vcmid parameter is set.
        String dynamic = getDefaultValue();
       if (getVcmId()!=null) {
    	   dynamic = getVcmId();
       }
        String label = "";
        if (dynamic != null)
        {
            label = getManagedObjectName(dynamic);
            params.put("vcmid", dynamic );
        }
        else if (getValue() != null)
        {
            label = getValueStr();
        }
        params.put("managedObjectName", label);
        // Same idType mapping as setValue, matched ignoring case. "pk" clears both flags, "pp"
        // sets only the placement-path flag, and any other value sets only the GUID flag.
        if (widget.getIdType().equalsIgnoreCase("pk"))
        {
        	setIsRefTypeVCMGUID(false);
        	setIsRefTypePlacementPath(false);
        }
        else if(widget.getIdType().equalsIgnoreCase("pp")){
        	setIsRefTypeVCMGUID(false);
        	setIsRefTypePlacementPath(true);
            
        }
        else 
        {
        	setIsRefTypeVCMGUID(true);
        	setIsRefTypePlacementPath(false);
        }

        // Localized button and label texts for the transform, stored under the LBL_ keys.
        params.put(LBL_SELECT_ONE, WidgetMsg.getMsgObject("156").localize(userlocale));
        params.put(LBL_FIND, WidgetMsg.getMsgObject(WidgetMsg.LBL_CONTENT_WIDGET_FIND).localize(userlocale));
        params.put(LBL_CLEAR, WidgetMsg.getMsgObject(WidgetMsg.LBL_CONTENT_WIDGET_CLEAR).localize(userlocale));

        params.put(LBL_STATICFILE, WidgetMsg.getMsgObject("119").localize(userlocale));
        params.put(LBL_EDITVALIDATION, WidgetMsg.getMsgObject("166").localize(userlocale));
        params.put(LBL_CONTENT_WIDGET_ADD, WidgetMsg.getMsgObject("251").localize(userlocale));
        params.put(LBL_CONTENT_WIDGET_EDIT, WidgetMsg.getMsgObject("167").localize(userlocale));
        params.put(LBL_CONTENT_WIDGET_CTD, WidgetMsg.getMsgObject("168").localize(userlocale));

        params.put(LBL_PREVIEW_BTN, WidgetMsg.getMsgObject(WidgetMsg.LBL_PREVIEW_BUTTON).localize(userlocale));



        // Debug output shows the raw widget settings, not derived values such as the merged
        // objectType or the resolved project ID.
        if (logger.isDebugEnabled())
        {
            logger.debug(" params passed to the xsl ");


            logger.debug(" PARAM_OBJECT_TYPE " + widget.getObjectType());
            logger.debug(" PARAM_ALLOW_CREATION " + widget.getAllowCreation());
            logger.debug(" PARAM_DEFAULT_PROJECT " + widget.getDefaultProject());
            logger.debug(" PARAM_IS_MANAGEDREF " + widget.getManagedRef());
            logger.debug(" PARAM_IDTYPE " + widget.getIdType());
            logger.debug(" PARAM_DATA_SET_TYPE " + widget.getDataSetType());
            logger.debug(" PARAM_DEFAULT_SELECTPROJECT " + widget.getDefaultSelectProject());
            logger.debug(" PARAM_DEFAULT_SELECTCHANNEL " + widget.getDefaultSelectChannel());

        }


    }

    /**Returns the object ID of the content type in the DB*/
    private String getContentTypeID() throws ApplicationException,ValidationException{
        // Builds a container asset for the object type named ContentType with a null first
        // argument and returns its ID. An ApplicationException, ValidationException or
        // SPFException is logged and rethrown as a MISSING_RESOURCE widget exception that keeps
        // the original message and cause.
        String id = null;

        try {
            ObjectType contentTypeObjectType = ObjectType.findByName("ContentType");
            ProjectBackedObjectTypeContainerAsset pbotca = new ProjectBackedObjectTypeContainerAsset(null,contentTypeObjectType );
            id = (pbotca).getId();
            return id;
        } catch(com.garderen.as.client.exception.ApplicationException ex){
            logger.error("Exception in getContentTypeID of ContentSelectTransformingWidget",ex);
            throw WidgetUtils.getApplicationException(WidgetErrorCode.MISSING_RESOURCE, WidgetUtils.class,ex.getLocalizedMessage(),ex);
        } catch(com.garderen.as.client.exception.ValidationException ex){
            logger.error("Exception in getContentTypeID of ContentSelectTransformingWidget",ex);
            throw WidgetUtils.getValidationException(WidgetErrorCode.MISSING_RESOURCE, WidgetUtils.class,ex.getLocalizedMessage(),ex);
        } catch(com.garderen.as.ui.spf.SPFException ex){
            logger.error("Exception in getContentTypeID of ContentSelectTransformingWidget",ex);
            throw WidgetUtils.getApplicationException(WidgetErrorCode.MISSING_RESOURCE, WidgetUtils.class,ex.getLocalizedMessage(),ex);
        }
    }

    /**
     * Maps the widget's default project selection type, ignoring case, to a project value. "4"
     * gives the configured default project and "3" the CONTENT_TYPE_PROJECT marker. "2" gives the
     * project captured by initialize, "5" asks the configured IProjectData class, and "1" or any
     * other value leaves the empty string.
     */
    public String getProjectId(WCMContentSelectWidget widget)
        throws ApplicationException
    {
        String project = "";

        String defaultProjSelectionType = widget.getDefaultProjectSelectionType();
        if (defaultProjSelectionType.equalsIgnoreCase("4"))
        {
            project = widget.getDefaultProject();
        }
        else if (defaultProjSelectionType.equalsIgnoreCase("3"))
        {
            project = CONTENT_TYPE_PROJECT;
        }
        else if(defaultProjSelectionType.equalsIgnoreCase("2"))
        {
            project = contentInstanceProject;
        }
        else if(defaultProjSelectionType.equalsIgnoreCase("1"))
        {
            // no default project is set
        }        
        else if (defaultProjSelectionType.equalsIgnoreCase("5"))
        {
            // For type "5" the class receives the widget and the request in a context map. A class
            // that cannot be obtained yields an explanatory message as the project value, and a
            // null project yields the empty string.
            String referenceData ="";
            IProjectData refDataImpl = ProjectValueFactory.getReferenceDataInstance(widget.getDefaultProjectSelectionClass());
            if(refDataImpl == null){
                referenceData = "No Reference Value because the IReferenceData instance was null.";
            } else {
                HashMap contextMap = new HashMap();
                contextMap.put("CONTEXT_WIDGET", widget);
                contextMap.put("CONTEXT_REQUEST", getRequest());
                Object d = refDataImpl.getProject(contextMap);

                if(logger.isDebugEnabled()) logger.debug("Reference Value:" + d);

                if (d != null){
                    // A non-null result is cast to Project, and the ID in its data is unwrapped to
                    // its plain string form.
                    referenceData = ((Project)d).getProjectData().getId().getId();
                    if(logger.isDebugEnabled())
                        logger.debug("WCMContentSelectTransformingWidget:: project ID from class is :" + referenceData);
                }
            }
            project = referenceData;
        }
        return project;
    }

    /**
     * Prefixes "/" and a localized message to the path CMSObjUtil derives from the project ID; the
     * result becomes the defaultProjectPath parameter.
     */
    private String getPathFromProjectId(String defaultProjectID, Locale locale)
    {
      String projectPath = "/" + ServiceProviderCommonMsg.getMsgObject("56").localize(locale);
      projectPath = projectPath + CMSObjUtil.strObjIDToPath(defaultProjectID);
      return projectPath;
    }

    public void setValue(Object val)
        throws ApplicationException, ValidationException, AuthorizationException
    {
    	
        // Null and empty values clear both vcmId and the stored value, then return before any flag
        // change or lookup.
        String value = ((val!=null)?(val.toString()):null);
        
        if((value == null) || (value.length() < 1))
        {
        	this.vcmId=null;
        	super.setValue(null);
        	return;
        }
        
        // The base class stores the raw value first; the steps below then replace _value with the
        // resolved ID or with null.
        super.setValue(val);
        
        WCMContentSelectWidget widget = getContentSelectWidget();
        if (widget.getIdType().equalsIgnoreCase("pk"))
        {
        	setIsRefTypeVCMGUID(false);
        	setIsRefTypePlacementPath(false);
        }
        else if(widget.getIdType().equalsIgnoreCase("pp")){
        	setIsRefTypeVCMGUID(false);
        	setIsRefTypePlacementPath(true);
            
        }
        else 
        {
        	setIsRefTypeVCMGUID(true);
        	setIsRefTypePlacementPath(false);
        }
        	
        String vcmId = null;
        // Primary-key branch: for an integer attribute the input is normalized through the request
        // locale. The content type is then found by using the widget's object type as its
        // management ID.
        if (!isRefTypeVCMGuid() && !isRefTypePlacementPath())
        {
            // primary key reference: find the VCM ID using the primary key
        	
        	AttributeDefinitionData data = getAttributeDefinitionData();
        	DataType dataType = data.getDataType();

            if ( dataType.isInt() )
            {
              Integer intValue = InputValidator.getIntegerValue(value, VgnLocale.getLocale(this.getRequest()));
              value = intValue.toString();
            }
            String guid = widget.getObjectType();
            RequestParameters rp = RequestParameters.getImmutableInstanceTopRelationOnly();
            ManagedObjectVCMRef vcmRef =  new ManagedObjectVCMRef(guid);  
            ContentType contentType = (com.garderen.as.client.javabean.ContentType)ContentType.findByContentManagementId(vcmRef,rp);

            // When the content type has no key attributes, the value itself is taken as the ID.
            // Otherwise ContentUtils maps the primary key to an ID for that content type.
            if(contentType != null && contentType.getData().getKeyAttributeDefinitions().length == 0){
                vcmId = value;
            }
            else{
                vcmId = ContentUtils.getVcmIdForPrimaryKey(value,contentType);

            }
        }
        else if(!isRefTypeVCMGuid() && isRefTypePlacementPath()){
            
        	// The lookup returns null for a blank or unknown path and the empty string after a
        	// lookup error; both reach the unresolved branch below.
        	vcmId = lookupIdFromPlacementPath(value);
        	
        }
        else if(getReferencedObjectById(value)!=null)
        {
            // GUID branch: the value is kept only when getReferencedObjectById finds a content
            // instance, which requires exactly 40 characters.
            vcmId = value;
        }

        // On success the ID goes into both vcmId and _value, so the stored value becomes the
        // resolved ID rather than the original input.
        if((vcmId != null) && (vcmId.length() > 0))
        {
            setVcmId(vcmId);
            _value = vcmId;
        }
        else
        {
            // Unresolved input clears the value and the ID, and marks the selected sheet dirty
            // when a sheet is selected.
            PropertyPage page = PropertyUtils.getPropertyPage(_request);
            PropertySheet sheet = page.getSelectedSheet();
            if(sheet != null)
            {
                sheet.setDirty(true);
            }
            _value = null;
            this.vcmId = null;
        }

    }


    /**
     * @return the content select widget, created lazily from the widget data.
     * @throws ApplicationException
     */
    public WCMContentSelectWidget getContentSelectWidget()
        throws ApplicationException
    {
        // Built once from the attribute's widget data. A construction failure is logged at debug
        // level and wrapped in an ApplicationException.
        if (contentSelectWidget == null)
        {
            try
            {
                WCMContentSelectWidget widget = 
                    new WCMContentSelectWidget(_data.getWidgetData());
                setContentSelectWidget(widget);
            }
            catch (Exception e)
            {
                if (logger.isDebugEnabled())
                    logger.debug(e);
                throw ApplicationException.getOne(this, e);
            }
        }
        return contentSelectWidget;
    }

    /**
     * Sets the content select widget.
     */
    public void setContentSelectWidget(WCMContentSelectWidget contentSelectWidget)
    {
        this.contentSelectWidget = contentSelectWidget;
    }

    /**
     * This method refreshes the reference data before the widget refreshes
     * the XML data.
     */
    public String getData()
              throws AuthorizationException, ValidationException, ApplicationException
    {
    	// Only when a form name is set: if the parameter isRefetch_ plus the form name equals
    	// "yes" (ignoring case) and the data set is SMALL, transformXml is cleared before the base
    	// class builds the data. For form "f1" the parameter checked is isRefetch_f1.
    	if(this._formName != null)
    	{
            String isRefetch = "";
            String fldname = "isRefetch_" + this._formName;
            isRefetch = getRequest().getParameter(fldname);
            if(!("".equals(isRefetch))
                    && "yes".equalsIgnoreCase(isRefetch)
                    && getContentSelectWidget().getDataSetType().equalsIgnoreCase("SMALL"))
            {
                transformXml = null;
            }
    	}
    	
        return super.getData();
    }

    /**
     * Invokes the Java class to read the reference XML and sets it to the Doc for
     * transform.
     */
    public StringBuffer getReferenceXml()
              throws ApplicationException
    {
        // Result is a single referenceData XML node holding the reference text after HTML
        // unescaping.
        StringBuffer referenceXml = new StringBuffer();
        IReferenceData refDataImpl = null;
        String referenceData ="";
        WCMContentSelectWidget widget = getContentSelectWidget();

        String referenceType = widget.getReferenceType();
        String referenceClass = widget.getReferenceClass();
        // A SMALL data set with no reference type, or "NO", switches to the "JC" type with the
        // default content reference class. Only "JC" loads a class, so any other type ends with
        // the explanatory message.
        if("SMALL".equals(widget.getDataSetType())
                && (referenceType == null || referenceType.equals("NO"))){
            referenceType = "JC";
            referenceClass = DEFAULT_REFERENCE_CLASS;
        }
        if("JC".equals(referenceType)){
            refDataImpl = ReferenceValueFactory.getReferenceDataInstance(referenceClass);
        }
        if(refDataImpl == null){
            referenceData = "No Reference Value because the IReferenceData instance was null.";
        }
        else {
            // The base context map gets the widget's object type added, so the reference class can
            // see which type is configured.
            Map contextMap = getContextMap();
            contextMap.put("WIDGET_OBJTYPE", widget.getObjectType());
            
            Object d = null;
            // Any Throwable from the class, errors included, is logged at debug level and replaced
            // by an empty selection element, so rendering goes on.
            try {
            	d = refDataImpl.getReferenceData(contextMap);
            } catch ( Throwable th ) {
            	if (logger.isDebugEnabled())
            		logger.debug("Exception in Reading values from java class",th);
            	d = "<selection></selection>";
            }
            
            if(logger.isInfoEnabled()) logger.info("Reference Value:" + d);

            if (d != null){
                referenceData = d.toString();
            }
        }

        if (referenceData != null){
            // The text is HTML-unescaped before mkXmlNode wraps it in the referenceData node.
            referenceData = StringUtility.unescapeHTML(referenceData);
        }
        referenceXml.append(XMLHelper.mkXmlNode("referenceData", referenceData));
        return referenceXml;
    }

    protected String getVcmId()
    {
        return vcmId;
    }

    protected void setVcmId(String vcmId)
    {
        this.vcmId = vcmId;
    }

    protected ManagedObject getReferencedObjectType()
    throws AuthorizationException, ApplicationException, ValidationException
    {
        String objtype = getContentSelectWidget().getObjectType();
        // Looks up the content type by the widget's configured object type name.
        ContentType ct = (ContentType) ContentType.findByName(objtype);
        return ct;
    }

    protected ManagedObject getReferencedObjectByValue(String value)
    throws AuthorizationException, ApplicationException, ValidationException
    {
        // Treats the given value as a content type name.
        ContentType ct = (ContentType) ContentType.findByName(value);
        return ct;
    }

    protected ManagedObject getReferencedObjectById(String vcmId)
    throws AuthorizationException, ApplicationException, ValidationException
    {
        // Only 40-character IDs are looked up as content instances. Any other non-null value logs
        // a FINDER_ERROR validation exception without throwing it, and null is returned, as it is
        // for null input.
        ManagedObject ret = null;
        if (vcmId != null)
        {
            if (vcmId.length() == 40)
            {
            	ret = ContentInstance.findByContentManagementId(new ManagedObjectVCMRef(vcmId));
                               	
            } else {
                logger.error(this, ValidationException.getOne(ASErrorCode.FINDER_ERROR, this,
                                                                        CustomerMsg.getMsgObject("Illegal value '" +
                                                                        vcmId + "' for attribute " +
                                                                        _data.getDisplayName())));
            }
        }
        return ret;
    }

     protected void setIsRefTypeVCMGUID(boolean isguid){
        this.isRefTypeVCMGUID = isguid;
    }

    protected boolean isRefTypeVCMGuid(){
        return this.isRefTypeVCMGUID;
    }

    protected void setIsRefTypePlacementPath(boolean isplacementpath){
        this.isRefTypePlacementPath = isplacementpath;
    }

    protected boolean isRefTypePlacementPath(){
        return this.isRefTypePlacementPath;
    }

    /**
     * return the label for the managed object, for a particular widget
     * if the vcmId is a GUID, we must look up the managed object and get the
     * NAME of it, for displaying it in the widget.
     *
     * @param vcmId   either a GUID vcm ID or an actual Name
     * @return   the label to display, the Name of the ManagedObject.
     */
    protected String getManagedObjectName(String vcmId)
         throws AuthorizationException, ApplicationException, ValidationException
    {
        // Input that is not 40 characters, or an ID with no matching object, is returned unchanged
        // as its own label. A VgnIllegalArgumentException from the lookup is logged at debug level
        // and also leaves the input as the label.
        String label = vcmId;

        if ((vcmId != null) && (vcmId.length() == 40))
        {
            ManagedObject mo = null;
            try {
                mo = getReferencedObjectById(vcmId);
            } catch (VgnIllegalArgumentException exce) {

                if (logger.isDebugEnabled()) logger.debug("getManagedObjectName, not a known GUID, vcmId=" + vcmId);

            }
            if (mo != null) label =  mo.getName();
        }
        return label;
    }


    public void initialize(HttpServletRequest request)
    throws ApplicationException, AuthorizationException, ValidationException
    {
        super.initialize(request);
        // Project capture is skipped entirely when the request has no property page.
        PropertyPage page = PropertyUtils.getPropertyPage(request);

        if(page != null)
        {
            String currentCIProject = request.getParameter("spfLP");
            String spfSPId = request.getParameter("spfSPId");

            // Inside the content repository, take the project from the last segment of the logical path
            if ( (spfSPId != null) &&
                spfSPId.equals(ContentRepositoryServiceProvider.class.getName()) &&
                (currentCIProject != null) &&
                (currentCIProject.lastIndexOf("/") > 0) )
            {
                // Inside the content repository, the last segment of spfLP becomes the project:
                // "/a/b/p1" gives "p1". A path whose only slash is at index 0 fails the check and
                // falls through to the content-instance lookup.
                contentInstanceProject = currentCIProject.substring(currentCIProject.lastIndexOf("/") + 1);
            }
            else
            {
                // Otherwise the project comes from the logical path of the content instance stored
                // on the page. A missing instance, path or project leaves contentInstanceProject
                // unchanged.
                ManagedObject mo =  (ManagedObject) page.getAttribute("vignette.coe.ContentInstance");
                if (mo != null && mo instanceof ContentInstance) {
                    ContentInstance ci = (ContentInstance)mo;
                    String projectPath = ci.getLogicalPath();
                    Project project = projectPath != null ? Project.findProjectByPath(projectPath) : null;
                    if (project != null){
                        contentInstanceProject =   project.getProjectData().getId().getId();
                    }

                }
            }

        }
    }
    
	/**
	 * Trims the path, asks the configured CMS for the object placed there and returns its ID as a
	 * string. Null comes back for a blank path or when no object is found. After a
	 * RemoteException, ConfigException or CMSException the error is logged and the empty string is
	 * returned.
	 */
	protected String lookupIdFromPlacementPath(String placementPath) throws ValidationException, AuthorizationException, ApplicationException {
	    if(placementPath == null || placementPath.trim().length() < 1) return null;
	    placementPath = placementPath.trim();
        CMS cms;
		try {
			cms = ConfigUtil.getCMS();
            FileItem fobj = cms.findObjectByPlacementPath(placementPath);
            if(fobj==null)
            {
            	return null;
            }
			return fobj.getId().toString();
		} catch (RemoteException ex) {
				logger.error("Exception when getting placement path in ContentSelectTransforming Widget",ex);
		} catch (ConfigException ex) {
			logger.error("Exception when getting placement path in ContentSelectTransforming Widget",ex);
		} catch (CMSException ex) {
			logger.error("Exception when getting placement path in ContentSelectTransforming Widget",ex);
		}
		return "";
	}

    protected void configureSubmitEventListener() {
        // Registers the content-select listener so form submits of this widget reach it.
        addSubmitEventListener(new WCMContentSelectSubmitListener());
    }

    public WCMBaseWidget getBaseWidget()
            throws ApplicationException {

        // Built lazily like getContentSelectWidget, but as its own instance and without the
        // catch-and-wrap used there.
        if (baseWidget == null) {
            WCMContentSelectWidget widget = new WCMContentSelectWidget(_data.getWidgetData());
            setBaseWidget(widget);
        }

        return baseWidget;
    }
}
