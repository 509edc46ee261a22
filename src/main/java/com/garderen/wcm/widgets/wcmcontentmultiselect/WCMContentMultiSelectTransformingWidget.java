/*
 * Supplies the server-side logic for a multi-select content picker bound to a relation attribute.
 * It lazily creates a WCMContentMultiSelectWidget for its configuration, and initializeParameters
 * turns that configuration into XSL parameters: content-type display names, default project, id
 * type and the label of the current selection. initialize must run before getProjectId, because it
 * records the edited content instance's project, which selection type "2" returns. getAssociations
 * reads the stored relation rows and converts each value to an id through getGUID according to the
 * widget's id type. It can also order those ids by a sequence column. getReferenceXml loads
 * reference values from a pluggable class and wraps them in a referenceData node.
 */
package com.garderen.wcm.widgets.wcmcontentmultiselect;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.DataType;
import com.garderen.as.client.common.ReferenceData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ASErrorCode;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IRelatedAttribute;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.Project;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.config.ConfigUtil;
import com.garderen.as.ui.cm.coe.struts.form.CoeFormMsg;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.common.util.InputValidator;
import com.garderen.as.ui.common.util.managedobject.ContentUtils;
import com.garderen.as.ui.common.util.session.VgnSessionMgr;
import com.garderen.as.ui.serviceprovider.managedobject.ContentRepositoryServiceProvider;
import com.garderen.cms.client.common.CMSException;
import com.garderen.cms.client.javabean.CMS;
import com.garderen.cms.client.javabean.FileItem;
import com.garderen.config.client.common.ConfigException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.util.VgnIllegalArgumentException;
import com.garderen.util.VgnLocale;
import com.garderen.wcm.util.StringUtility;
import com.garderen.wcm.util.XMLHelper;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.wcm.widgets.base.WCMBaseWidget;
import com.garderen.wcm.widgets.base.referencedata.IReferenceData;
import com.garderen.wcm.widgets.base.referencedata.ReferenceValueFactory;
import com.garderen.wcm.widgets.common.referencedata.IProjectData;
import com.garderen.wcm.widgets.common.referencedata.ProjectValueFactory;
import com.garderen.wcm.widgets.wcmcontentselect.ContentSelectDef;
import com.garderen.wcm.widgets.wcmrelator.WCMBaseRelatorTransformingWidget;
import com.garderen.wcm.widgets.wcmrelator.WCMBaseRelatorWidget;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class WCMContentMultiSelectTransformingWidget extends WCMBaseRelatorTransformingWidget
{

	private static ContextLogger			logger								= LoggingManager.getContextLogger(WCMContentMultiSelectTransformingWidget.class.getName());

	/**
	 * Reference class used when the widget names no reference type or names "NO"; getReferenceXml
	 * then switches the type to "JC" so this class is loaded.
	 */
	private static final String				DEFAULT_REFERENCE_CLASS				= "com.garderen.wcm.widgets.common.referencedata.ContentReferenceDataImpl";

	/**
	 * When non-null, initializeParameters renders this id's resolved name and passes the id as
	 * "vcmid", taking precedence over the attribute value; it changes only through setVcmId.
	 */
	private String							vcmId								= null;
	/**
	 * Starts as true and is replaced only when setIsRefTypeVCMGUID finds reference data on the
	 * attribute definition.
	 */
	private boolean							isRefTypeVCMGUID					= true;

	/**
	 * Marker value sent as the default project for selection type "3" in place of a real project
	 * id.
	 */
	private static final String			CONTENT_TYPE_PROJECT		= "useCTPath";

	// original content instance project
	String					contentInstanceProject		= "";


	public WCMContentMultiSelectTransformingWidget(AttributeDefinitionData data)
	{
		super(data);
	}

	@Override
	protected void initializeParameters(Map params, boolean isXmlMode, Locale locale) throws ValidationException, AuthorizationException, ApplicationException
	{
		super.initializeParameters(params, isXmlMode, locale);

		// getRelatorWidget below creates this subtype when no relator widget is set yet, which
		// makes the cast hold for widgets it created.
		WCMContentMultiSelectWidget widget = (WCMContentMultiSelectWidget) getRelatorWidget();


		// set the ct dropdown params for the widget
		params.put("objectType", getObjectTypeString(widget));

		params.put("allowCreation", widget.getAllowCreation());

		params.put("defaultProjectSelectionType", widget.getDefaultProjectSelectionType());

		// For selection type "2" this reads contentInstanceProject, which stays empty unless
		// initialize has found the edited item's project.
		params.put("defaultProject", getProjectId(widget));

		params.put("defaultProjectSelectionClass", widget.getDefaultProjectSelectionClass());

		params.put("idType", widget.getIdType());
		params.put("subTableColumn", widget.getSubTableColumn());

		params.put("vgnSessionKey", VgnSessionMgr.getSessionKey(_request));

		// A set vcmId wins over the attribute value; if its lookup fails, getManagedObjectName
		// returns the id itself, so the label falls back to the raw id.
		String dynamic = getVcmId();
		String label = "";

		// We will render either the vcmid or the value, depending on what is set.
		if (dynamic != null)
		{
			label = this.getManagedObjectName(dynamic);
			params.put("vcmid", dynamic);
		}
		else if (getValue() != null)
		{
			label = getValueStr();
		}

		// Sent even when neither vcmId nor a value exists, in which case the label is the empty
		// string.
		params.put("managedObjectName", label);


		if (logger.isDebugEnabled())
		{
			logger.debug(" params passed to the xsl ");
			logger.debug(" PARAM_OBJECT_TYPE " + widget.getObjectType());
			logger.debug(" PARAM_ALLOW_CREATION " + widget.getAllowCreation());
			logger.debug(" PARAM_DEFAULT_PROJECT " + widget.getDefaultProject());
			logger.debug(" PARAM_IDTYPE " + widget.getIdType());
			logger.debug(" PARAM_SUBTABLE_COL " + widget.getSubTableColumn());
		}
	}


	/**
	 * Maps the widget's selection-type code to the defaultProject parameter: "4" the configured
	 * project, "3" the marker, "2" the edited item's project, "1" empty, "5" a project id from a
	 * pluggable class. Any other code also yields the empty string.
	 */
	public String getProjectId(WCMContentMultiSelectWidget widget) throws ApplicationException
	{

		String project = "";

		if (widget.getDefaultProjectSelectionType().equalsIgnoreCase("4"))
		{
			project = widget.getDefaultProject();

		}
		else if (widget.getDefaultProjectSelectionType().equalsIgnoreCase("3"))
		{
			project = CONTENT_TYPE_PROJECT;

		}
		else if (widget.getDefaultProjectSelectionType().equalsIgnoreCase("2"))
		{
			project = contentInstanceProject;

		}
		else if (widget.getDefaultProjectSelectionType().equalsIgnoreCase("1"))
		{
			// project is left empty
		}
		else if (widget.getDefaultProjectSelectionType().equalsIgnoreCase("5"))
		{
			// project is taken from a Java class

			String referenceData = "";
			// The class name comes from the widget configuration. If the factory gives no
			// instance, the explanatory text below becomes the project value passed to the XSL.
			IProjectData refDataImpl = ProjectValueFactory.getReferenceDataInstance(widget.getDefaultProjectSelectionClass());
			if (refDataImpl == null)
			{
				referenceData = "No Reference Value because the IReferenceData instance was null.";
			}
			else
			{
				// Context handed to the project class: the widget under key CONTEXT_WIDGET and the
				// current request under CONTEXT_REQUEST.
				HashMap contextMap = new HashMap();
				contextMap.put("CONTEXT_WIDGET", widget);
				contextMap.put("CONTEXT_REQUEST", getRequest());
				Object d = refDataImpl.getProject(contextMap);
				if (logger.isDebugEnabled())
				{
					logger.info("Reference Value:" + d);
				}
				if (d != null)
				{
					// The result is cast to Project and reduced to its id string; a null result
					// leaves the project empty.
					referenceData = ((Project)d).getProjectData().getId().getId();
					logger.debug("WCMContentMultiSelectTransformingWidget:: project ID from class is :" + referenceData);

				}
			}
			project = referenceData;
		}

		return project;

	}


	@Override
	protected void configureSubmitEventListener()
	{
		// Submit handling for this widget goes through WCMContentMultiSelectSubmitListener.
		this.addSubmitEventListener(new WCMContentMultiSelectSubmitListener());
	}

	/**
	 * Builds a "^"-joined list of "name~dataName" pairs from the comma-separated object type ids.
	 * The separator is written before each lookup, so a failed lookup leaves an empty slot. For
	 * example, ids "A,B" where A fails give "^nameB~dataB".
	 */
	public String getObjectTypeString(WCMContentMultiSelectWidget widget)
	{
		StringBuffer ctdNames = new StringBuffer("");

		if (widget.getObjectType() != null && widget.getObjectType().length() > 0)
		{
			String[] relatedTypeIds = widget.getObjectType().split(",");
			ContentType contentType = null;

			for (int cnt = 0; cnt < relatedTypeIds.length; cnt++)
			{
				String relatedTypeId = relatedTypeIds[cnt];
				if (cnt > 0)
				{
					ctdNames.append("^");
				}

				// This reserved type id maps straight to the static-file marker without any
				// repository lookup.
				if ("STATICFILE00000000000000000000000000TYPE".equals(relatedTypeId))
				{
					ctdNames.append(ContentSelectDef.STATIC_FILE);
				}
				else
				{
					try
					{
						// Only the top relation level is requested, since just the type's names
						// are read.
						RequestParameters rp = RequestParameters.getImmutableInstanceTopRelationOnly();
						ManagedObjectVCMRef vcmRef = new ManagedObjectVCMRef(relatedTypeId);
						contentType = (ContentType) ContentType.findByContentManagementId(vcmRef, rp);
						ctdNames.append(contentType.getName() + "~" + contentType.getData().getName());
					}
					catch (ApplicationException aex)
					{
						if (logger.isDebugEnabled())
						{
							logger.debug(aex.toString());
						}
					}
					catch (ValidationException vex)
					{
						if (logger.isDebugEnabled())
						{
							logger.debug(vex.toString());
						}
					}
				}
			}
		}

		return ctdNames.toString();
	}

	/**
	 * Fetch the widget.
	 */
	@Override
	public WCMBaseRelatorWidget getRelatorWidget() throws ApplicationException
	{

		// Created once from the attribute's widget data and cached via setRelatorWidget; any
		// construction failure is rethrown wrapped as an ApplicationException.
		if (relatorWidget == null)
		{
			try
			{
				WCMContentMultiSelectWidget newWidget = new WCMContentMultiSelectWidget(_data.getWidgetData());
				setRelatorWidget(newWidget);
			}
			catch (Exception e)
			{
				if (logger.isDebugEnabled())
				{
					logger.debug(e);
				}
				throw ApplicationException.getOne(this, e);
			}
		}
		return relatorWidget;
	}


	/**
	 * Fetches the data associated with the attribute.
	 */
	@Override
	public String getData() throws AuthorizationException, ValidationException, ApplicationException
	{

		String objectData = "";

		// Adds nothing to the parent's data; it only passes the result through.
		objectData = super.getData();

		return objectData;
	}

	@Override
	public StringBuffer getReferenceXml() throws ApplicationException
	{
		StringBuffer referenceXml = new StringBuffer();
		IReferenceData refDataImpl = null;

		String referenceData = "";
		WCMContentMultiSelectWidget widget = (WCMContentMultiSelectWidget) getRelatorWidget();
		String referenceType = widget.getReferenceType();
		String referenceClass = widget.getReferenceClass();

		// A missing or "NO" reference type falls back to loading the default reference class.
		if (referenceType == null || referenceType.equals("NO"))
		{
			referenceType = "JC";
			referenceClass = DEFAULT_REFERENCE_CLASS;
		}

		// Only type "JC" loads a class; any other type leaves no instance, so the explanatory text
		// becomes the reference data.
		if (referenceType.equals("JC"))
		{
			refDataImpl = ReferenceValueFactory.getReferenceDataInstance(referenceClass);
		}
		if (refDataImpl == null)
		{
			referenceData = "No Reference Value because the IReferenceData instance was null.";
		}
		else
		{
			// Context for the reference class: the widget's object type ids, the request and the
			// widget itself.
			HashMap contextMap = new HashMap();
			contextMap.put("WIDGET_OBJTYPE", widget.getObjectType());
			contextMap.put("CONTEXT_REQUEST", getRequest());
			contextMap.put("CONTEXT_WIDGET", widget);
			Object d = null;
			// Any Throwable from the reference class is logged at debug level and replaced by an
			// empty selection element, so rendering continues.
			try
			{
				d = refDataImpl.getReferenceData(contextMap);
			}
			catch (Throwable th)
			{
				// fall back to an empty selection
				if (logger.isDebugEnabled())
				{
					logger.debug("Exception in Reading values from java class", th);
				}
				d = "<selection></selection>";
			}
			if (logger.isDebugEnabled())
			{
				logger.info("Reference Value:" + d);
			}
			if (d != null)
			{
				referenceData = d.toString();
			}
		}

		if (referenceData != null)
		{
			// Entities in the reference text are unescaped before it is wrapped, so markup
			// returned escaped by the class reaches the XSL as markup.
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

	/**
	 * Supplies no object type; always returns null.
	 */
	protected ManagedObject getReferencedObjectType() throws AuthorizationException, ApplicationException, ValidationException
	{
		return null;
	}

	/**
	 * Lookup by value is not supported here; always returns null.
	 */
	protected ManagedObject getReferencedObjectByValue(String value) throws AuthorizationException, ApplicationException, ValidationException
	{
		return null;
	}

	/**
	 * A null or empty id yields null without a repository call; otherwise the object is loaded
	 * with LOB streaming enabled.
	 */
	protected ManagedObject getReferencedObjectById(String vcmId) throws AuthorizationException, ApplicationException, ValidationException
	{
		if (vcmId == null || vcmId.length() < 1)
		{
			return null;
		}

		RequestParameters rp = new RequestParameters();
		rp.setStreamLobs(true);

		ManagedObject mo = ContentUtils.getManagedObject(getRequest(), vcmId, rp);
		return mo;
	}

	/**
	 * Copies the reference's VCM GUID flag; without reference data the previous value, initially
	 * true, is kept.
	 */
	protected void setIsRefTypeVCMGUID(AttributeDefinitionData attrDef)
	{
		ReferenceData refData = attrDef.getReference();
		if (refData != null)
		{
			isRefTypeVCMGUID = refData.isVCMGUID();
		}
	}

	protected boolean isRefTypeVCMGuid()
	{
		return this.isRefTypeVCMGUID;
	}

	/**
	 * Turns an id into a display name. Only a 40-character value is looked up; anything else, an
	 * id that throws VgnIllegalArgumentException, or an id with no object comes back unchanged.
	 * For example, "abc" returns "abc".
	 */
	protected String getManagedObjectName(String vcmId) throws AuthorizationException, ApplicationException, ValidationException
	{
		String label = vcmId;
		ManagedObject mo = null;

		if (vcmId != null && vcmId.length() == 40)
		{
			try
			{
				mo = getReferencedObjectById(vcmId);
			}
			catch (VgnIllegalArgumentException exce)
			{
				if (logger.isDebugEnabled())
				{
					// this is not a guid ...
					logger.debug("getManagedObjectName, not a known GUID, vcmId=" + vcmId);
				}
			}

			if (mo != null)
			{
				label = mo.getName();
			}
		}
		return label;
	}

	// determine the project of the content instance being edited
	@Override
	public void initialize(HttpServletRequest request) throws ApplicationException, AuthorizationException, ValidationException
	{
		// Parent initialization runs first; the rest only records contentInstanceProject for
		// getProjectId and does nothing without a property page.
		super.initialize(request);
		PropertyPage page = PropertyUtils.getPropertyPage(request);

		if (page != null)
		{
			String currentCIProject = request.getParameter("spfLP");
			String spfSPId = request.getParameter("spfSPId");

			// When the request comes from the content repository provider, the project is the last
			// segment of the spfLP path. For example, "/x/y/P1" gives "P1". A path whose only
			// slash is at position 0 fails the check and falls to the content-instance lookup.
			if (spfSPId!=null && spfSPId.equals(ContentRepositoryServiceProvider.class.getName()) && currentCIProject != null && currentCIProject.lastIndexOf("/") > 0)
			{
					contentInstanceProject = currentCIProject.substring(currentCIProject.lastIndexOf("/") + 1);
			}
			else
			{
				// Otherwise the project is found from the logical path of the content instance
				// held on the property page; a non-ContentInstance or a missing project leaves the
				// field unchanged.
				ManagedObject mo = (ManagedObject) page.getAttribute("vignette.coe.ContentInstance");
				if (mo != null && mo instanceof ContentInstance)
				{
					ContentInstance ci = (ContentInstance) mo;
					String projectPath = ci.getLogicalPath();
					Project project = Project.findProjectByPath(projectPath);
					if (project !=null)
					{
						contentInstanceProject = project.getProjectData().getId().getId();
					}
				}
			}
		}
	}


	/**
	 * Returns the ids stored under subColumnSource. Without orderCol they come in row order. With
	 * orderCol, each value is paired with the next or preceding sequence number and placed at that
	 * index, padding gaps with "". For example, rows (id,X),(seq,2),(id,Y),(seq,0) give
	 * ["Y","","X"] and finally ["Y","X"].
	 */
	public ArrayList getAssociations(HttpServletRequest request, String subColumnSource, String orderCol) throws ApplicationException
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("starting getAssocations() attrName=" + subColumnSource);
		}

		ArrayList allAssociation = getAllAssociation(request);

		ArrayList	idList 	=	new ArrayList();

		// keeps the order of the associations when re-editing the tag.
		StringBuffer valuesWithoutSeq = new StringBuffer();


		boolean isSortManual = false;

		if (orderCol != null) {
					isSortManual = true;
		}
		String value = null;
		int index = -1;

		for (int cnt=0; cnt < allAssociation.size() ; cnt++) {
			String columns[] = (String[])allAssociation.get(cnt);


			// Each row is [column source, value]; matching values are converted by getGUID, and
			// conversion errors are logged and skipped.
			if (subColumnSource.equals(columns[0])) {
				try
				{

					value = getGUID(columns[1]);
					if (!isSortManual) {
						idList.add(value);
					}
				}
				catch (Exception e)
				{
					logger.error("Exception in WCMContentMultiSelectTransformingWidget",e);
				}
			}
			if (isSortManual) {
				if ( orderCol.equals(columns[0])) {
						try
						{
							// A sequence that is not an integer becomes -99, which sends the
							// pending value to the tail list instead of an index.
							index = Integer.parseInt(columns[1]);
						}
						catch (NumberFormatException e)
						{
							index = -99;
							logger.error("Exception in WCMContentMultiSelectTransformingWidget",e);
						}
				}
				if (index == -99 && value != null) {
					valuesWithoutSeq.append(value).append(",");
					index = -1;
					value = null;
				} else if (index != -1 && ! WidgetUtils.isEmpty(value)) {
					// The list is padded with empty strings so set() can place a value at a
					// sequence index beyond the current size.
					while (idList.size() <= index) {
							idList.add("");
					}
					idList.set(index,value);
					index = -1;
					value = null;
				}
			}

		}
		//append any values which had no seq num assigned take last
		if (valuesWithoutSeq.length() > 0) {

			// Values without a usable sequence number follow all sequenced ones, in the order they
			// were met.
			String lastVal[] = valuesWithoutSeq.toString().split(",");

			for (int cnt = 0; cnt < lastVal.length; cnt++) {
				if (lastVal[cnt] != ""){
					idList.add(lastVal[cnt]);
				}
			}
		}
		//To fill the arraylist with no empty values.
		ArrayList validatedIdList = new ArrayList();
		// Drops the empty padding and any empty ids, so gaps in the sequence numbers collapse.
		for (int validateCount=0; validateCount < idList.size(); validateCount++)
		{
			if (!WidgetUtils.isEmpty(idList.get(validateCount)))
				validatedIdList.add(idList.get(validateCount));

		}
		return validatedIdList;
	}

	/**
	 * Flattens every attribute of every related row into [column source, value] pairs. A missing
	 * current relation raises an object-not-found error.
	 */
	public ArrayList getAllAssociation(HttpServletRequest request) throws ApplicationException
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("starting getAllAssociation() ");
		}
		ArrayList	idList	=	new ArrayList();

		IRelatedAttribute ra = getCurrentRelation(request);
		if (ra == null)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("ContentInstance reference is null");
			}
			MsgObject msg = CoeFormMsg.getMsgObject("3");
			throw ApplicationException.getOne(ASErrorCode.OBJECT_NOT_FOUND_ERROR, this, msg);
		}

		// The parent of this attribute definition is taken to be the relation, and its name
		// selects which related rows are read.
		RelationData relation = (RelationData) this._data.getParentData();

		AttributedObject[] aoArray = ra.getRelations(relation.getName());

		String columns[] = null;

		if (aoArray != null)
		{
				for (int i = 0; i < aoArray.length; i++)
				{
					AttributedObject ao = aoArray[i];
					AttributeData adArray[] = ao.getAttributes();

					for (int j = 0; j < adArray.length; j++)
					{
						AttributeData ad = adArray[j];
						AttributeDefinitionData add = ad.getAttributeDefinition();
						if (logger.isDebugEnabled())
						{
							logger.debug("addName=" + add.getName() + " addColSource=" + add.getColumnSource());
						}
						// String concatenation turns a null attribute value into the text "null".
						columns = new String[] {add.getColumnSource(), ad.getValue() + ""};

						idList.add(columns);
					}

				}
		}
		 return idList;

	}


	/**
	 * Converts an id to the form the widget's id type stores. "PK" gives the primary key, "PP"
	 * gives the placement path of the static file, and any other type returns the input unchanged.
	 */
	public String getValueByIdType(String inValue) throws ValidationException, ApplicationException
	{
				String value = "";
				WCMContentMultiSelectWidget contentSelectWidget = (WCMContentMultiSelectWidget) getRelatorWidget();
				if (contentSelectWidget.getIdType().equalsIgnoreCase("PK"))
				{
					value = ContentUtils.getPrimaryKeyForVcmId(inValue);
				}
				else if (contentSelectWidget.getIdType().equalsIgnoreCase("PP"))
				{
					StaticFile sf = (StaticFile) ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(inValue));
					value = sf.getPlacementPath();
				}
				else
				{
					value = inValue;
				}
				return value;
	}

	/**
	 * Reverses the stored form back to an id. An empty or null value gives "", while a value that
	 * does not resolve can give null.
	 */
	public String getGUID(Object val) throws ApplicationException, ValidationException, AuthorizationException
	{
				String value = val != null ? val.toString() : null;
				boolean isIdTypeGUID = true;
				boolean isIdTypePlacementPath = false;

				// check value for zero length
				if (value == null || value.length() < 1)
				{
					return "";
				}
				WCMContentMultiSelectWidget widget = (WCMContentMultiSelectWidget) getRelatorWidget();
				if (widget.getIdType().equalsIgnoreCase("PK"))
				{
					isIdTypeGUID = false;
					isIdTypePlacementPath = false;
				}
				else if (widget.getIdType().equalsIgnoreCase("PP"))
				{
					isIdTypeGUID = false;
					isIdTypePlacementPath = true;
				}
				else
				{
					isIdTypeGUID = true;
					isIdTypePlacementPath = false;
				}

				String vcmId = null;

				if (!isIdTypeGUID && !isIdTypePlacementPath)
				{
					AttributeDefinitionData data = getAttributeDefinitionData();
					DataType dataType = data.getDataType();

					// For integer attributes the value is parsed with the request's locale and
					// re-rendered, so the primary key is in plain integer form before lookup.
					if (dataType.isInt())
					{
						Integer intValue = InputValidator.getIntegerValue(value, VgnLocale.getLocale(getRequest()));
						value = intValue.toString();
					}

					// The widget's whole object type string is used as one content type id for the
					// primary-key lookup.
					String guid = widget.getObjectType();
					RequestParameters rp = RequestParameters.getImmutableInstanceTopRelationOnly();
					ManagedObjectVCMRef vcmRef = new ManagedObjectVCMRef(guid);
					ContentType contentType = (ContentType) ContentType.findByContentManagementId(vcmRef, rp);

					vcmId = ContentUtils.getVcmIdForPrimaryKey(value, contentType);
				}
				else
				{
					// Placement paths are resolved through the CMS. Otherwise the value is kept
					// only if it loads an object, so an unknown id yields null.
					if ((!isIdTypeGUID) && (isIdTypePlacementPath))
					{
						vcmId = lookupIdFromPlacementPath(value);
					}
					else
					{
						// use the value only if it resolves to an object
						if (getReferencedObjectById(value) != null)
							vcmId = value;

					}
				}
			return vcmId;
	}

	/**
	 * Trims the path and finds its CMS file item. A null or blank path, or no item, gives null.
	 * Remote, configuration or CMS errors are logged and give "" instead.
	 */
	protected String lookupIdFromPlacementPath(String placementPath) throws ValidationException, AuthorizationException, ApplicationException
	{
		if (placementPath == null || placementPath.trim().length() < 1)
		{
			return null;
		}
		placementPath = placementPath.trim();
		try
		{
			CMS cms = ConfigUtil.getCMS();
			FileItem fobj = cms.findObjectByPlacementPath(placementPath);
			if (fobj == null)
			{
				return null;
			}
			else
			{
				return fobj.getId().toString();
			}
		}
		catch (RemoteException ex)
		{
			logger.error("Exception when getting placement path in ContentSelectTransforming Widget", ex);
		}
		catch (ConfigException ex)
		{
			logger.error("Exception when getting placement path in ContentSelectTransforming Widget", ex);
		}
		catch (CMSException ex)
		{
			logger.error("Exception when getting placement path in ContentSelectTransforming Widget", ex);
		}
		return "";
	}

	@Override
	public WCMBaseWidget getBaseWidget() throws ApplicationException
	{
		// Created once from the widget data and cached; unlike getRelatorWidget, construction
		// exceptions are not wrapped here.
		if (baseWidget == null)
		{
			WCMContentMultiSelectWidget newWidget = new WCMContentMultiSelectWidget(_data.getWidgetData());
			setBaseWidget(newWidget);
		}

		return baseWidget;
	}
}
