package com.garderen.wcm.widgets.wcmcontentrelator;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.DataType;
import com.garderen.as.client.common.ReferenceData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.Authorization;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentManagementOps;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IRelatedAttribute;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ManagedObjectSystemMetadata;
import com.garderen.as.client.javabean.Project;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.config.ConfigUtil;
import com.garderen.as.ui.cm.coe.struts.logic.ObjectEditorLogic;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.common.util.InputValidator;
import com.garderen.as.ui.common.util.JavaScriptUtils;
import com.garderen.as.ui.common.util.managedobject.ContentUtils;
import com.garderen.as.ui.common.util.session.VgnSessionMgr;
import com.garderen.as.ui.common.widgets.Column;
import com.garderen.as.ui.common.widgets.RelatorData;
import com.garderen.as.ui.common.widgets.Row;
import com.garderen.as.ui.serviceprovider.common.AuthorizedAsset;
import com.garderen.as.ui.serviceprovider.managedobject.ContentRepositoryServiceProvider;
import com.garderen.authz.client.Capability;
import com.garderen.cms.client.common.CMSException;
import com.garderen.cms.client.common.ObjectId;
import com.garderen.cms.client.common.StaticFileBundle;
import com.garderen.cms.client.common.StaticFileBundleFlags;
import com.garderen.cms.client.javabean.CMS;
import com.garderen.cms.client.javabean.FileItem;
import com.garderen.config.client.common.ConfigException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.CustomerMsg;
import com.garderen.util.MsgObject;
import com.garderen.util.VgnIllegalArgumentException;
import com.garderen.util.VgnLocale;
import com.garderen.wcm.common.msg.WidgetErrorMsg;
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
import com.garderen.wcm.widgets.translator.ILocalizableTranslator;
import com.garderen.wcm.widgets.translator.ITranslator;
import com.garderen.wcm.widgets.wcmrelator.WCMBaseRelatorTransformingWidget;
import com.garderen.wcm.widgets.wcmrelator.WCMBaseRelatorWidget;
import com.garderen.wcm.widgets.wcmrelator.WCMRelatorRowSorter;
import com.garderen.wcm.widgets.wcmrelator.WCMRelatorUtil;
import com.garderen.wcm.xml.XMLUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class WCMContentRelatorTransformingWidget extends WCMBaseRelatorTransformingWidget {
    private static ContextLogger logger = LoggingManager.getContextLogger(WCMContentRelatorTransformingWidget.class.getName());

    private String vcmId = null;    // the referenced object id
    private boolean isRefTypeVCMGUID = true; // defaults to VCM GUID when there is no reference data

    private static final String CONTENT_TYPE_PROJECT = "useCTPath";// value for default project field
    String contentInstanceProject="";                           // contains current project of the CI.

    // flag whether to skip the relator's own attribute column
    protected boolean skipRelatorAdd = true;

    private String relatorTableXML;
    private int orderingColumnIndex = -1;
    private DataType orderingColDataType = null;

    // to store heading and data for the column in one string
    String relatorcolumnmetadata = "";
    MsgObject moStaticFileTitle = WidgetMsg.getMsgObject("255");
    String staticFileTitle = moStaticFileTitle.localize();

    MsgObject moStaticFileDesc = WidgetMsg.getMsgObject("256");
    String staticFileDesc = moStaticFileDesc.localize();

    MsgObject moStaticFileFilename = WidgetMsg.getMsgObject("257");
    String staticFileFilename = moStaticFileFilename.localize();

    MsgObject moLblSFNoPermission = WidgetMsg.getMsgObject("258");
    String LblSFNoPermission = moLblSFNoPermission.localize();

    private String orderingColumnXMLName;
    public static final String NOPERMISSION = "NOPERMISSION";

    /**
     * Instantiates WCMContentRelatorTransformingWidget with the given
     * AttributeDefinitionData.
     *
     * @param data The AttributeDefinitionData to initialize this widget with.
     */
    public WCMContentRelatorTransformingWidget(AttributeDefinitionData data) {
        super(data);
    }

    /**
     * Prepare all template's parameters
     */
    @Override
    protected void initializeParameters(Map params, boolean head, Locale locale)
            throws ValidationException, AuthorizationException, ApplicationException {
        // initialize the inherited parameters first and override later
        super.initializeParameters(params, head, locale);

        // locate object type from a pool of things as supported by the object selector
        WCMContentRelatorWidget widget = (WCMContentRelatorWidget) getRelatorWidget();
        
        // get the object type string for the object select present in content select
        params.put("objectType", getObjectTypeString(widget));
        
        // override with widget parameters by the attribute editor
        params.put("allowCreation", widget.getAllowCreation());
        params.put("defaultProjectSelectionType", widget.getDefaultProjectSelectionType());
        params.put("defaultProject", getProject(widget));
        params.put("defaultProjectSelectionClass", widget.getDefaultProjectSelectionClass());
        params.put("idType", widget.getIdType());
        params.put("defaultSelectProject", widget.getDefaultSelectProject());
        params.put("defaultSelectChannel", widget.getDefaultSelectChannel());
        params.put("subTableColumn", widget.getSubTableColumn());
        
        // pass addtional parameter for the relator sub table window
        params.put("vgnSessionKey", VgnSessionMgr.getSessionKey(_request));

        String dynamic = getVcmId();
        String label = "";
        if (dynamic != null) {
                label = getManagedObjectName(dynamic);
                params.put("vcmid", dynamic);
        } else if (getValue() != null) {
            label = getValueStr();
        }

        params.put("managedObjectName", label);

        if (logger.isDebugEnabled()) {
            logger.debug(" params passed to the xsl ");
            logger.debug(" PARAM_OBJECT_TYPE "+ widget.getObjectType());
            logger.debug(" PARAM_ALLOW_CREATION "+ widget.getAllowCreation());
            logger.debug(" PARAM_DEFAULT_PROJECT "+ widget.getDefaultProject());           
            logger.debug(" PARAM_IDTYPE "+ widget.getIdType());
            logger.debug(" PARAM_DEFAULT_SELECT_PROJECT "+ widget.getDefaultSelectProject());
            logger.debug(" PARAM_DEFAULT_SELECT_CHANNEL "+ widget.getDefaultSelectChannel());
            logger.debug(" PARAM_SUBTABLE_COL "+ widget.getSubTableColumn());
        }
    }
    
    /** Calculates Project object for Default Project property
     * @param widget
     * @return Project Data Object
     */
    public String getProject(WCMContentRelatorWidget widget)
                                                throws ApplicationException
    {
        String projectName = "";

        if(widget.getDefaultProjectSelectionType().equalsIgnoreCase("4"))
        {
            projectName = widget.getDefaultProject();
        }
        else if(widget.getDefaultProjectSelectionType().equalsIgnoreCase("3"))
        {
            projectName = CONTENT_TYPE_PROJECT;
        }
        else if(widget.getDefaultProjectSelectionType().equalsIgnoreCase("2")){    
            projectName = contentInstanceProject;
        } else if (widget.getDefaultProjectSelectionType()
                   .equalsIgnoreCase("5")) {

            String referenceData = "";
            IProjectData refDataImpl = ProjectValueFactory.getReferenceDataInstance(widget.getDefaultProjectSelectionClass());
            if (refDataImpl == null) {
                referenceData = "No Reference Value because the IReferenceData instance was null.";                 
            } else {
                HashMap contextMap = new HashMap();
                contextMap.put("CONTEXT_WIDGET", widget);
                contextMap.put("CONTEXT_REQUEST", getRequest());
                
                Object projectObj = refDataImpl.getProject(contextMap);
                
                if ( logger.isDebugEnabled() ) {
                    logger.debug( "Reference Value:" + projectObj );
                }
                
                if(projectObj != null){
                    referenceData = ((Project)projectObj).getProjectData().getId().getId();
                if ( logger.isDebugEnabled() ){
                    logger.debug("WCMContentRelatorTransformingWidget:: project ID from class is :"+ referenceData);
                }
                }
                
            }
            projectName = referenceData;

        }
        return projectName;
    }

    @Override
    protected void configureSubmitEventListener() {
        addSubmitEventListener(new WCMContentRelatorSubmitListener());
    }

    public String getObjectTypeString(WCMContentRelatorWidget widget)
        throws ApplicationException, ValidationException
    {
        String objectType = widget.getObjectType();
        objectType = (objectType == null)? "" : objectType;
 
        PropertyPage page = PropertyUtils.getPropertyPage(_request);
        if (page == null) {
            throw ApplicationException.getOne(this,
                CustomerMsg.getMsgObject("The property page is null."),
                                          new IllegalStateException());
        }

        Map<String, List<ContentType>> wrapperMap = (Map<String, List<ContentType>>) page.getAttribute("vignette.coe.FileWrappers");
        List<ContentType> mediaList = new ArrayList<ContentType>();  
        List<ContentType> fileList = new ArrayList<ContentType>();   
        if (wrapperMap != null) {
            // do not add media / static file object types if neither checked
            if ("on".equals(widget.getIncludeMedia())) {
                mediaList = wrapperMap.get("defaultMedia");
            }
            if ("on".equals(widget.getIncludeFile())) {
                fileList = wrapperMap.get("defaultFile");
            }
        } else {
            if (logger.isErrorEnabled()) {
                logger.error("The property page doesn't contain the wrapper map.");
            }
        }
        return WrapperUtils.getObjectTypeStringForObjectSelect(objectType,
                mediaList, fileList);
    }
    
    /**
     * Retrieve the acquired relator xml widget given the runtime widget data.
     *
     * @return The relator related content widget.
     * @throws ApplicationException when the initialization of the relaor type widget fail
     */
    @Override
    public WCMBaseRelatorWidget getRelatorWidget()
        throws ApplicationException
    {
        if (relatorWidget == null) {
            WCMContentRelatorWidget newWidget;
            try {
                newWidget = new WCMContentRelatorWidget(_data.getWidgetData());
                setRelatorWidget(newWidget);
            } catch (ApplicationException e) {
                if (logger.isErrorEnabled()) {
                    logger.error(e.getMessage(),e);
                }
                throw e;
            }
        }
        return relatorWidget;
    }
    
    /**
     * @return the skipRelatorAdd
     */
    public boolean isSkipRelatorAdd() {
        return skipRelatorAdd;
    }

    /**
     * @param skipRelatorAdd the skipRelatorAdd to set
     */
    public void setSkipRelatorAdd(boolean skipRelatorAdd) {
        this.skipRelatorAdd = skipRelatorAdd;
    }

    /**
     * Retrieve the XML required to render the related content portion of the
     * parental content attribute editor.
     *
     * @return The relator XML data.
     * @throws AuthorizationException thrown for invalid sessions.
     * @throws ApplicationException thrown if there is an issue with building the relator's web page.
     * @throws ValidationException thrown if there is an issue with validating this widget's data.
     */
    @Override
    public String getData()
        throws AuthorizationException, ValidationException, ApplicationException
    {
        if (logger.isDebugEnabled()) {
            logger.debug("Generating Relator widget XML");
        }

        // retrieve request locale for localising messages accordingly
        if (this._request != null) {
            staticFileTitle = moStaticFileTitle.localize(this._request.getLocale());
            staticFileDesc = moStaticFileDesc.localize(this._request.getLocale());
            staticFileFilename = moStaticFileFilename.localize(this._request.getLocale());
            LblSFNoPermission = moLblSFNoPermission.localize(this._request.getLocale());
        }
 
        // preparation
        RelatorData relatedData = new RelatorData();
        // the parent's property page
        //   when the property page holds a CI, the CI is obtained from it
        PropertyPage page = PropertyUtils.getPropertyPage(_request);
        // get the IRelatedAttribute implementer parent
        IRelatedAttribute relatedAttr = (IRelatedAttribute)_request.getAttribute("parentRelationAttr");
        if (relatedAttr == null) {
            relatedAttr = (IRelatedAttribute) page.getAttribute("vignette.coe.ContentInstance");
            if (logger.isDebugEnabled()){
                logger.debug("relatedAttr was null. Now the class is" + page.getAttribute("vignette.coe.ContentInstance").getClass().getName());
            }

        }else if (logger.isDebugEnabled() && page != null){
            logger.debug("relatedAttr was not null. The class is" + page.getAttribute("vignette.coe.ContentInstance").getClass().getName());
        }

        // make sure the parent-child relationship is in sync
        RelationData parentRelation = (RelationData)_data.getParentData();
        if (logger.isDebugEnabled())
            logger.debug("\t Verifying parent parentRelation object: " + parentRelation.getName());

        relatedAttr = ObjectEditorLogic.verifyParent(relatedAttr, parentRelation);
                
        relatedData.setId(JavaScriptUtils.encodeString(_data.getId().toString()));

        // attach the property page session key
        if (page != null)
            relatedData.setPageKey(page.getSessionKey());
        else
            relatedData.setPageKey(_request.getParameter("pageKey"));

        // helper class to translate given data item
        ITranslator translator = getTranslator();

        // column header
        buildColumnHeaders(parentRelation, relatedData, translator);

        // column metadata
        buildColumnMetaData(parentRelation);
        
        // data rows
        buildDataRows(parentRelation, relatedAttr, relatedData, translator);

        // XML String which gets transformed into XHTML to be rendered on the web page.
        String wellFormedData = null;
        wellFormedData = (String)XMLHelper.marshalToString(relatedData);

        if (logger.isDebugEnabled()){
            logger.debug("\t Generated relator widget XML: " + wellFormedData + "\n" + "Generation complete.");
        }
 
        return wellFormedData;
    }

    /**
     * Retrieve instance of the translator for this widget.
     *
     * @return The translator which is used to format values.
     * @throws ApplicationException when the translator can't be instantiated.
     */
    protected ITranslator getTranslator()
        throws ApplicationException
    {
        String classTrans = null;
        ITranslator transObj = null;

        if (WidgetUtils.isEmpty(classTrans)) {
            return transObj;
        }

        try {
            Class translatorClass = Class.forName(classTrans);
            Object obj;
            try {
                Method method = translatorClass.getMethod("getInstance", null);
                obj = method.invoke(translatorClass, null);
            } catch (Exception e) {
                obj = translatorClass.newInstance();
            }
            if (!ITranslator.class.isAssignableFrom(obj.getClass())) {
                String msgText = "Need " + ITranslator.TRANSLATOR_CLASS + ", but got " + classTrans;
                throw WidgetUtils.getApplicationException(
                        WidgetErrorCode.ILLEGAL_CLASS, this, msgText, null);
            }
            transObj = (ITranslator)obj;
            return transObj;
        } catch (Exception ex) {
            throw WidgetUtils.getApplicationException(
                    WidgetErrorCode.ILLEGAL_CLASS, this, null, ex);
        }

    }

    /**
     * Generate the HTML necessary to render the column headings for the related
     * content's subtable.
     */
    private void buildColumnHeaders(RelationData parentRelation,
                                    RelatorData relatedData,
                                    ITranslator translator)
        throws AuthorizationException, ValidationException, ApplicationException
    {
        AttributeDefinitionData[] adds =
                (AttributeDefinitionData [])parentRelation.getAttributeDefinition();

        for (int i = 0; i < adds.length; i++) {
            AttributeDefinitionData add = adds[i];
            boolean visible = isVisible(add);

            // build only visible columns
            if (visible) {
                Column col = new Column();
                String header = add.getDisplayName();
                // normalize with translator head
                header = translateHeader(header, translator, add);
                col.setValue(header);
                col.setVisible(visible);
                relatedData.addColumn(col);
            }
        }
    }

    /**
     * Translate given raw header. If a translator is given otherwise the raw
     * value is returned.
     *
     * @param value The header to translate.
     * @param translator The translator to use; if null then no translation is
     *         performed.
     * @param add the AttributeDefinition attached to this header.
     * @return The translated header.
     * @throws ApplicationException thrown if there is an issue with translating the
     *         header.
     * @throws ValidationException thrown if there is an issue with the header data.
     * @throws AuthorizationException thrown for invalid sessions.
     */
    private String translateHeader(String value, ITranslator translator, AttributeDefinitionData add)
        throws AuthorizationException, ValidationException, ApplicationException
    {
        if (value == null)
            value = "";
        if (translator != null) {
            try {
                value = translator.translateHeader(add, value);
            } catch (AuthorizationException e) {
                if (logger.isErrorEnabled())
                    logger.error(e.getMessage(),e);
                e.printStackTrace();
                throw e;
            } catch (ValidationException e) {
                if (logger.isErrorEnabled())
                    logger.error(e.getMessage(),e);
                e.printStackTrace();
                throw e;
            } catch (ApplicationException e) {
                if (logger.isErrorEnabled())
                    logger.error(e.getMessage(),e);
                e.printStackTrace();
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
                throw WidgetUtils.getApplicationException(this,
                        WidgetErrorMsg.getMsgObject("38"), e);
            }
        }
        return value;
    }

    /**
     * Get the Ordering Column Name
     * @return orderingColumn
     */
    public String getOrderingColumn ()
        throws ApplicationException
    {
        return ((WCMContentRelatorWidget)getRelatorWidget()).getOrderingColumn();
    }

    /**
     * To get the Sub-Table Column
     * @return subTableColumn
     */
    public String getSubTableColumn ()
        throws ApplicationException
    {
        return ((WCMContentRelatorWidget)getRelatorWidget()).getSubTableColumn();
    }

    /**
     * Generate the reference related info
     */
    @Override
    public StringBuffer getReferenceXml()
        throws ApplicationException
    {
        StringBuffer referenceXml = new StringBuffer();

        // store the reference data if encountered for the time being
        IReferenceData refDataImpl = null;
        String referenceData = "";

        // get the widget holding the reference settings and object type
        WCMContentRelatorWidget widget = (WCMContentRelatorWidget) getRelatorWidget();
        
        String referenceType = widget.getReferenceType();
        String referenceClass = widget.getReferenceClass();

        if (referenceType.equals("JC")) {
            refDataImpl = ReferenceValueFactory.getReferenceDataInstance(referenceClass);
        }

        if (refDataImpl == null) {
            referenceData = "No Reference Value because the IReferenceData instance was null.";
        } else {
            HashMap contextMap = new HashMap();
            contextMap.put("WIDGET_OBJTYPE", widget.getObjectType());
            contextMap.put("CONTEXT_REQUEST", getRequest());
            Object refValue = refDataImpl.getReferenceData(contextMap);
            if (logger.isInfoEnabled()) {
                logger.info("Reference Value:" + refValue);
            }
            if (refValue != null) {
                referenceData = refValue.toString();
            }
        }

        if (referenceData != null) {
            referenceData = StringUtility.unescapeHTML(referenceData);
        }

        // add a node with possible reference data
        referenceXml.append(XMLHelper.mkXmlNode("referenceData",
                                                referenceData));

        return referenceXml;
    }

    /**
     * accessor
     */
    protected String getVcmId() { return vcmId; }

    /**
     * mutator
     */
    protected void setVcmId(String vcmId) { this.vcmId = vcmId; }

    /**
     * Obtain the referenced object's type.
     *
     * @return always null
     * @throws ApplicationException thrown if there is an issue with
     *         obtaining the object type
     * @throws AuthorizationException thrown for invalid sessions.
     * @throws ValidationException thrown if there is an issue with data
     *         validation.
     */
    protected ManagedObject getReferencedObjectType()
        throws AuthorizationException, ApplicationException, ValidationException
    {
        return null;
    }

    /**
     * Look up object based on given value string; not supported here
     *
     * @param value to look up
     * @return always null
     * @throws ApplicationException thrown when the obtaining the refered of this
     *          AttrData instance fail
     * @throws AuthorizationException thrown for invalid sessions.
     * @throws ValidationException thrown if there is an issue with data
     *          validation.
     */
    protected ManagedObject getReferencedObjectByValue(String value)
            throws AuthorizationException, ApplicationException, ValidationException
    {
        return null;
    }

    /**
     * Look up object based on given id
     *
     * @param vcmId the guid of the refered
     * @return reference to a managed object, or null for an empty id
     * @throws ApplicationException thrown when the obtaining the refered of this
     *          AttrData instance fail
     * @throws AuthorizationException thrown for invalid sessions.
     * @throws ValidationException thrown if there is an issue with data
     *          validation.
     */
    protected ManagedObject getReferencedObjectById(String vcmId)
        throws AuthorizationException, ApplicationException, ValidationException
    {
        if ((vcmId == null) || (vcmId.length() < 1)) {
            return null;
        }

        RequestParameters rp = new RequestParameters();
        rp.setStreamLobs(true);

        return ContentUtils.getManagedObject(getRequest(), vcmId, rp);
    }

    /**
     * Determine whether on not the referenced object is an external or internal reference.
     *
     * @param attrDef the associate attribute definition
     */
    protected void setIsRefTypeVCMGUID(AttributeDefinitionData attrDef) {
        // default to VCMGUID
        ReferenceData refData = attrDef.getReference();
        if (refData != null)
            isRefTypeVCMGUID = refData.isVCMGUID();
    }

    /**
     * Indicate whether the object is referenced based on vcm guid
     *
     * @return true if ref type is vcmguid, otherwise false
     */
    protected boolean isRefTypeVCMGuid() {
        return isRefTypeVCMGUID;
    }

    /**
     * Determine the display name of the referenced object.
     *
     * @param vcmId a possible PK or PP
     * @return the name of the referenced object, or the given value if not resolved
     * @throws AuthorizationException thrown for invalid sessions.
     * @throws ApplicationException thrown if there is an issue with building the inner
     *         attribute editor.
     */
    protected String getManagedObjectName(String vcmId)
        throws AuthorizationException, ApplicationException, ValidationException
    {
        // assume guid, use non-ambiguous value for name
        String label = vcmId;

        if ((vcmId != null) && (vcmId.length() == 40)) {
            ManagedObject mo;
            try {
                mo = getReferencedObjectById(vcmId);
            } catch (VgnIllegalArgumentException exce) {
                if (logger.isErrorEnabled())
                    logger.error("getManagedObjectName, not a known GUID, vcmId=" + vcmId, exce);
                throw WidgetUtils.getApplicationException(
                        WidgetErrorCode.ILLEGAL_ARGUMENT, this, null, exce);
            }
            if (mo != null) {
                label = mo.getName();
            }
        }
        return label;
    }

    /**
     * look up CT to find the project name
     */
    @Override
    public void initialize(HttpServletRequest request)
        throws ApplicationException, AuthorizationException, ValidationException
    {
        super.initialize(request);
 
        // get the information about a possibly present CT through the property page
        PropertyPage page = PropertyUtils.getPropertyPage(request);
        if (page != null) {
            String currentCIProject = request.getParameter("spfLP"); // logical path of content instance opened in editor
            String spfSPId = request.getParameter("spfSPId");
            if ( spfSPId != null && spfSPId.equals(ContentRepositoryServiceProvider.class.getName()) && currentCIProject != null && currentCIProject.lastIndexOf("/")>0 ){
                // it contains path till it's project
                contentInstanceProject= currentCIProject.substring(currentCIProject.lastIndexOf("/")+1);
            }
            else{
                // this will try to get the CI object from property page
                ManagedObject mo = (ManagedObject)page.getAttribute("vignette.coe.ContentInstance");
                // Sometimes the instance may be a Media object.
                if (mo != null && mo instanceof ContentInstance) {
                    ContentInstance ci = (ContentInstance) mo;
                    String projectPath = ci.getLogicalPath();
                    Project project = projectPath != null ? Project.findProjectByPath(projectPath) : null;
                    if (project != null) {
                        contentInstanceProject =  project.getProjectData().getId().getId();    
                    }
                }
            }
        }
    }

    /**
     * return Value For IdType
     *
     * @return the value as primary key, placement path or vcm id
     * @throws ValidationException, ApplicationException
     */
    public String getValueByIdType(String inValue)
        throws  ValidationException, ApplicationException
    {
        String value = "";
        WCMContentRelatorWidget contentSelectWidget = (WCMContentRelatorWidget) getRelatorWidget();

        try {
            if (contentSelectWidget.getIdType().equalsIgnoreCase("PK")) {
                value = ContentUtils.getPrimaryKeyForVcmId(inValue);
            }
            else if (contentSelectWidget.getIdType().equalsIgnoreCase("PP")) {
                String placementPath = null;
                StaticFileBundleFlags sflags = new StaticFileBundleFlags();
                sflags.setPlacementPath();
                StaticFileBundle sbundle = (StaticFileBundle) ConfigUtil.getCMS()
                        .getBundle(new ObjectId(inValue), sflags);
                placementPath = sbundle.getPlacementPath();
                value = placementPath;
            }
            else { // default is vcmid
                value = inValue;
            }

            return value;
        } catch(CMSException cex) {
            if(logger.isErrorEnabled())
                logger.error("Exception in getValue of ContentSelectTransformingWidget", cex);
            throw WidgetUtils.getApplicationException(
                this, WidgetErrorMsg.getMsgObject("40"), cex);
        } catch (ConfigException ex) {
            if(logger.isErrorEnabled())
                logger.error("Exception in getValue of ContentSelectTransformingWidget", ex);
            throw WidgetUtils.getApplicationException(
                this, WidgetErrorMsg.getMsgObject("40"), ex);

        } catch (RemoteException re) {
            if(logger.isErrorEnabled())
                logger.error("Exception in getValue of ContentSelectTransformingWidget", re);
            throw WidgetUtils.getApplicationException(
                this, WidgetErrorMsg.getMsgObject("40"), re);
        }
    }

    /**
     * Get GUID for ID type
     *
     * @return VCM GUID
     */
    public String getGUID(Object val)
        throws ApplicationException, ValidationException, AuthorizationException
    {
        String value = (val != null)? val.toString() : null;
 
        if ((value == null) || (value.length() < 1)) {
            return "";
        }

        // id type of the value in the instance data
        WCMContentRelatorWidget widget = (WCMContentRelatorWidget)getRelatorWidget();
        boolean isIdTypeGUID;
        boolean isIdTypePlacementPath;
        if (widget.getIdType().equalsIgnoreCase("PK")) {
            isIdTypeGUID = false;
            isIdTypePlacementPath = false;
        } else if (widget.getIdType().equalsIgnoreCase("PP")) {
            isIdTypeGUID = false;
            isIdTypePlacementPath = true;
        } else {
            isIdTypeGUID = true;
            isIdTypePlacementPath = false;
        }

        // attempt to retrieve the GUID representation for instance primary key or placement path
        String vcmId = null;
        if (!isIdTypeGUID && !isIdTypePlacementPath) {
            AttributeDefinitionData data = getAttributeDefinitionData();
            DataType dataType = data.getDataType();
            // if it is an integer, then convert it to just digits before getting the content instance
            if (dataType.isInt()) 
            {
                Integer intValue = InputValidator.getIntegerValue(value, VgnLocale.getLocale(getRequest()));
                value = intValue.toString();
            }
            
            String guid = widget.getObjectType();
            RequestParameters rp = RequestParameters.getImmutableInstanceTopRelationOnly();
            ManagedObjectVCMRef vcmRef = new ManagedObjectVCMRef(guid);
            ContentType contentType = (ContentType)
                ContentType.findByContentManagementId(vcmRef, rp);
            vcmId = ContentUtils.getVcmIdForPrimaryKey(value, contentType );
        } else if (!isIdTypeGUID && isIdTypePlacementPath) {
            vcmId = lookupIdFromPlacementPath(value);
        } else if (getReferencedObjectById(value) != null) {
            // check whether it is a hard-coded vcm guid
            vcmId = value;
        }
 
        return vcmId;
    }

    /**
     * Look up id from a given placement path
     *
     * @param placementPath placement path, not empty
     * @return the vcmid according to the given placement path,
     *   null if invalid
     * @throws ApplicationException, AuthorizationException, ValidationException
     */
    protected String lookupIdFromPlacementPath(String placementPath)
        throws ValidationException, AuthorizationException, ApplicationException
    {
        if ((placementPath == null) || (placementPath.trim().length() < 1)) {
            return null;
        }

        placementPath = placementPath.trim();

        try {
            CMS cms = ConfigUtil.getCMS();
            FileItem fobj = (FileItem)cms.findObjectByPlacementPath(placementPath);
            if (fobj == null) {
                return null;
            }

            return fobj.getId().toString();
        } catch(RemoteException ex) {
            if(logger.isErrorEnabled())
                logger.error("Exception when getting placement path in ContentSelectTransforming Widget", ex);
            throw WidgetUtils.getApplicationException(
                this, WidgetErrorMsg.getMsgObject("40"), ex);
        } catch(ConfigException ex) {
            if(logger.isErrorEnabled())
                logger.error("Exception when getting placement path in ContentSelectTransforming Widget", ex);
            throw WidgetUtils.getApplicationException(
                this, WidgetErrorMsg.getMsgObject("40"), ex);

        } catch (CMSException ex) {
            if(logger.isErrorEnabled())
                logger.error("Exception when getting placement path in ContentSelectTransforming Widget", ex);
            throw WidgetUtils.getApplicationException(
                this, WidgetErrorMsg.getMsgObject("40"), ex);
        }
    }

   /**
    * Retrieve the relator table XML built by buildTableXML.
    *
    * @return The relator table XML data.
    */
    public String getRelatorTableXML(){
        return relatorTableXML;
    }
    /**
     * Build refined xml with value 
     *
     */
    public void buildTableXML(RelatorData relatedData, ITranslator translator,AttributedObject[] aos)
        throws AuthorizationException, ValidationException, ApplicationException
     {
        String value = "";
        StringBuffer relatorTableXML = new StringBuffer();
        relatorTableXML.append("<wcmrelatorxml>");
        relatorTableXML.append("<relator>");
        relatorTableXML.append(XMLHelper.mkXmlNode("widgetid",
                                                   StringUtility.unescapeHTML(getFormName()), true));
        boolean isCCEhidden = false;
        if (aos != null) {
            for (AttributedObject ao : aos) {
                relatorTableXML.append("<row>");
                String rowKey =
                    JavaScriptUtils.encodeString(ao.getRelationId().getId());
                        relatorTableXML.append(XMLHelper.mkXmlNode("rowkey",
                            StringUtility.unescapeHTML(rowKey), true));
                        relatorTableXML.append(XMLHelper.mkXmlNode("selected",
                            StringUtility.unescapeHTML("false"), true));

                AttributeData[] ads = (AttributeData[])ao.getAttributes();
                int visibleColCount = 0;
                for (AttributeData ad : ads) {
                    isCCEhidden=false;
                    AttributeDefinitionData add = (AttributeDefinitionData)ad.getAttributeDefinition();
                    boolean visible = isVisible(add);
                    String authmode = getCCEAuthMode(add);
                    if (authmode != null && authmode.equalsIgnoreCase("HIDDEN"))
                      isCCEhidden = true;
                    
                    if (visible && !isCCEhidden) {
                        value = "";
                        Object obj = ad.getValue();

                        // determine the index of the ordering column
                        if(this.orderingColumnIndex == -1 && this.getOrderingColumn().equals(add.getColumnSource())) {
                            this.orderingColumnIndex = 
                                    2 + visibleColCount;
                            this.orderingColDataType = add.getDataType();
                        }
                        // when the data comes from modelobjectbundle
                        if (obj != null && add.getColumnSource().equals(this.getSubTableColumn()))
                            obj = convertToGUID(obj, add);

                        value = translateValue(obj, translator, add);
                        // add the column
                        relatorTableXML.append(XMLHelper.mkXmlNode("column",
                                StringUtility.escapeHTML(value), true));
                        visibleColCount++;
                    }
                }
		// end of columns built
                relatorTableXML.append("</row>");
            }
        }

        relatorTableXML.append("</relator>");
        relatorTableXML.append("</wcmrelatorxml>");
 
        this.relatorTableXML = relatorTableXML.toString();
    }
private String getCCEAuthMode(AttributeDefinitionData add) {
		// When not defined, use a mode that supports everything.
		String authmode = "";
		String widgetData = add.getWidgetData();
		if (widgetData == null || widgetData.equalsIgnoreCase("")) {
			return authmode;
		} else {
			WCMBaseWidget widgetObj;
			try {
				widgetObj = new WCMBaseWidget(widgetData);
				WCMBaseTransformingWidget transWidgetObj = (WCMBaseTransformingWidget) widgetObj
						.getTransformingWidget(add);
				authmode=transWidgetObj.getAuthorizedModeValue();
			} catch (ApplicationException e) {
				authmode = "";
			}

		}

		return authmode;
	}

    /**
     * Convert the incoming value to the vcm id according to the widget's id type
     */
    private Object
    convertToGUID( Object value, AttributeDefinitionData add) throws ApplicationException, ValidationException, AuthorizationException
    {
        WCMContentRelatorWidget widget = (WCMContentRelatorWidget)getRelatorWidget();

        boolean isRefTypeVCMGUID;
        boolean isRefTypePlacementPath;
        if (widget.getIdType().equalsIgnoreCase("pk")) {
            isRefTypeVCMGUID = false;
            isRefTypePlacementPath = false;
        } else if (widget.getIdType().equalsIgnoreCase("pp")) {
            isRefTypeVCMGUID = false;
            isRefTypePlacementPath = true;
        } else {
            isRefTypeVCMGUID = true;
            isRefTypePlacementPath = false;
        }

        // attempt to retrieve the GUID representation for instance primary key or placement path
        String vcmId = null;
        if (!isRefTypeVCMGUID && !isRefTypePlacementPath) {
            DataType dataType = add.getDataType();
            if (dataType.isInt()) {
                Integer intValue = InputValidator.getIntegerValue(
                                            value.toString(), VgnLocale.getLocale(getRequest()));
                // First strip away non-digit characters before
                // attempting to get associated content instance id
                value = intValue.toString();
            }
            String guid = widget.getObjectType();

            RequestParameters rp = RequestParameters.getImmutableInstanceTopRelationOnly();
            ManagedObjectVCMRef vcmRef = new ManagedObjectVCMRef(guid);
            ContentType contentType = (ContentType)
            ContentType.findByContentManagementId(vcmRef, rp);
            vcmId = ContentUtils.getVcmIdForPrimaryKey(value.toString(), contentType );
        } else if (!isRefTypeVCMGUID && isRefTypePlacementPath) {
            vcmId = lookupIdFromPlacementPath(value.toString());
        } else if (getReferencedObjectById(value.toString()) != null) {
            // check whether it is a hard-coded vcm guid
            vcmId = value.toString();
        }

        return vcmId;
    }

    /**
     * Generate the rows with subtable column info
     */
    public void buildDataRows(RelationData parentRelation,
                              IRelatedAttribute relatedAttr,
                              RelatorData relatedData,
                              ITranslator translator)
        throws AuthorizationException, ValidationException, ApplicationException
    {
        if (logger.isDebugEnabled()){
            logger.debug("\t Getting attributed objects on parentRelation " + parentRelation.getName());
        }
        AttributedObject[] aos = relatedAttr.getRelations(
                parentRelation.getName());
        // remove any pending rows
        aos = WCMRelatorUtil.removePendingRows(aos);

        // order attributed raws at this stage
        AttributedObject[] orderedAos = null;
        String orderingColName = getOrderingColumn();
        String orderingColXMLName = null;
        String sortType = ((WCMContentRelatorWidget)getRelatorWidget()).getSortType();

        // determine the XML name of the ordering attribute - we need it for building
        // the data XML if we are to sort the rows
        if ("none".equals(sortType) == false) {
            if(aos != null && aos.length > 0)	
                orderingColXMLName = getAttributeXMLName(aos[0], orderingColName);
        }

        // For manual sorting, invoke WCMRelatorRowSorter to (re)sort the entities.
        // The ordering is done to & saved back to
        // the child objects when the sort type is manual.
        if(("manual".equals(sortType)) &&
            (orderingColXMLName != null && orderingColXMLName.length() > 0)) {
            updateOrderingValue(aos);
            WCMRelatorRowSorter sorter =
                new WCMRelatorRowSorter(orderingColXMLName);
            orderedAos = sorter.sort(aos);
        }

        // now we have sorted data, build the rows
        if(orderedAos != null)
            aos = orderedAos;

        buildDataRowsWork(relatedData, translator, aos);

        // build table xml at this stage; it contains column values in display format
        buildTableXML(relatedData, translator,aos);
        
        // ascending / descending: sort the rows of the table xml with a locale-aware comparator
        if ((sortType.equals("ascending")) ||
            (sortType.equals("descending"))) {
            if (orderingColXMLName != null && orderingColXMLName.length() > 0) {
                
                String referenceDataXml =  relatorTableXML;
                Node node = null;
                ArrayList list = new ArrayList();
                
                try {
                    node = XMLUtils.xmlStringToNode(referenceDataXml);
                    Node relator = node.getFirstChild();
                    NodeList relatorChilds = relator.getChildNodes();
                    // fill list and remove row
                    for (int cnt = relatorChilds.getLength() - 1; cnt >= 0; cnt--) {
                        Node n = relatorChilds.item(cnt);                        
                        if ("row".equals(n.getNodeName())) {
                            list.add(n);
                            relator.removeChild(n);
                        }
                    } 
                    
                    Node[] rowArr =  (Node[])list.toArray(new Node[0]);
                    
                    // Locale
                    Locale loc = VgnLocale.getLocale(this.getHttpServletRequest());
                    
                    // sorting
                    Arrays.sort( rowArr, 
                                 new OrderingContentRelatorComparator( this.orderingColumnIndex, 
                                                                       this.orderingColDataType,
                                                                       loc ) );
                    
                    // re-order
                    if (sortType.equals("descending")) {
                        reverse(rowArr);
                    }
                        
                    // append rows     
                    for (int cnt = 0; cnt < rowArr.length; cnt++) {
                        Node node1 = rowArr[cnt];                        
                        relator.appendChild(node1);
                    }
                    
                    // dump
                    StringWriter strWriter = new StringWriter();
                    XMLUtils.writeToString(node.getOwnerDocument(), strWriter);
                    relatorTableXML = strWriter.toString();
                } catch (ParserConfigurationException e) {
                    if (logger.isErrorEnabled())
                        logger.error(e.getMessage(),e);
                    throw WidgetUtils.getApplicationException(
                        this, WidgetErrorMsg.getMsgObject("36"), e);
                } catch (IOException e) {
                    if (logger.isErrorEnabled())
                        logger.error(e.getMessage(),e);
                    throw WidgetUtils.getApplicationException(
                        this, WidgetErrorMsg.getMsgObject("36"), e);
                } catch (SAXException e) {
                    if (logger.isErrorEnabled())
                        logger.error(e.getMessage(),e);
                    throw WidgetUtils.getApplicationException(
                        this, WidgetErrorMsg.getMsgObject("36"), e);
                }                
            }
       }

    }

    /**
     * Retrieve the name of the attribute
     * Get the name of the Attribute which has its ColumnSource
     * as the Ordering Column. This name is used at a later stage 
     * to access the objects in the List.
     */
    private String getAttributeXMLName(AttributedObject attributedObject,
                                       String orderingColumn)
                                    throws ApplicationException
    {
        if(orderingColumnXMLName != null && 
           ! orderingColumnXMLName.equals("") )
            return orderingColumnXMLName;

        AttributeData[] attrDatas =
                                (AttributeData[])attributedObject.getAttributes();
        if( attrDatas == null )
        {
            return "";
        }
        for ( int i = 0; i < attrDatas.length; i++)
        {
            AttributeData attrData = attrDatas[i];
            AttributeDefinitionData attrDef = attrData.getAttributeDefinition();
            String attrColSource = attrDef.getColumnSource();

            if ( attrColSource.equalsIgnoreCase( orderingColumn ) )
            {
                orderingColumnXMLName = attrDef.getName();
                return orderingColumnXMLName;
            }
        } // end of for

        return "";
    }
    
    /**
     * Generate the rows
     */
    public void buildDataRowsWork(RelatorData relatedData,
                              ITranslator translator,
                              AttributedObject[] aos)

        throws AuthorizationException, ValidationException, ApplicationException
    {
        if (aos != null) {
            for (int i = 0; i < aos.length; i++) {
                AttributedObject ao = aos[i];
                Row row = new Row();

                AttributeData[] ads = (AttributeData[])ao.getAttributes();

                for (int j = 0; j < ads.length; j++) {
                    AttributeData ad = ads[j];
                    AttributeDefinitionData add = (AttributeDefinitionData)ad.getAttributeDefinition();
                    boolean visible = isVisible(add);
                    if (visible) {
                        Column col = new Column();
                        String value = "";
                        Object obj = ad.getValue();

                        // when the data comes from modelobjectbundle
                        if (obj != null && add.getColumnSource().equals(this.getSubTableColumn()))
                            obj = convertToGUID(obj, add);

                        value = translateValue(obj, translator, add);
                        col.setValue(value);
                        col.setVisible(visible);
                        row.addColumn(col);
                    }
                }
                // Record id as row key to allow updating order
                // or deleting rows
                String rowKey =
                    JavaScriptUtils.encodeString(ao.getRelationId().getId());
                
                row.setId(rowKey);

                if (row.getColumnCount() > 0)
                    relatedData.addRow(row);
            }
        }
   }

   /**
    * Translate given raw value. If a translator is given otherwise the raw
    * value is returned.
    *
    * @param obj the raw value.
    * @param translator The translator to use; if null then no translation is
    *         performed.
    * @param add attribute definition of the AttributedObject being added.
    * @return The translated value.
    * @throws AuthorizationException thrown for invalid sessions.
    * @throws ValidationException thrown if there is an issue with data validation.
    * @throws ApplicationException thrown if there is an issue with translating the value.
    */
    private String translateValue(Object obj, ITranslator translator, AttributeDefinitionData add)
        throws AuthorizationException, ValidationException, ApplicationException
    {
        String value = "";

        if (obj != null) {
            if (add.getColumnSource().equals(this.getSubTableColumn())) {
                String displayName = "";
                String guid = obj.toString();
 
                // translate the column value of the sub - table
                // convert to display name instead of id
                // if value is a static image file use name + description + filename
                try {
                    RequestParameters rp = new RequestParameters();
                    rp.setStreamLobs(true);
                    ManagedObjectVCMRef vcmRef = new ManagedObjectVCMRef(guid);
 
                    if (!ContentUtils.isStaticFile(guid)) { // not a static file system-wide
                        // obtain the possible instance uri, with depth 1 will do
                        rp.setTopRelationOnly(true);
                        ContentInstance ci = (ContentInstance)
                            ContentInstance.findByContentManagementId(vcmRef, rp);
                        displayName = ci.getName();
                    } else {    // static file, show name | description | file name
                        StaticFile sf = (StaticFile) StaticFile.findByContentManagementId(vcmRef);
                        boolean isReadAuthorised = false;

                        // FOR INTERNATIONALIZATION - BEGIN (file name)
                        ManagedObjectSystemMetadata mosmdata = ContentManagementOps
                                .getManagedObjectSystemMetadata(vcmRef);
                        String description = mosmdata.getLastModComment();
                        String path = sf.getPlacementPath();

                        // Retrieve the filename from the path.
                        String imageName = path.substring(path
                                .lastIndexOf("/") + 1, path.length());

                        String upperImageName = imageName.toUpperCase();
                        // Display thumbnail image for images
                        if (upperImageName.indexOf(".JPG") > -1
                                || upperImageName.indexOf(".JPEG") > -1
                                || upperImageName.indexOf(".PNG") > -1
                                || upperImageName.indexOf(".BMP") > -1
                                || upperImageName.indexOf(".GIF") > -1) {
                            StringBuffer summary = new StringBuffer();
                            // check read authorization, since we need to display the static file
                            try{
                                isReadAuthorised = checkAuthorizedCapabilities(sf);
                            } catch (AuthorizationException e){
                                if (logger.isErrorEnabled())
                                    logger.error(e.getMessage(),e);
                                e.printStackTrace();
                                // leave it. There is no way to tell the caller that something wrong happend in content relator
                            }
                            if (!isReadAuthorised){
                                // let the transformer know that user don't have permission to the sf and to dislay no permission msg.
                                summary.append(NOPERMISSION).append(LblSFNoPermission).append("\n");
                            }
                            summary.append(staticFileTitle).append(" ").append(
                                    sf.getName()).append("\n");
                            summary.append(staticFileDesc).append(" ").append(
                                    description).append("\n");
                            summary.append(staticFileFilename).append(" ")
                                    .append(imageName);
                            
                            // in case the description has a comma try to replace it with blank space            
                            displayName = summary.toString();                            
                            displayName = displayName.replace(',',' ');                            
                        }
                        // Otherwise, only show Static File name
                        else
                            displayName = sf.getName();
                        // FOR INTERNATIONALIZATION - END
                    }
                } catch (ApplicationException e) { // remains as id
                    displayName = guid;
                }
                value = guid + "," + displayName;
            } else if (add.getDataType().isDate()) {
                DateFormat localeFormattedDate = DateFormat.getDateInstance(DateFormat.SHORT, _request.getLocale());
                value = localeFormattedDate.format(obj);
            } else 
                value = obj.toString();
        }
        if (translator != null) {
            try {
                // FOR INTERNATIONALIZATION
                if (translator instanceof ILocalizableTranslator)
                    ((ILocalizableTranslator)translator).setLocale(_request.getLocale());
                value = translator.translateValue(add, value);
            } catch (AuthorizationException e) {
                e.printStackTrace();
                throw e;
            } catch (ValidationException e) {
                e.printStackTrace();
                throw e;
            } catch (ApplicationException e) {
                e.printStackTrace();
                throw e;
            } catch (NullPointerException e) {
                e.printStackTrace();
                throw WidgetUtils.getApplicationException(
                        WidgetErrorCode.NULL_POINTER, this, "Exception in translateValue", e);
            } catch (Exception e) {
                e.printStackTrace();
                throw WidgetUtils.getApplicationException(
                        WidgetErrorCode.ILLEGAL_STATE, this, "Exception in translateValue", e);
            }
        }
        return value;
    }
    
    /**
     * Determine whether the attribute is visible.
     */
    private boolean isVisible(AttributeDefinitionData add)
    {
        boolean visible = add.getVisible();
        boolean summary = add.getSummary();
        // skip the relator's own attribute
        if (isSkipRelatorAdd() && add.getName().equals(_data.getName())) {
            return false;
        }
        // check if column is a reference type of BLOB or CLOB
        else if (add.getDataType().isBLOB() || add.getDataType().isCLOB()) {
            return false;
        } else{
            return (summary && visible);
        }
    }
    
    /**
     * Update ordering values as per maximal value
     */
    private void updateOrderingValue(AttributedObject[] rows)
                                    throws AuthorizationException,
                                          ValidationException,
                                          ApplicationException
    {
        if(rows == null || rows.length == 0)
            return;

        // Determine the XMLName of the OrderingColumn
        String orderingColumn =
            getAttributeXMLName(rows[rows.length - 1], getOrderingColumn());
        Integer maxValue = null;
        try
        {
            AttributeData adobj = rows[rows.length - 1].getAttribute(orderingColumn);
            if(adobj != null && adobj.getValue() != null)
                maxValue = (Integer)adobj.getValue();
        }
        catch(ApplicationException e)
        {
            // the ordering attribute could not be read; start from 0
            maxValue = new Integer("0");
        }
 
        // find the maximal ordering value
        for (int i = 0; i < rows.length; i++) {
            Integer temp = (Integer)(rows[i].getAttribute(orderingColumn).getValue());
            if(temp == null)
                temp = new Integer(Integer.MAX_VALUE);
            if(maxValue == null)
                maxValue = temp;
            else if(temp.intValue() > maxValue.intValue()) {
                maxValue = temp;        // would not like any null to get through
            }
        }
 
        // we're safe on the maximal value, and can be done if its the max number
        // of rows
        if(maxValue == null || maxValue.intValue() == rows.length)
            return;
 
        // uncertain if sorted already
        WCMRelatorRowSorter rowSort = new WCMRelatorRowSorter(orderingColumn);
        rows = rowSort.sort(rows);
 
        // set new order, one based
        for(int i = 0; i < rows.length; i++)
            rows[i].setAttributeValue(orderingColumn, new Integer(i + 1));
    }
    
    /**
     * Building  column  metadata for  relator content Widget.
     */
    private void buildColumnMetaData(RelationData parentRelation) {
        StringBuffer columnMetaData = new StringBuffer();
        columnMetaData.append("<wcmrelatorcolumnmetadata>");    	
        // get the attributes and attribute definitions on the relation
        AttributeDefinitionData[] adds = parentRelation.getAttributeDefinition();
        
        // iterate over attribute definitions - order should be same in attributeData array
        for (int i = 0; i < adds.length; i++) {
        	// Based on the custom authorization mode, we need to show / hide that column. 
        	boolean currently_hidden = false;
        	String colAuthMode = null;  
            AttributeDefinitionData add = adds[i];
            boolean visible = isVisible(add);
            
            if ( visible )
            {
            	colAuthMode = getCCEAuthMode( add );
            	if ( colAuthMode != null && colAuthMode.equalsIgnoreCase("HIDDEN") )
            	{
            		currently_hidden = true;
            	}
            }

            // Only build columns that are visible
            if (visible && !currently_hidden) {

            	/* By default it is false , if it is readonly then it is true */
            	boolean setAsDisabled = false;
            	
            	/* RO = Custom Read Only */
            	if ( colAuthMode != null && colAuthMode.equalsIgnoreCase( "RO" ) )
            	{
            		setAsDisabled = true;
            	}
                columnMetaData.append("<column>");
                
                // don't allow autogen attrbutes to be editable
                if(add.getAutoGen() || setAsDisabled){
                	columnMetaData.append("<displaytype>none</displaytype>");
                } else {
                	columnMetaData.append("<displaytype>text</displaytype>");
                }
                
                columnMetaData.append("<source>");
                columnMetaData.append(add.getName());
                columnMetaData.append("</source>");
                columnMetaData.append("<datatype>");
                columnMetaData.append(add.getDataType().toString());
                columnMetaData.append("</datatype>");
                columnMetaData.append("<colname>");
                columnMetaData.append(add.getColumn());
                columnMetaData.append("</colname>");
                columnMetaData.append("<displayname><![CDATA[");
                columnMetaData.append(add.getDisplayName());
                columnMetaData.append("]]></displayname>");
                columnMetaData.append("</column>");                
            }
        }
        columnMetaData.append("</wcmrelatorcolumnmetadata>" );
        relatorcolumnmetadata = columnMetaData.toString();
    }

    /**
     * Get Column & Heading MetaData
     *
     */
    public String getRelatorcolumnmetadata() {
        return relatorcolumnmetadata;
    }
    
    /**
     * mutator
     */
    public void setRelatorcolumnmetadata(String relatorcolumnmetadata) {
		this.relatorcolumnmetadata = relatorcolumnmetadata;
	}

    /**
     * Retrieve the acquired base content relator widget given the runtime widget data.
     * 
     * @return The associated content relator widget instance presumably having
     *          with data initialized from the instance data
     * @throws ApplicationException when the initialization of the xml widget fail
     */
    @Override
    public WCMBaseWidget getBaseWidget() throws ApplicationException {
        if (baseWidget == null) {
            WCMContentRelatorWidget newWidget = new WCMContentRelatorWidget(_data.getWidgetData());
            setBaseWidget(newWidget);
        }
        return baseWidget;
    }
    
    /**
     * Reverse the values in the given array
     * @param b array of items
     */
    private void reverse(Node[] b) {
        int right = b.length - 1;
        
        for (int left = 0; left < right; left++, right--) {
            // swap the values at the left and right indices
            Node temp = b[left];
            b[left]  = b[right];
            b[right] = temp;
        }
    }

    /**
     * Check read access for the given static file.
     */
    public boolean checkAuthorizedCapabilities( StaticFile staticFile )
                                    throws ApplicationException, 
                                           AuthorizationException
    {
          Capability[] capabilities;   
          List capabilitiesList = new ArrayList();   
          String[] readCapabilities = new String[]{"VCM:READ"};   
          capabilities = AuthorizedAsset.getCapabilitiesForStrings(readCapabilities);   
          // note: this is the Capability array of array list argument type required for Authorization Service   
          for (int i = 0; i < capabilities.length; i++)
          {     
                capabilitiesList.add(new Capability[] { capabilities[i] });   
          }

          boolean [] okArray = Authorization.isAuthorized(staticFile, capabilitiesList);   
          return okArray[0]; 
     }

}
