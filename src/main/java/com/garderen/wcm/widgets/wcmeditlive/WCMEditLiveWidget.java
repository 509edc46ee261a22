/*
 * Keeps a rich-text editor's settings as string features, together with an inline tags child
 * widget that handles all linking and reference lookups. Construction or initWidget() registers
 * the child and the features under an optional name prefix, and the accessors need that step
 * first. toXML() writes the base widget's XML followed by the child's XML. The linking methods
 * only guard their inputs and copy the child's results into new lists. Editing from a submitted
 * form is done by the page service that getWidgetPageService() returns.
 */
package com.garderen.wcm.widgets.wcmeditlive;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.adhoc.ILinkingWidget;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.cm.ctm.shared.IR.ModelException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.widgets.base.WCMBaseWidget;
import com.garderen.wcm.widgets.wcmtags.WCMInlineTagsWidget;

import java.util.ArrayList;
import java.util.List;

/**
* Widget holding the EditLive! editor settings together with an inline tags child widget.
*/
public class WCMEditLiveWidget extends WCMBaseWidget implements ILinkingWidget {

	/**
	 * Each key below is built by plain concatenation, starting with IT_PREFIX and then one or more
	 * section segments before the setting name. For example, ALLOW_ITEMS is "itagpfx" + "linkpfx"
	 * + "allowItems". IT_PREFIX is also the name under which getInlineTagsWidget() stores the
	 * child widget, so these keys share that child's name space.
	 */
	public static final String IT_PREFIX = "itagpfx";
	public static final String ALLOW_ITEMS = IT_PREFIX + "linkpfx" + "allowItems";
	public static final String ALLOW_FILES = IT_PREFIX + "linkpfx" + "allowFiles";

	public static final String ITEM_ALLOW_CREATION = IT_PREFIX + "linkpfx" + "csimpfx" + "allowCreation";
	public static final String ITEM_OBJECT_TYPE = IT_PREFIX + "linkpfx" + "csimpfx" + "objectType";
	public static final String ITEM_DEFAULT_PROJECT_SELECTION_TYPE = IT_PREFIX + "linkpfx" + "csimpfx" + "defaultProjectSelectionType";
	public static final String ITEM_DEFAULT_PROJECT_SELECTION_CLASS = IT_PREFIX + "linkpfx" + "csimpfx" + "defaultProjectSelectionClass";
	public static final String ITEM_DEFAULT_PROJECT = IT_PREFIX + "linkpfx" + "csimpfx" + "defaultProject";
	public static final String ITEM_DATA_SET_TYPE = IT_PREFIX + "linkpfx" + "csimpfx" + "dataSetType";
	public static final String ITEM_IS_MANAGEDREF = IT_PREFIX + "linkpfx" + "csimpfx" + "managedRef";

	public static final String FILE_ALLOW_CREATION = IT_PREFIX + "linkpfx" + "csflpfx" + "allowCreation";
	public static final String FILE_OBJECT_TYPE = IT_PREFIX + "linkpfx" + "csflpfx" + "objectType";
	public static final String FILE_DEFAULT_PROJECT_SELECTION_TYPE = IT_PREFIX + "linkpfx" + "csflpfx" + "defaultProjectSelectionType";
	public static final String FILE_DEFAULT_PROJECT_SELECTION_CLASS = IT_PREFIX + "linkpfx" + "csflpfx" + "defaultProjectSelectionClass";
	public static final String FILE_DEFAULT_PROJECT = IT_PREFIX + "linkpfx" + "csflpfx" + "defaultProject";
	public static final String FILE_DATA_SET_TYPE = IT_PREFIX + "linkpfx" + "csflpfx" + "dataSetType";
	public static final String FILE_IS_MANAGEDREF = IT_PREFIX + "linkpfx" + "csflpfx" + "managedRef";
	public static final String FILE_INCLUDE = IT_PREFIX + "linkpfx" + "csflpfx" + "includeFile";
	
	public static final String LINK_UNSTRUCTURED_CONTENT_FORM = IT_PREFIX + "linkpfx" + "uclkpfx" + "unstructuredContentForm";
	public static final String LINK_UNSTRUCTURED_CONTENT_TRANSFORMER = IT_PREFIX + "linkpfx" + "uclkpfx" + "unstructuredContentTransformer";

	public static final String ALLOW_MEDIA = IT_PREFIX + "mediapfx" + "allowMedia";
	
