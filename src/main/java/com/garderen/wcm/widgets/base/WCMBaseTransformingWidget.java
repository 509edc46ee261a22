/*
 * Renders one content attribute's widget, either by building an XML description of the widget's
 * settings and transforming it with an XSL stylesheet, or by including a JSP when the override
 * type is JSP. A lazily created WCMBaseWidget, parsed from the attribute's widget data, supplies
 * the settings read here. getData assembles the XML on its first call and keeps it in transformXml
 * for reuse. initialize should run before rendering, because it sets the new-object flag that
 * decides whether getDefaultValue yields anything. Authorization, string-loader, default-value and
 * reference-data plug-ins each receive a fresh context map holding the base widget, this object
 * and the request.
 */
package com.garderen.wcm.widgets.base;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.DataType;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.IRelatedAttribute;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.common.util.XSLTUtils;
import com.garderen.as.ui.common.util.managedobject.ContentUtils;
import com.garderen.as.ui.common.util.session.VgnSession;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.as.ui.common.widgets.UiCommonWidgetsMsg;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;
import com.garderen.as.ui.common.widgets.WidgetSubmitListener;
import com.garderen.cms.client.common.ObjectId;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.util.VgnLocale;
import com.garderen.wcm.common.WCMRequestCacheMap;
import com.garderen.wcm.common.WCMSessionCacheMap;
import com.garderen.wcm.common.WCMUpConfig;
import com.garderen.wcm.common.msg.WidgetErrorMsg;
import com.garderen.wcm.common.msg.WidgetMsg;
import com.garderen.wcm.util.RequestUtils;
import com.garderen.wcm.util.StringUtility;
import com.garderen.wcm.util.VCMUtils;
import com.garderen.wcm.util.XMLHelper;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.wcm.widgets.base.auth.AuthorizableFactory;
import com.garderen.wcm.widgets.base.auth.IAuthorizable;
import com.garderen.wcm.widgets.base.defaultvalue.DefaultValueFactory;
import com.garderen.wcm.widgets.base.defaultvalue.IDefaultable;
import com.garderen.wcm.widgets.base.referencedata.IReferenceData;
import com.garderen.wcm.widgets.base.referencedata.ReferenceValueFactory;
import com.garderen.wcm.widgets.base.referencedata.ReferenceValueJavascript;
import com.garderen.wcm.widgets.base.stringloader.IStringLoader;
import com.garderen.wcm.widgets.base.stringloader.StringLoaderFactory;
import com.garderen.as.ui.common.selectors.datetime.DateSelectorUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Adds the WCM-specific data XML, JSP and custom-XSL overrides, plug-in lookups and
 * collect-then-throw submit handling on top of TransformingWidget.
 */
