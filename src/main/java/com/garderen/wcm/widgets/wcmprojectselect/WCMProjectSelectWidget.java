package com.garderen.wcm.widgets.wcmprojectselect;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentTypeData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.widgets.base.WCMBaseWidget;

import org.apache.struts.action.ActionErrors;

/**
 * Custom widget for project selection. 
 */ 
public class WCMProjectSelectWidget extends WCMBaseWidget {
    
	private static ContextLogger log = LoggingManager.getContextLogger(WCMProjectSelectWidget.class.getName());

    /**
     * Each configuration value is held as a child feature, so it is persisted along with the
     * widget.
     */
    private VCMXmlStringFeature projectType;
    private VCMXmlStringFeature rootProject;
    private VCMXmlStringFeature defaultProject;
    private VCMXmlStringFeature showRootProject;
    private VCMXmlStringFeature selectRootProjects;
    private VCMXmlStringFeature enableCreateProjects;
    
	// parameter names and values of the widget configuration
	public static final String PAGE_SIZE 			= "pageSize";
	public static final String PROJECT_PATH 		= "projectPath";
	public static final String PROJECT_NAME 		= "projectName";
	public static final String DEFAULT_PROJECT 		= "defaultProject";
	public static final String ROOT_PROJECT 		= "rootProject";
	public static final String SELECT_ROOT_PROJECT 	= "selectRootProjects";
	public static final String PROJECT_TYPE 		= "projectType";
	public static final String PROJECT_TYPE_VAL_CONTENT = "content";
	public static final String PROJECT_TYPE_VAL_TEMPLATING = "templating";
	public static final String PROJECT_TYPE_VAL_CONTENT_TYPES = "contentTypes";
	public static final String ENABLE_CREATE_PROJECTS = "enableCreateProjects";
	public static final String SHOW_ROOT_PROJECT = "showRootProject";
	public static final String LABEL_CREATE = "labelCreate";
	public static final String LABEL_CLEAR = "labelClear";
	
	/**
	 * Default project paths, one per project type value. initWidget here uses only the content
	 * default.
	 */
	public static final String DEFAULT_PROJECT_TYPE_VAL_CONTENT = "/";
	public static final String DEFAULT_PROJECT_TYPE_VAL_TEMPLATING = "/VgnExtTemplating";
	public static final String DEFAULT_PROJECT_TYPE_VAL_CONTENT_TYPES = "/System/AppSvcs/ObjectTypes/ContentType";
	
	private VCMXmlStringFeature pageSize;
	private VCMXmlStringFeature idType;
	
/**
 * Default constructor. Makes a call to super class. 
 * 
 */
public WCMProjectSelectWidget() {

    super();
    
    if(log.isDebugEnabled())
    	log.debug("constructed");
}

/**
 * Constructor that calls the superclass constructor and builds the widget with the given XML string
 * representing a previously-persisted version of this object.
 * 
 * @param xml the previously-persisted XML representation of this object
 * @exception com.garderen.as.client.exception.ApplicationException
 */
public WCMProjectSelectWidget(String xml) throws ApplicationException {
       
    // Restores this widget from its persisted XML rather than starting from initWidget defaults.
    build(xml);
}

/**
 * Initializes the persistent attribute.
 */
public void initWidget() {  
    
    // The superclass is initialized first. The features are then added as children before their
    // defaults are set, because setString needs the feature objects created here.
    super.initWidget();

    
	// Set our new style custom widget config object. Initialize each individual 
	// features of the config. These will be persisted into the database.
	    
    this.addChild(pageSize = new VCMXmlStringFeature(PAGE_SIZE, PAGE_SIZE, (short) 3));
    this.addChild(projectType = new VCMXmlStringFeature(PROJECT_TYPE, PROJECT_TYPE, (short) 3));
    this.addChild(defaultProject = new VCMXmlStringFeature(DEFAULT_PROJECT, DEFAULT_PROJECT, (short) 3));
    this.addChild(rootProject = new VCMXmlStringFeature(ROOT_PROJECT, ROOT_PROJECT, (short) 3));
    this.addChild(showRootProject = new VCMXmlStringFeature(SHOW_ROOT_PROJECT, SHOW_ROOT_PROJECT, (short) 3));
    this.addChild(selectRootProjects = new VCMXmlStringFeature(SELECT_ROOT_PROJECT, SELECT_ROOT_PROJECT, (short) 3));
    this.addChild(enableCreateProjects = new VCMXmlStringFeature(ENABLE_CREATE_PROJECTS, ENABLE_CREATE_PROJECTS, (short) 3));
    
	// set default values for the widget config values
    this.pageSize.setString(""); 
	this.projectType.setString(PROJECT_TYPE_VAL_CONTENT);
	this.defaultProject.setString(DEFAULT_PROJECT_TYPE_VAL_CONTENT);
	this.rootProject.setString("/");
	// Flags are kept as the strings "true" or "false", not as booleans.
	this.showRootProject.setString("true");
	this.selectRootProjects.setString("true");
	this.enableCreateProjects.setString("true");
}

/**
 * Establishes references for this attribute by delegating to the superclass.
 * 
 * @param currentAttr the attribute that holds the persistent content type field
 * @param allAttributes an array of all the attributes in this content type
 * @param nameToContentTypesMap the content type data
 * @param errors the widget errors collection
 */
public void establishReferences(AttributeDefinitionData currentAttr,
                                AttributeDefinitionData[] allAttributes,
                                ContentTypeData nameToContentTypesMap,
                                ActionErrors errors)
{  
     super.establishReferences(currentAttr, allAttributes, nameToContentTypesMap, errors);
}

/**
 * Returns the id type
 * 
 * @return the id type.
 */
public String getIdType() {           
      return idType.toString();
}

/**
 * Returns a new instance of the edit page service for this widget.
 * 
 * @return the new edit page service for this widget
 */
public VCMWidgetPageService getWidgetPageService() {
    
	// Each call returns a new page service instance.
	return new WCMProjectSelectWidgetPageService();
}

/**
 * Returns a new instance of the transforming widget for this widget.
 * 
 * @return the new transforming widget for this widget
 */
public TransformingWidget getTransformingWidget(AttributeDefinitionData data) {
    
	// Each call returns a new transforming widget. It builds its own copy of this widget from the
	// attribute's widget data.
	return new WCMProjectSelectTransformingWidget(data);
}

public String getPageSize() {
	return pageSize.toString();
}

public void setPageSize(String pageSize) {
	this.pageSize.setString(pageSize);
}

public String getProjectType() {
	return projectType.getString();
}

public void setProjectType(String projectType) {
	this.projectType.setString(projectType);
}

public String getDefaultProject() {
	return defaultProject.getString();
}

public void setDefaultProject(String defaultProject) {
	this.defaultProject.setString(defaultProject);
}

public String getRootProject() {
	return rootProject.getString();
}

public void setRootProject(String rootProject) {
	this.rootProject.setString(rootProject);
}

public String getShowRootProject() {
	return showRootProject.getString();
}

public void setShowRootProject(String showRootProject) {
	this.showRootProject.setString(showRootProject);
}

public String getSelectRootProjects() {
	return selectRootProjects.getString();
}

public void setSelectRootProjects(String selectRootProjects) {
	this.selectRootProjects.setString(selectRootProjects);
}

public String getEnableCreateProjects() {
	return enableCreateProjects.getString();
}

public void setEnableCreateProjects(String enableCreateProjects) {
	this.enableCreateProjects.setString(enableCreateProjects);
}

} // end of class