	public static final String MEDIA_ALLOW_CREATION = IT_PREFIX + "mediapfx" + "csmdpfx" + "allowCreation";
	public static final String MEDIA_OBJECT_TYPE = IT_PREFIX + "mediapfx" + "csmdpfx" + "objectType";
	public static final String MEDIA_DEFAULT_PROJECT_SELECTION_TYPE = IT_PREFIX + "mediapfx" + "csmdpfx" + "defaultProjectSelectionType";
	public static final String MEDIA_DEFAULT_PROJECT_SELECTION_CLASS = IT_PREFIX + "mediapfx" + "csmdpfx" + "defaultProjectSelectionClass";
	public static final String MEDIA_DEFAULT_PROJECT = IT_PREFIX + "mediapfx" + "csmdpfx" + "defaultProject";
	public static final String MEDIA_DATA_SET_TYPE = IT_PREFIX + "mediapfx" + "csmdpfx" + "dataSetType";
	public static final String MEDIA_IS_MANAGEDREF = IT_PREFIX + "mediapfx" + "csmdpfx" + "managedRef";
	public static final String MEDIA_INCLUDE = IT_PREFIX + "mediapfx" + "csmdpfx" + "includeMedia";
	
	public static final String MEDIA_UNSTRUCTURED_CONTENT_FORM = IT_PREFIX + "mediapfx" + "ucmdpfx" + "unstructuredContentForm";
	public static final String MEDIA_UNSTRUCTURED_CONTENT_TRANSFORMER = IT_PREFIX + "mediapfx" + "ucmdpfx" + "unstructuredContentTransformer";
	
        /** Establishes a loggging context to this class */
        private static ContextLogger logger = LoggingManager
                .getContextLogger(WCMEditLiveWidget.class.getName());

	/**
	 * Every feature field is null until initWidget(String) assigns it, so the getters and setters
	 * below depend on that call having run.
	 */
	protected VCMXmlStringFeature defaultValue;
	protected VCMXmlStringFeature _elWidth;
	protected VCMXmlStringFeature _elHeight;
	protected VCMXmlStringFeature _elConfigurationFile;	
	protected VCMXmlStringFeature _showAsButton; 
	protected VCMXmlStringFeature _elBaseURL;
	protected VCMXmlStringFeature _elCookie;
	protected VCMXmlStringFeature _elDebugLevel;
	protected VCMXmlStringFeature _elLocalDeployment;
	protected VCMXmlStringFeature _elJREDownloadURL;
	protected VCMXmlStringFeature _elMinimumJREVersion;
	protected VCMXmlStringFeature _elLocale;
	protected VCMXmlStringFeature _elCharset;
	
	// Element names of the features
	protected static final String EL_DEFAULT_CONTENT_ELEMENT = "defaultValue";
	/**
	 * Each name is used twice: as the feature name in initWidget(String) and, with the same
	 * prefix, as the request key the page service reads.
	 */
	protected static final String EL_WIDTH_ELEMENT = "elWidth";
	protected static final String EL_HEIGHT_ELEMENT = "elHeight";
	protected static final String EL_SHOWASBUTTON_ELEMENT = "elShowAsButton";
	protected static final String EL_BASEURL_ELEMENT = "elBaseURL";
	protected static final String EL_CONFIGURATION_FILE_ELEMENT = "elConfigurationFile";
	protected static final String EL_COOKIE_ELEMENT = "elCookie";
	protected static final String EL_DEBUG_LEVEL_ELEMENT = "elDebugLevel";
	protected static final String EL_JRE_DOWNLOAD_URL_ELEMENT = "elJREDownloadURL";
	protected static final String EL_LOCAL_DEPLOYMENT_ELEMENT = "elLocalDeployment";
	protected static final String EL_LOCALE_ELEMENT = "elLocale";
	protected static final String EL_MINIMUM_JRE_VERSION_ELEMENT = "elMinimumJREVersion";
	protected static final String EL_CHARSET_ELEMENT = "elCharset";
	
	protected static final String PAGE_BROWSER_MSG_KEY = "pageBrowserMsgKey"; 
        
        private static final long serialVersionUID = -2174374412377587563L;
	
	/**
	 * Default Constructor
	 */
	public WCMEditLiveWidget() { }
	
	/**
	 * Construct the widget and populate the model object with the provided XML.
	 * @param xml the xml data to populate the model object with.
	 * @exception ApplicationException if there is a problem building from the XML.
	 */
	public WCMEditLiveWidget(String xml) throws ApplicationException {
		// The superclass builds the model from the XML; only the log line is specific to this
		// class.
		super(xml);
                logger.debug("constructed & built");
	}
	
	/** Instantiates a new WCMEditLiveWidget model object. */
	public WCMEditLiveWidget(boolean doInit, String prefix) { super(doInit, prefix); }
	
	/** Constructs a new WCMEditLiveWidget report with the provided xml data object */
	public WCMEditLiveWidget(String xml, boolean doInit, String prefix) throws ApplicationException { super(xml, doInit, prefix); }
	