public class WCMBaseTransformingWidget extends TransformingWidget implements
		Serializable, WCMBaseWidgetDef {
	private static transient ContextLogger log = LoggingManager
			.getContextLogger(WCMBaseTransformingWidget.class);

	/**
	 * Request attribute names. getBodyHtml sets WIDGET_PARAM_MAP and WIDGET_TRANSFORMING for the
	 * included JSP, and getPageContext reads WIDGET_PAGE_CONTEXT, which some caller must have
	 * stored beforehand.
	 */
	public static String WIDGET_PARAM_MAP = "WIDGET_PARAM_MAP";
	public static String WIDGET_PAGE_CONTEXT = "WIDGET_PAGE_CONTEXT";
	public static String WIDGET_TRANSFORMING = "transformingWidget";

	/**
	 * Element names for the extra HTML XML: getExtraHtmlXml wraps each name/value pair in an
	 * attribute element inside one extraHtml element, and initializeParameters reuses extraHtml as
	 * a parameter key for the raw text.
	 */
	public static final String XSL_XML_NODE_EXTRA_HTML = "extraHtml";
	public static final String XSL_XML_NODE_ATTRIBUTE = "attribute";
	public static final String XSL_XML_NODE_NAME = "name";
	public static final String XSL_XML_NODE_VALUE = "value";
	/**
	 * Cache keys: AUTH_GROUPS_IMPL in the session cache map, STRING_LOADER_IMPL in the VgnSession,
	 * and XSL_CACHE_KEY as a prefix joined to an override path for request-scoped stylesheet
	 * caching.
	 */
	public static String AUTH_GROUPS_IMPL = "AUTH_GROUPS_IMPL";
	public static String STRING_LOADER_IMPL = "STRING_LOADER_IMPL";
	public static String XSL_CACHE_KEY = "XSL_CACHE_KEY";
	/**
	 * Stylesheet parameter names and values that initializeParameters passes to every transform.
	 */
	public static final String WIDGET_BUNDLE_KEY = "widgetBundleName";
	public static final String WIDGET_BUNDLE_NAME = "com.garderen.wcm.common.msg.wcm-widget-bundle";
	public static final String XSL_READ_ONLY_KEY = "readOnlyKey";
	public static final String XSL_NO_AUTH_KEY = "noAuthKey";

	/**
	 * Created on first use by getBaseWidget; it can be replaced through setBaseWidget, but any XML
	 * already cached in transformXml is kept.
	 */
	protected WCMBaseWidget baseWidget = null;
	private boolean isSubRelation = false;
	/**
	 * Starts true and is set by initialize from the property page's content instance;
	 * getDefaultValue computes a default only while this is true.
	 */
	private boolean isNewObject = true;
	private String managedObjectGuid = null;
	private String parentProject = null;
	/**
	 * Filled by getAuthorizedModeXml while getData builds the XML, so it holds the real mode only
	 * after that first build.
	 */
	private String authMode = "";	
	/**
	 * Cached result of getData; null means the XML has not been built yet or a previous attempt
	 * threw.
	 */
	protected String transformXml = null;

	public WCMBaseTransformingWidget(AttributeDefinitionData data) {
		super(data);
		if (log.isDebugEnabled()) {
			log.debug("constructed, attribute=" + data.getName() + ", class="
					+ this.getClass().getName());
		}
	}

	/**
	 * Returns null when no page context was stored in the request; getBodyHtml then returns a
	 * bracketed error message instead of including the JSP.
	 */
	public PageContext getPageContext() {
		PageContext pc = (PageContext) getRequest().getAttribute(
				WIDGET_PAGE_CONTEXT);
		if (log.isDebugEnabled()) {
			log.debug("getPageContext, pageContext=" + pc);
		}

		return pc;
	}

	public String getParentProject() {
		return parentProject;
	}

	public void setParentProject(String parentProject) {
		this.parentProject = parentProject;
	}

	public boolean isSubRelation() {
		return isSubRelation;
	}

	public void setSubRelation(boolean subRelationFlag) {
		this.isSubRelation = subRelationFlag;
	}

	public boolean isNewObject() {
		return isNewObject;
	}

	public void setNewObject(boolean newObjectFlag) {
		this.isNewObject = newObjectFlag;
	}

	public String getManagedObjectGuid() {
		return managedObjectGuid;
	}

	public void setManagedObjectGuid(String managedObjectGuid) {
		this.managedObjectGuid = managedObjectGuid;
	}

	public void initialize(HttpServletRequest request)
			throws ApplicationException, AuthorizationException,
			ValidationException {
		super.initialize(request);
		if (log.isDebugEnabled()) {
			log.debug("in initialize");
		}

		// Reads state from the request the superclass stored during super.initialize, which is why
		// that call comes first.
		HttpServletRequest currentRequest = getRequest();
		PropertyPage propPage = null;
		String pageKey = null;
		boolean isNested = true; // true if this is the nested page of a relation
									// panel
		String objId = "";

		// pick pageKey from widget relation panel first
		pageKey = currentRequest.getParameter("pageKey");
		// No pageKey parameter means the widget is not inside a relation panel, so the page key is
		// taken from the formBeanName attribute a property tag may have set.
		if (pageKey == null) {
			// could be called from property tag
			pageKey = (String) currentRequest
					.getAttribute("formBeanName");
			isNested = false;
		}

		// When no page key or no property page is found, the new-object flag and guid keep
		// whatever values they already had.
		if (pageKey != null) {
			propPage = PropertyUtils.getPropertyPage(currentRequest, pageKey);
			if (propPage != null) {
				ManagedObject mo = (ManagedObject) propPage.getAttribute(
						"vignette.coe.ContentInstance");
				// An instance that has a content management id is an existing object; anything
				// else is a new object and gets a blank guid.
				if (mo != null && mo.getContentManagementId() != null) {
					setNewObject(false);
					setManagedObjectGuid(mo.getContentManagementId().getId());
				} else {
					setNewObject(true);
					setManagedObjectGuid("");// clear previous object guid
				}
			}
		}

		setNested(isNested);

		// The parent project comes from the consolePageParentProject request attribute and may be
		// null.
		String parentProjPath = (String) currentRequest
				.getAttribute("consolePageParentProject");

		if (!WidgetUtils.isEmpty(objId)) {
			RequestParameters requestParams = new RequestParameters();
			requestParams.setStreamLobs(true);
			requestParams.setTopRelationOnly(true);
			ObjectId objectId = new ObjectId(objId);
			ManagedObject mo = null;
			mo = ContentUtils.getManagedObject(request, objectId,
					requestParams);
			if (mo != null) {
				parentProjPath = mo.getLogicalPath();
			}
		}

		setParentProject(parentProjPath);

		if (log.isDebugEnabled()) {
			log.debug("initialized " + ", isNewObject=" + isNewObject()
					+ ", isSubRelation=" + isSubRelation()
					+ ", managedObjectGuid=" + getManagedObjectGuid()
					+ ", parentProject=" + getParentProject());
		}
	}

	/**
	 * The entries below are added after the superclass's, so they replace any same-named ones;
	 * extraHtml here is the raw extra HTML text, not the parsed XML that getExtraHtmlXml builds.
	 */
	protected void initializeParameters(Map params, boolean head, Locale locale)
			throws ValidationException, AuthorizationException,
			ApplicationException {
		super.initializeParameters(params, head, locale);
		params.put("widgetContextPath", getBaseWidget()
				.getWidgetContextPath());
        params.put(XSL_XML_NODE_EXTRA_HTML, getBaseWidget().getExtraHtml());
        params.put(WIDGET_BUNDLE_KEY, WIDGET_BUNDLE_NAME);
        params.put(XSL_READ_ONLY_KEY, "250");
        params.put(XSL_NO_AUTH_KEY, WidgetMsg.ACCESS_DENIED);
	}

	/**
	 * WCMBaseSubmitListener is then run by fireSubmitEvent.
	 */
	protected void configureSubmitEventListener() {
		addSubmitEventListener(new WCMBaseSubmitListener());
	}

	/**
	 * Puts the widget's read-write, read-only and hidden group settings into a fresh context map
	 * and asks the session-cached authorizable implementation to choose the mode; since the map is
	 * new on each call, these keys are not seen by other plug-in calls.
	 */
	public String getAuthorizedModeValue() throws ApplicationException {
		
		WCMBaseWidget widget = getBaseWidget();
		Map contextMap = getContextMap();
		contextMap.put("CONTEXT_RW_GROUPS", widget.getAuthGroupsRW());
		contextMap.put("CONTEXT_RO_GROUPS", widget.getAuthGroupsRO());
		contextMap.put("CONTEXT_HIDDEN_GROUPS", widget.getAuthGroupsHidden());
		IAuthorizable authImpl = getAuthorizableImpl(getSession());
		return authImpl.getAuthorizedMode(contextMap);
	}

	/**
	 * Sets authMode as a side effect, so getAuthorizedMode reflects the computed mode only after
	 * this has run inside getData.
	 */
	private StringBuffer getAuthorizedModeXml() throws ApplicationException {
		StringBuffer authorizedModeXml = new StringBuffer();

		String authorizedMode = getAuthorizedModeValue();
		setAuthorizedMode(authorizedMode);
		if (log.isDebugEnabled()) {
			log.debug("getAuthorizedModeXml, authorizedMode=" + authorizedMode);
		}
		authorizedModeXml.append(XMLHelper.mkXmlNode("authorizedMode",
				authorizedMode));

		return authorizedModeXml;
	}

	private StringBuffer getPresentationOverrideXml()
			throws ApplicationException {
		StringBuffer overideXml = new StringBuffer();

		WCMBaseWidget widget = getBaseWidget();
		overideXml.append(XMLHelper.mkXmlNode("overridePath",
				widget.getOverridePath()));
		overideXml.append(XMLHelper.mkXmlNode("overridePath",
				widget.getOverrideType()));

		return overideXml;
	}

	/**
	 * Null or "NO" reference type gives an empty referenceData element. "JS" uses
	 * ReferenceValueJavascript; any other type asks ReferenceValueFactory for the configured
	 * reference class. A null result becomes the empty string, and the text is HTML-unescaped
	 * before it goes into the XML.
	 */
	public StringBuffer getReferenceXml() throws ApplicationException {
		StringBuffer referenceXml = new StringBuffer();
		IReferenceData refDataImpl = null;
		String referenceData = "";

		WCMBaseWidget widget = getBaseWidget();
		String referenceType = widget.getReferenceType();

		if (referenceType != null && !referenceType.equals("NO")) {			
			String referenceClass = widget.getReferenceClass();
			refDataImpl = "JS".equals(referenceType) ? new ReferenceValueJavascript() : ReferenceValueFactory.getReferenceDataInstance(referenceClass);
			Object refData = refDataImpl.getReferenceData(getContextMap());
			referenceData = refData != null ? refData.toString() : "";
			
			if (referenceData != null)
				referenceData = StringUtility.unescapeHTML(referenceData);
		}

		referenceXml.append(XMLHelper.mkXmlNode("referenceData",
				referenceData));
		return referenceXml;
	}

	/**
	 * Emits transformType and transformClass elements taken directly from the base widget's
	 * settings.
	 */
	private StringBuffer getTransformXml() throws ApplicationException {
		StringBuffer transformXml = new StringBuffer();

		WCMBaseWidget widget = getBaseWidget();

		transformXml.append(XMLHelper.mkXmlNode("transformType",
				widget.getTransformType()));
		transformXml.append(XMLHelper.mkXmlNode("transformClass",
				widget.getTransformClass()));

		return transformXml;
	}

	/**
	 * For type JSURL the expression is a URI and its fetched content becomes the expression; the
	 * result then passes through the no-argument string loader, which is not the session-cached
	 * one, and is HTML-unescaped. A null expression is returned as null.
	 */
	public String getResolvedValidationExpr() throws ApplicationException {
		WCMBaseWidget widget = getBaseWidget();
		String validationType = widget.getValidationType();
		String validationExpr = widget.getValidationExpr();
		
		// Get the code from the URL
		if (validationType != null && validationType.equals("JSURL")) {
			validationExpr = StringUtility.getStringByURI(validationExpr);			
		}
		
		if (validationExpr != null) {
			IStringLoader stringLoaderImpl = getStringLoaderImpl();
			validationExpr = stringLoaderImpl.getString(validationExpr, getContextMap());
			validationExpr = StringUtility.unescapeHTML(validationExpr);
		}
		return validationExpr;
	}

	/**
	 * Emits validationExpr, validationMode, validationType and failureMessage elements, plus
	 * validationExprOther for the BTWN type only. The failure message is resolved with the
	 * request's locale and can throw when its bundle key is missing.
	 */
	public StringBuffer getValidationXml() throws ApplicationException {
		StringBuffer validationXml = new StringBuffer();

		WCMBaseWidget widget = getBaseWidget();

		String validationType = widget.getValidationType();
		String validationExpr = getResolvedValidationExpr();
		String validationExprOther = widget.getValidationExprOther();
		String validationMode = widget.getValidationMode();
		String failureMessageType = widget.getFailureMessageType();
		String failureMessageExpr = widget.getFailureMessageExpr();

		if (log.isDebugEnabled()) {
			log.debug(" validationType:" + validationType);
			log.debug(" validationExpr :" + validationExpr);
			log.debug(" validationExprOther :" + validationExprOther);
			log.debug(" validationMode:" + validationMode);
			log.debug(" failureMessageType:" + failureMessageType);
			log.debug(" failureMessageExpr:" + failureMessageExpr);
		}
		
		String failureMessage = getValidationFailureMessage(
				failureMessageType, failureMessageExpr, VgnLocale
				.getLocale(getRequest()));
		
		failureMessage = StringUtility.unescapeHTML(failureMessage);
		// Each single quote gains a leading backslash, so the message can't fail becomes can\'t
		// fail.
		failureMessage = failureMessage.replaceAll("'", "\\\\'");

		validationXml.append(XMLHelper.mkXmlNode(
				"validationExpr", validationExpr, true));
		validationXml.append(XMLHelper.mkXmlNode(
				"validationMode", validationMode));
		validationXml.append(XMLHelper.mkXmlNode(
				"validationType", validationType, true));
		validationXml.append(XMLHelper.mkXmlNode(
				"failureMessage", failureMessage, true));

		// Only the BTWN type uses a second expression, so other types never emit
		// validationExprOther.
		if (validationType != null && validationType.equals("BTWN")) {
			validationXml.append(XMLHelper.mkXmlNode(
					"validationExprOther",
					validationExprOther));
		}
		return validationXml;
	}

	/**
	 * Parses the extra HTML as name="value" pairs by splitting on double quotes, so tokens
	 * alternate between a name ending in '=' and a value. For size="20" class="x" the tokens are
	 * size=, 20, space-class=, x, giving size/20 and space-class/x (leading whitespace stays in
	 * the name). A null setting returns an empty buffer, so no extraHtml element appears at all.
	 */
	private StringBuffer getExtraHtmlXml() throws ApplicationException {
		StringBuffer extraHtmlXml = new StringBuffer();

		WCMBaseWidget widget = getBaseWidget();
		String extraHtml = widget.getExtraHtml();

		if (extraHtml != null) {
			extraHtml = StringUtility.unescapeHTML(extraHtml);

			StringTokenizer tokenizer = new StringTokenizer(extraHtml, "\"");
			StringBuffer xml = new StringBuffer();
			String name = null;
			String value = null;
			while (tokenizer.hasMoreTokens()) {
				StringBuffer temp = new StringBuffer();
				name = tokenizer.nextToken();
				// Assumes the token ends with '='; a name token consisting of only '=' becomes
				// empty and stops parsing at the next check.
				name = name.substring(0, name.length() - 1);// strip ending =

				if (name == null || name.length() == 0) {
					break;
				}

				// A name with no value after it ends parsing, and that name is dropped.
				if (!tokenizer.hasMoreTokens()) {
					break;
				}
				value = tokenizer.nextToken();

				temp.append(
						XMLHelper.mkXmlNode(XSL_XML_NODE_NAME, name, true))
						.append(
								XMLHelper.mkXmlNode(XSL_XML_NODE_VALUE,
										value, true));
				xml.append(XMLHelper.mkXmlNode(XSL_XML_NODE_ATTRIBUTE, temp
						.toString()));
			}

			extraHtmlXml.append(XMLHelper.mkXmlNode(
					XSL_XML_NODE_EXTRA_HTML, xml.toString()));
			return extraHtmlXml;
		}
		return extraHtmlXml;
	}	
	
	/**
	 * The first call builds the widget XML and later calls return the same string. Children appear
	 * in this order: the validation elements, defaultValue (only when one exists), referenceData,
	 * onChangeFunction, authorizedMode, extraHtml, miscValue. If any step throws, such as a
	 * default value that does not fit the attribute's date or integer type, transformXml stays
	 * null and the next call starts over.
	 */
	public String getData() throws AuthorizationException, ValidationException,
			ApplicationException {
		
		if(transformXml == null) {
			
			log.debug("raw widget data xml=" + getRawData());
			
			WCMBaseWidget widget = getBaseWidget();
			
			String defaultValueType = widget.getDefaultValueType();
			String defaultValueExpr = widget.getDefaultValueExpr();
			String miscData = widget.getMiscValue();
			String onChangeFunction = widget.getOnChangeFunction();
			
			// These settings are read only for the debug output below; the XML builders fetch
			// their own values.
			String referenceType = widget.getReferenceType();
			String referenceData = widget.getReferenceClass();		
			
			String transformType = widget.getTransformType();
			String transformClass = widget.getTransformClass();
			
			String overrideType = widget.getTransformType();
			String overridePath = widget.getOverridePath();
			
			if (log.isDebugEnabled()) {			
				log.debug(" defaultValueType:" + defaultValueType);
				log.debug(" defaultValueExpr:" + defaultValueExpr);
				log.debug(" transformType:" + transformType);
				log.debug(" referenceData:" + referenceData);
				log.debug(" referenceType:" + referenceType);
				log.debug(" transformClass:" + transformClass);
				log.debug(" overrideType:" + overrideType);
				log.debug(" overridePath:" + overridePath);
			}
			
			StringBuffer rootNodes = new StringBuffer();
					
			rootNodes.append(getValidationXml());	
	
			String defaultValue = getDefaultValue();
			if(defaultValue != null) {
				rootNodes.append(XMLHelper.mkXmlNode("defaultValue", StringUtility.unescapeHTML(defaultValue), true));
			}
			
			rootNodes.append(getReferenceXml());		
			if(onChangeFunction != null) {
				onChangeFunction = StringUtility.unescapeHTML(onChangeFunction);
			}
			rootNodes.append(XMLHelper.mkXmlNode("onChangeFunction", onChangeFunction, true));							
			// Besides adding the element, this stores the mode in authMode for getAuthorizedMode.
			rootNodes.append(getAuthorizedModeXml());		
			rootNodes.append(getExtraHtmlXml());
			if(miscData != null) {
				miscData = StringUtility.unescapeHTML(miscData);
			}
			rootNodes.append(XMLHelper.mkXmlNode("miscValue", miscData, true));
			
			// Caching here means later changes to the base widget or request have no effect on
			// this instance's XML.
			transformXml = XMLHelper.mkXmlNode("widget", rootNodes.toString());
			
			if (log.isDebugEnabled()) {
				log.debug("transform widget data xml=" + transformXml);
			}
		}
		else {
			
			if (log.isDebugEnabled()) {
				log.debug("reuse transform widget data xml=" + transformXml);
			}			
		}
		
		return transformXml;
	}

	/**
	 * Builds the base widget from the attribute definition's widget data on first use; later calls
	 * return the same object.
	 */
	public WCMBaseWidget getBaseWidget() throws ApplicationException {
		if (baseWidget == null) {
			WCMBaseWidget widget = new WCMBaseWidget(_data.getWidgetData());
			setBaseWidget(widget);
		}
		return baseWidget;
	}
	public void setBaseWidget(WCMBaseWidget baseWidget) {
		this.baseWidget = baseWidget;
	}
	/**
	 * For override type JSP returns null, since getBodyHtml includes a JSP instead. For XSL the
	 * stylesheet is read from the override path on a request-cache miss and stored under
	 * XSL_CACHE_KEY plus that path. Every other type uses the superclass stylesheet, as does an
	 * ApplicationException raised while building the base widget.
	 */
	public String getXSLT() {
		String xslString = null;
		WCMBaseWidget widget = null;

		try {
			widget = getBaseWidget();

			String overrideType = widget.getOverrideType();
			if (overrideType.equals("JSP")) {
				return xslString;
			}
			
			if (overrideType.equals("XSL")) {
				// try cache first
				WCMRequestCacheMap cache = WCMRequestCacheMap
						.getInstance(getRequest());
				String cacheKey = XSL_CACHE_KEY + widget.getOverridePath();				
				xslString = (String) cache.get(cacheKey);
				if (xslString == null) {					
					xslString = getCustomXslDoc(widget.getOverridePath());					
					cache.put(cacheKey, xslString);				}
			}
			else {
				xslString = super.getXSLT();
			}
		} catch (ApplicationException e) {
			log.error(e.getLocalizedMessage(), e);
			xslString = super.getXSLT();
		}
		return xslString;
	}

	/**
	 * Before getData has run this is still the initial empty string.
	 */
	public String getAuthorizedMode() {
		if(WidgetUtils.isEmpty(authMode)) {
			setAuthorizedMode("");
		}
		return authMode;
	}

	public void setAuthorizedMode(String mode) {
		this.authMode = mode;
	}

	/**
	 * Checks the raw widget data text rather than the parsed settings: if it contains the literal
	 * <overrideType>JSP, no header HTML is produced; otherwise the superclass header is used.
	 */
	public String getHeaderHtml(Locale locale)
			throws AuthorizationException, ValidationException,
			ApplicationException {
		
		// JSP override body override
		String compareWith = "<overrideType>JSP";
		int pos = _data.getWidgetData().indexOf(compareWith);		

		if (pos < 0) {
			return super.getHeaderHtml(locale);
		} else {
			return "";
		}
	}

	/**
	 * For a JSP override, the same parameters an XSL transform would get, plus formInputValue when
	 * a value exists, are put in the request together with this widget. The JSP at the override
	 * path is then included into a string through the stored page context. A failed include or a
	 * missing page context returns a bracketed localized message instead of throwing. Other
	 * override types use the superclass rendering.
	 */
	public String getBodyHtml(Locale locale) throws AuthorizationException,
			ValidationException, ApplicationException {
		
		WCMBaseWidget wcmBaseWidget = getBaseWidget();
		if (wcmBaseWidget.getOverrideType().equals("JSP")) {
			
			Map params = new HashMap();
			initializeParameters(params, false, locale);
			
			String val = getValueStr();
			if (val != null) {
				params.put("formInputValue", getValueStr());
			}
		
			// Passes the parameters to the JSP page.
			getRequest().setAttribute(WIDGET_PARAM_MAP, params);
			
			// Passes this widget to the JSP page.
			getRequest().setAttribute(WIDGET_TRANSFORMING, this);
			
			String overridePath = wcmBaseWidget.getOverridePath();
			
			if (log.isDebugEnabled()) {
				log.debug("getBodyHtml, JSP overridePath="
						+ overridePath);
			}
			
			if (getPageContext() != null) {

				StringWriter stringWriter = new StringWriter();
				
				PrintWriter printWriter = new PrintWriter(stringWriter);					
				
				// Include the JSP through RequestUtils, using the PageContext of the original JSP.
				RequestUtils requestUtils = new RequestUtils();
				requestUtils.setPageContext(getPageContext());
				
				try {
					requestUtils.contextIndependentInclude(overridePath,
							printWriter);
				} catch (ServletException e) {
					log.error(WidgetErrorMsg.getMsgObject("29"),e);
					return "[" + WidgetErrorMsg.getMsgObject("29").localize() + "]";
				} catch (IOException e) {
					log.error(WidgetErrorMsg.getMsgObject("29"), e);
					return "[" + WidgetErrorMsg.getMsgObject("29").localize() + "]";
				}							
				
				return stringWriter.toString();
			}
			else {				
				log.error(WidgetErrorMsg.getMsgObject("30"));
				return "[" + WidgetErrorMsg.getMsgObject("30").localize() + "]";
			}	
		}
		
		return super.getBodyHtml(locale);
	}	
		
	/**
	 * getDefaultValue for the widget: the default-value plug-in's value, for a new item only
	 */	
	public String getDefaultValue() throws ApplicationException {
		
		WCMBaseWidget widget = getBaseWidget();
		
		String defaultValueType = widget.getDefaultValueType();
		String defaultValueExpr = widget.getDefaultValueExpr();		
		
		IDefaultable defaultable = null;
		String type = "";
		String defaultValue = null;
		
		// Defaults apply only to new objects with a type other than "NO". For "JC" the expression
		// is a class name handed to the factory; "CN", "JSSTR" and "JSURL" pick predefined
		// implementations, and any other type leaves the name empty.
		if (defaultValueType != null
				&& !defaultValueType.equals("NO") && isNewObject()) {

			if (defaultValueType.equals("JC")) {
				log.info("Executing custom defaultable Java class: "	+ defaultValueExpr);
				defaultable = DefaultValueFactory
						.getDefaultableInstance(defaultValueExpr);				
			} 		
			else {
			
				if (defaultValueType.equals("CN")) {
					type = "DEFAULT_IMPL_CONSTANT";
				} 
				else {
					// If it is one of our pre-defined types obtain the type based on the input
					// and create a predefined default value type.
					if (defaultValueType.equals("JSSTR")) {
						type = "DEFAULT_IMPL_JAVA_SCRIPT_STRING";
					}
					else if(defaultValueType.equals("JSURL")) {
						type = "DEFAULT_IMPL_JAVA_SCRIPT_URL";
					}
				}

				defaultable = DefaultValueFactory.getDefaultableInstance(
						type, true);
			}
		
			// When no implementation was obtained, or it returned null, the default stays null and
			// getData omits the defaultValue element.
			if (defaultable != null) {
				Object defaultObject = defaultable.getDefaultValue(getContextMap());

				if (defaultObject != null) {
					// HTML un-escaping of the value is done in getData
					defaultValue = defaultObject.toString();
				}
			}			
		}
		
		if (log.isDebugEnabled())
			log.debug("default value=" + defaultValue);
		
		// Throws when a non-empty default is not a valid date or integer for the attribute's data
		// type; the boolean result is not used.
		isValidDataType(defaultValue);

		return defaultValue;
	}

	/**
	 * Looks up the configured string loader through the factory on each call, without using the
	 * session cache that the VgnSession overload keeps.
	 */
	public IStringLoader getStringLoaderImpl() throws ApplicationException {	
		return StringLoaderFactory.getStringLoaderInstance(WCMUpConfig.getStringLoaderImpl());
	}

	/**
	 * Obtains the configured authorizable without any caching; getAuthorizedModeValue uses the
	 * session-cached overload instead.
	 */
	public IAuthorizable getAuthorizableImpl() throws ApplicationException {		
		return AuthorizableFactory.getAuthorizableImpl(null, WCMUpConfig.getWidgetAuthImpl());
	}

	public HttpServletRequest getHttpServletRequest() {
		return getRequest();
	}
	
	
	/**
	 * Reads the stylesheet by URI with no caching; getXSLT adds its own request-scoped cache
	 * around this call.
	 */
	public String getCustomXslDoc(String xslPath) {		
		return WidgetUtils.readContentByURI(xslPath);			
	}
	
	/**
	 * Returns a new context map on each call. Callers should hold the map
	 * and not assume it is the same among multiple requests.
	 */
	public Map getContextMap() throws ApplicationException {		
		// Plug-ins read the widget, this transforming widget and the request from these keys;
		// callers such as getAuthorizedModeValue add their own entries to the copy they receive.
		HashMap contextMap = new HashMap();
		contextMap.put("CONTEXT_WIDGET", getBaseWidget());
		contextMap.put("CONTEXT_TRANSFORMING_WIDGET", this);	
		contextMap.put("CONTEXT_ATTRIB_NAME", "[Dummy-Name]");
		contextMap.put("CONTEXT_REQUEST", getRequest());
		return contextMap;
	}	
	
	/**
	 * 
	 * get string loader from session or properties	 
	 */	
	public IStringLoader getStringLoaderImpl(VgnSession session) throws ApplicationException {		
		
		// Looks in the session under STRING_LOADER_IMPL first; on a miss the configured loader is
		// created and stored there, so later calls in the same session reuse it. With a null
		// session nothing is cached and a loader is created on each call.
		IStringLoader stringLoaderImpl = null;
		if(session != null) {
			stringLoaderImpl = (IStringLoader)session.get(STRING_LOADER_IMPL);
		}
				
		if(stringLoaderImpl == null) {
			stringLoaderImpl = StringLoaderFactory.getStringLoaderInstance(WCMUpConfig.getStringLoaderImpl());
			if(stringLoaderImpl != null) {
				log.debug("got stringloader impl, class=" + stringLoaderImpl.getClass().getName());
				if(session != null) {
					log.debug("adding stringloader impl to session");
					session.put(STRING_LOADER_IMPL, stringLoaderImpl);
				}
			}
		}
		
		return stringLoaderImpl;
	}	

	public String getCustomXslDoc(String xslPath, HttpServletRequest request) {	
		String xslString = null;
		
		if (log.isDebugEnabled()) {
			log.debug("getCustomXslDoc, url=" + xslPath);
		}
		
		// The key replaces '/' with '.', so the path /xsl/list.xsl gives
		// XSL_CACHE_KEY.xsl.list.xsl; xslPath must not be null because replace is called on it.
		String xslCacheKey = XSL_CACHE_KEY + xslPath.replace('/', '.');
		
		if (request != null) {
			xslString = (String) request.getAttribute(xslCacheKey);
		}
		
		if (xslString != null) {
			log.debug("getCustomXslDoc, got xsl from request, key=" + xslCacheKey);
		} 
		else {			
			xslString = WidgetUtils.readContentByURI(xslPath);
			
			// Only non-blank content is cached, so a blank or failed read is retried on the next
			// call and is logged as an error.
			if (xslString != null && xslString.trim().length() > 0 && request != null) {				
				request.setAttribute(xslCacheKey, xslString);
				log.debug("getXSLT, cached custom xsl in request, key=" + xslCacheKey);
			}
			
			if (xslString == null || xslString.trim().length() == 0) {
				log.error("getXSLT, failed to get XSL from uri=" + xslPath);
			}
		}
		
		return xslString;
	}
	
	/**
	 * 
	 * get authorizable impl from session or properties.	 
	 */	
	public IAuthorizable getAuthorizableImpl(VgnSession session) throws ApplicationException {		
		// Uses the session cache map for this session; a null implementation is not stored, so the
		// factory is asked again on the next call.
		IAuthorizable authorizableImpl = null;
		
		WCMSessionCacheMap cache = WCMSessionCacheMap.getInstance(session);
		authorizableImpl = (IAuthorizable)cache.get(AUTH_GROUPS_IMPL);
				
		if(authorizableImpl == null) {
			authorizableImpl = AuthorizableFactory.getAuthorizableImpl(null, WCMUpConfig.getWidgetAuthImpl());
			
			if(authorizableImpl != null) {
				log.debug("got authorizable impl, class=" + authorizableImpl.getClass().getName());
				cache.put(AUTH_GROUPS_IMPL, authorizableImpl);
			}
		}
		
		return authorizableImpl;
	}
	
	/**
	 * getValidationFailureMessage for the widget	 
	 */	
	public String getValidationFailureMessage() throws ApplicationException {	
				
		// Resolves the message with the request's locale, using the same rules as the static
		// overload.
		String failureMessageType = getBaseWidget().getFailureMessageType();
		String failureMessageExpr = getBaseWidget().getFailureMessageExpr();		
		Locale locale = VgnLocale.getLocale(getRequest());
				
		return getValidationFailureMessage(
				failureMessageType, failureMessageExpr, locale);		
	}	

	/**
	 * For failureMessageType MSBNDL the message is looked up in the configured
	 * validation bundles; any other type is taken as plain text.
	 */
	public static String getValidationFailureMessage(
			String failureMessageType, String failureMessageExpr, Locale locale)
			throws ApplicationException {
		// A null failure message type yields the empty string.
		String failureMessage = "";

		if (failureMessageType != null) {
			if (failureMessageType.equals("MSBNDL")) {				
				// The configured value is a comma-separated list of bundle names, each trimmed and
				// tried in order with the given locale; the first non-empty message wins. With
				// "a.Msgs, b.Msgs" and the key only in b.Msgs, the lookup in a.Msgs throws, that
				// exception is kept, and b.Msgs supplies the message.
				String bundleNames = WCMUpConfig.getValidationBundleName();				
				StringTokenizer st = new StringTokenizer(bundleNames, ",");
				String bundleName = "";
				Throwable t = null;					
				
				boolean foundMsg = false;
				while (st.hasMoreElements()) {
					try {
						bundleName = (String)st.nextElement();
						
						if (bundleName != null && bundleName.length() > 0) {

							log.debug("getValidationFailureMessage bundle=" + bundleName);

							ResourceBundle bundle = ResourceBundle.getBundle(bundleName.trim(), locale);
							failureMessage = bundle.getString(failureMessageExpr);
						
							if (failureMessage != null && failureMessage.length() > 0) {
		                        foundMsg = true;
		                        break;
							}
						}
					}
					catch (MissingResourceException e) {						
						// A missing bundle or key moves on to the next bundle; the last such
						// exception becomes the cause if no bundle supplies a message.
						t = e;							
					}										
				}
				
				// Throws when the list is exhausted without a non-empty message, with the key as
				// the message argument.
				if (!foundMsg) {
					throw VCMUtils.getApplicationException(WidgetErrorMsg.getMsgObject(
									"27",
									new String[] {failureMessageExpr }), t);
				}							
				
			} 
			else {
				// Assume everything else is plain text inline
				failureMessage = StringUtility.unescapeHTML(failureMessageExpr);
			}

			log.debug("getValidationFailureMessage message=" + failureMessage);
		}

		return failureMessage;
	}
	
	/**
	 * Returns the VgnSession of this widget.
	 */
	public VgnSession getVgnSession() {
	    return getSession();
	}	
	
	/**
	 * Checks to see if the value is in the format of date or integer.
	 * @return true
	 * @throws ApplicationException
	 */
	private boolean isValidDataType(String value) throws ApplicationException {
		
		// A null or empty value passes. Date types are parsed non-leniently with the locale's
		// date-selector format, and a null parse result throws. Integer types use
		// Integer.parseInt, so 12.5 or 2147483648 throws. Other data types are not checked.
		// Failures throw an ApplicationException naming the value and the type's display name.
		DataType dt = getAttributeDefinitionData().getDataType();
		MsgObject msg = null;
		Locale currLocale = VgnLocale.getLocale(getRequest());
		if (value != null && value.length() > 0) {
			if (dt.isDate()) {
		
				DateFormat dateFormat = DateSelectorUtil.getDateFormat(currLocale);
					
				dateFormat.setLenient(false);
				ParsePosition pos = new ParsePosition(0);
				Date dateValue = dateFormat.parse(value, pos);							

				if (dateValue == null) {
					msg = WidgetErrorMsg.getMsgObject(
							"26",
							new String[] { value, dt.getDisplayName() });
					throw VCMUtils.getApplicationException(
							msg, new Exception());
			    }
			} else if (dt.isInt()) {
				try {
					Integer.parseInt(value);
				} catch (NumberFormatException e) {
					msg = WidgetErrorMsg.getMsgObject(
							"26",
							new String[] { value, dt.getDisplayName() });
					throw VCMUtils.getApplicationException(msg, e);
				}
			}
		}
		
		return true;
	}
	
    /**
     * Fire a <code>WidgetSubmitEvent</code>.
     * The first validation exception is thrown after all listeners have run.
     */
    public void fireSubmitEvent(WidgetSubmitEvent evt) throws AuthorizationException, ValidationException, ApplicationException 
    {
        // Every listener runs even after one fails validation; only the first ValidationException
        // is kept and it is thrown after the loop. Other exception types propagate at once and
        // skip the remaining listeners.
        Iterator it;
        WidgetSubmitListener listener;
        ValidationException validationException = null;
        it = _submitEventListeners.iterator();
        while (it.hasNext()) 
        {
            listener = (WidgetSubmitListener)it.next();
            try {
                listener.submitPerformed(evt);
            }
            catch(ValidationException e) {
                if(validationException == null)
                    validationException = e;
            }
            
            // populateInstance runs whenever the event reports a submitted value, including for a
            // listener that just threw a ValidationException.
            if (evt.getValueSubmitted())
                listener.populateInstance(evt);
        }
        if(validationException != null) {
            if(log.isDebugEnabled())
                log.debug("Throwing validation exception at end of widget processing");
            throw validationException;
        }
    }
    

	/**
	 * Without a non-empty parentRelationAttrId request attribute, the content instance of the
	 * current property page is used; otherwise the relation object comes from the
	 * parentRelationAttr request attribute.
	 */
	public IRelatedAttribute getCurrentRelation(HttpServletRequest request) throws ApplicationException
	{		
		IRelatedAttribute ra = null;
		String prAttrId = (String)request.getAttribute("parentRelationAttrId");
		if(prAttrId == null || prAttrId.length() == 0)
		{
			PropertyPage page = PropertyUtils.getPropertyPage(request);
			ra = (IRelatedAttribute)page.getAttribute("vignette.coe.ContentInstance");
		}
		else
		{
			ra = (IRelatedAttribute)request.getAttribute("parentRelationAttr");
		}

		return ra;
	}
	
    /**
     * Only override type XSL is handled here: the cached widget XML from getData is transformed
     * with the stylesheet from getXSLT and the given parameters into a string. Configuration and
     * transform failures are both wrapped in an ApplicationException whose message includes the
     * widget name. Every other type uses the superclass transform.
     */
    public String transform(Map params)
            throws AuthorizationException, ValidationException, ApplicationException {
        
        WCMBaseWidget widget = getBaseWidget();                
        String overrideType = widget.getOverrideType();

        if (!"XSL".equals(overrideType))
        {
            return super.transform(params);
        }
        //string result
        StringWriter sout = new StringWriter();
        StreamResult sres = new StreamResult(sout);

        StringReader sr_xml = new StringReader(getData());
        StringReader sr_xslt = new StringReader(getXSLT());

        Source src_xml = new StreamSource(sr_xml);
        Source src_xslt = new StreamSource(sr_xslt);
        
        try
        {
            XSLTUtils.transform(src_xml, src_xslt, sres, params, null, true);
        }
        catch(TransformerConfigurationException ex)
        {
            MsgObject msg = UiCommonWidgetsMsg.getMsgObject("5", getWidgetName(), 
                    ex.getMessage());
            throw ApplicationException.getOne(this, msg, ex);
            
        }
        catch(TransformerException ex)
        {
            MsgObject msg = UiCommonWidgetsMsg.getMsgObject("5", getWidgetName(), 
                    ex.getMessage());
            throw ApplicationException.getOne(this, msg, ex);
        }

        return sout.toString();
    }    
}