	/** This method will initialize the attributes of the object. */
	public void initWidget() { 
		// The superclass is set up first, and then the features are registered with an empty
		// prefix, so they take the bare element names such as "elWidth".
		super.initWidget();
		initWidget("");
	}
	
	/**
	 * The child is set up before the features, using the outer prefix followed by the child's own
	 * prefix. With prefix "p_", the child gets "p_" + the child's prefix and the width feature is
	 * named "p_elWidth". The child is created on demand with doInit false, so this call is what
	 * sets it up. Each feature receives the same prefixed string as both of its name arguments.
	 */
	public void initWidget(String prefix) {
		getInlineTagsWidget().initWidget(prefix + getInlineTagsWidget().getPrefix());
		addChild(defaultValue = new VCMXmlStringFeature(prefix + EL_DEFAULT_CONTENT_ELEMENT, prefix + EL_DEFAULT_CONTENT_ELEMENT, (short) 3));
		addChild(_elWidth = new VCMXmlStringFeature(prefix + EL_WIDTH_ELEMENT, prefix + EL_WIDTH_ELEMENT, (short) 3));
		addChild(_elHeight = new VCMXmlStringFeature(prefix + EL_HEIGHT_ELEMENT, prefix + EL_HEIGHT_ELEMENT, (short) 3));
		addChild(_elConfigurationFile = new VCMXmlStringFeature(prefix + EL_CONFIGURATION_FILE_ELEMENT, prefix + EL_CONFIGURATION_FILE_ELEMENT, (short) 3));
		addChild(_showAsButton  = new VCMXmlStringFeature(prefix + EL_SHOWASBUTTON_ELEMENT, prefix + EL_SHOWASBUTTON_ELEMENT, (short) 3));
		addChild(_elBaseURL = new VCMXmlStringFeature(prefix + EL_BASEURL_ELEMENT, prefix + EL_BASEURL_ELEMENT, (short) 3));
		addChild(_elCookie = new VCMXmlStringFeature(prefix + EL_COOKIE_ELEMENT, prefix + EL_COOKIE_ELEMENT, (short) 3));
		addChild(_elDebugLevel = new VCMXmlStringFeature(prefix + EL_DEBUG_LEVEL_ELEMENT, prefix + EL_DEBUG_LEVEL_ELEMENT, (short) 3));
		addChild(_elJREDownloadURL = new VCMXmlStringFeature(prefix + EL_JRE_DOWNLOAD_URL_ELEMENT, prefix + EL_JRE_DOWNLOAD_URL_ELEMENT, (short) 3));
		addChild(_elLocalDeployment = new VCMXmlStringFeature(prefix + EL_LOCAL_DEPLOYMENT_ELEMENT, prefix + EL_LOCAL_DEPLOYMENT_ELEMENT, (short) 3));
		addChild(_elLocale = new VCMXmlStringFeature(prefix + EL_LOCALE_ELEMENT, prefix + EL_LOCALE_ELEMENT, (short) 3));
		addChild(_elCharset = new VCMXmlStringFeature(prefix + EL_CHARSET_ELEMENT, prefix + EL_CHARSET_ELEMENT, (short) 3));
		addChild(_elMinimumJREVersion = new VCMXmlStringFeature(prefix + EL_MINIMUM_JRE_VERSION_ELEMENT, prefix + EL_MINIMUM_JRE_VERSION_ELEMENT, (short) 3));
	
	}
	
	/** Convenience method to generate XML from the specified widget model object. 
	* @return String -- representing the generated XML data element.  
	* @exception ModelException if error occured generating XML.  */
	public String toXML() throws ModelException { 
		// The child's XML follows the base widget's XML directly, with no wrapper between them.
		StringBuffer sb = new StringBuffer();
		sb.append(super.toXML());
		sb.append(getInlineTagsWidget().toXML());
		return sb.toString(); 
	}
	/**
	 * Returns a new service instance on every call and keeps no reference to it.
	 */
	public VCMWidgetPageService getWidgetPageService() {
		return new WCMEditLiveWidgetPageService();
	}	
	public TransformingWidget getTransformingWidget(AttributeDefinitionData data) {
		return (TransformingWidget) new WCMEditLiveTransformingWidget(data);
	}

	/**
	 * The child is created on demand and keyed by IT_PREFIX, so every later call returns the same
	 * instance. It is built with doInit false and is therefore not set up here; initWidget(String)
	 * does that.
	 */
	public WCMInlineTagsWidget getInlineTagsWidget() {
		if (getChildWidget(IT_PREFIX) == null) {
			addChildWidget(new WCMInlineTagsWidget(false, IT_PREFIX));
		}
		return ((WCMInlineTagsWidget) getChildWidget(IT_PREFIX));
	}
	/**
	 * Getters return the feature's current string and setters replace it; the page service writes
	 * through these setters.
	 */
	public String getDefaultValue() { return defaultValue.getString(); }
	public void setDefaultValue(String value_) { defaultValue.setString(value_); }
	
	public String getElConfigurationFile() { return _elConfigurationFile.getString(); }
	public void setElConfigurationFile(String file) { _elConfigurationFile.setString(file); }

	public String getElBaseURL() { return _elBaseURL.getString(); }
	public void setElBaseURL(String baseURL) { _elBaseURL.setString(baseURL); }
	
	public String getElCharset() { return _elCharset.getString();}
	public void setElCharset(String charset) { _elCharset.setString(charset); }
	
	public String getElCookie() { return _elCookie.getString(); }
	public void setElCookie(String cookie) { _elCookie.setString(cookie); }
	
	public String getElDebugLevel() { return _elDebugLevel.getString(); }
	public void setElDebugLevel(String debugLevel) { _elDebugLevel.setString(debugLevel); }
	
	public String getElJREDownloadURL() { return _elJREDownloadURL.getString(); }
	public void setElJREDownloadURL(String downloadURL) { _elJREDownloadURL.setString(downloadURL); }
	
	public String getElLocalDeployment() { return _elLocalDeployment.getString(); }
	public void setElLocalDeployment(String localDeployment) { _elLocalDeployment.setString(localDeployment); }
	
	public String getElLocale() { return _elLocale.getString(); }
	public void setElLocale(String locale) { _elLocale.setString(locale); }
	
	public String getElMinimumJREVersion() { return _elMinimumJREVersion.getString(); }
	public void setElMinimumJREVersion(String minimumJREVersion) { _elMinimumJREVersion.setString(minimumJREVersion); }
	
	public String getElShowAsButton() { return _showAsButton.getString(); }
	public void setElShowAsButton(String asButton) { _showAsButton.setString(asButton); }
	
	public String getElHeight() { return _elHeight.getString(); }
	public void setElHeight(String height) { _elHeight.setString(height); }
	
	public String getElWidth() { return _elWidth.getString(); }
	public void setElWidth(String width) { _elWidth.setString(width); }

	/**
	 * Returns true for any attribute definition, including null; the argument is not consulted.
	 */
	public boolean managesAdHocReference(AttributeDefinitionData add)
			throws ApplicationException, ValidationException {
		return true;
	}

	/**
	 * Returns a new empty list when any argument is null. Otherwise it copies the child's
	 * referenced objects into a new list, so callers may change the result without affecting the
	 * child.
	 */
	public List<ManagedObjectVCMRef> getReferencedManagedObjects(
			ManagedObject mo, AttributeDefinitionData add, Object value)
			throws ApplicationException, ValidationException {
		List<ManagedObjectVCMRef> ret = new ArrayList<ManagedObjectVCMRef>();
		if ((mo != null) && (add != null) && (value != null)) {
			WCMInlineTagsWidget itWidget = getInlineTagsWidget();
			ret.addAll(itWidget.getReferencedManagedObjects(mo, add, value));
		}
		return ret;
	}

	/**
	 * Uses the same null guard and copy as getReferencedManagedObjects, but asks the child for
	 * linked rather than referenced objects.
	 */
	public List<ManagedObjectVCMRef> getLinkedManagedObjects(
			ManagedObject mo, AttributeDefinitionData add, Object value)
			throws ApplicationException, ValidationException {
		List<ManagedObjectVCMRef> ret = new ArrayList<ManagedObjectVCMRef>();
		if ((mo != null) && (add != null) && (value != null)) {
			WCMInlineTagsWidget itWidget = getInlineTagsWidget();
			ret.addAll(itWidget.getLinkedManagedObjects(mo, add, value));
		}
		return ret;
	}

	public List<ManagedObjectVCMRef> getReferencedObjectTypes(
			AttributeDefinitionData add) throws ApplicationException,
			ValidationException {
		// Referenced and linked object types are treated as the same set.
		return getLinkedObjectTypes(add);
	}

	/**
	 * Unlike the two lookups above, this one does not check add for null; it passes add straight
	 * to the child.
	 */
	public List<ManagedObjectVCMRef> getLinkedObjectTypes(
			AttributeDefinitionData add) throws ApplicationException,
			ValidationException {
		List<ManagedObjectVCMRef> ret = new ArrayList<ManagedObjectVCMRef>();
		WCMInlineTagsWidget itWidget = getInlineTagsWidget();
		if (itWidget != null) {
			ret.addAll(itWidget.getLinkedObjectTypes(add));
		}
		return ret;
	}
}
