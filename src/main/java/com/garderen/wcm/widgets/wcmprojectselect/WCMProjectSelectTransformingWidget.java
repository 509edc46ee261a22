package com.garderen.wcm.widgets.wcmprojectselect;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Project;
import com.garderen.cms.client.common.ObjectId;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.common.msg.WidgetMsg;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

/**
 * This is the transforming widget for the project select widget.  
 */
public class WCMProjectSelectTransformingWidget extends WCMBaseTransformingWidget implements Serializable{
        
	/**
	 * One logger is shared by all instances.
	 */
	private static ContextLogger logger = LoggingManager.getContextLogger(WCMProjectSelectTransformingWidget.class.getName());

	
    /**
     * Built lazily by getProjectSelectWidget from the attribute's widget data and then reused by
     * later calls.
     */
    protected WCMProjectSelectWidget projectSelectWidget = null;
    
    /**
     * Constructs this object and its superclass with the given AttributeDefinitionData object
     * 
     * @param data the AttributeDefinitionData object
     */
    public WCMProjectSelectTransformingWidget(AttributeDefinitionData data) {
        
        super(data);
        
    }
   
  /**
   * Sets the ProjectSelectWidget
   * 
   * @param projectSelectWidget the ProjectSelectWidget
   */
   public void setProjectSelectWidget(WCMProjectSelectWidget projectSelectWidget) {
       this.projectSelectWidget = projectSelectWidget;
   }   
       
   /**
    * Returns the ProjectSelectWidget
    * 
    * @exception com.garderen.as.client.exception.ApplicationException
    * @return the ProjectSelectWidget
    */
   public WCMProjectSelectWidget getProjectSelectWidget() throws ApplicationException {
       // The first call creates the widget from the stored widget data and caches it. Any
       // exception while building it, runtime ones included, is logged at debug level and rethrown
       // wrapped as an ApplicationException.
       if (this.projectSelectWidget == null) {
           try {
               WCMProjectSelectWidget projectSelectWidget = 
               new WCMProjectSelectWidget(this._data.getWidgetData());
               this.setProjectSelectWidget(projectSelectWidget);
           }
           catch (Exception e) {
               if(logger.isDebugEnabled())
            	   logger.debug(e);               
               throw ApplicationException.getOne(this, e);
           }
       }        
       return this.projectSelectWidget;
   }   
    
    
  /**
   * Collects the data contained in the attribute, and widget definitions that needs to be passed to the
   * transforming widget xsl file.
   * 
   * @param params the parameters to be passed to the xsl.
   * @param head if set to true, any head code will be added
   * @param locale the locale of the request 
   * @exception com.garderen.as.client.exception.ValidationException
   * @exception com.garderen.as.client.exception.AuthorizationException 
   * @exception com.garderen.as.client.exception.ApplicationException 
   */
    protected void initializeParameters(Map params, boolean head, Locale locale) throws 
    ValidationException, AuthorizationException, ApplicationException {
        
        // let the superclass add its parameters
        super.initializeParameters(params,head,locale);
        
        // Get the widget definition and put the values in the parameters to be
        // passed to the xsl.
        
        WCMProjectSelectWidget projectSelectWidget = getProjectSelectWidget();
       
        // put the values in the parameter map so that they can be accessed 
        // as xsl variables in the transforming widget xsl file.
        // parmName = value, where parmName = name of the param
        
        
        params.put("pageSize", projectSelectWidget.getPageSize());  
        // Each configuration value is passed as the stored string, e.g. "true" or "false" for the
        // flags, and "" for pageSize when none was set.
        params.put("projectType", projectSelectWidget.getProjectType());
        params.put("defaultProject", projectSelectWidget.getDefaultProject());
        params.put("rootProject", projectSelectWidget.getRootProject());
        params.put("selectRootProjects", projectSelectWidget.getSelectRootProjects());
        params.put("showRootProject", projectSelectWidget.getShowRootProject());
        params.put("enableCreateProjects", projectSelectWidget.getEnableCreateProjects());
        // The button labels are localized to the request locale on every call.
        params.put("labelCreate", WidgetMsg.getMsgObject("286").localize(locale));
        params.put("labelClear", WidgetMsg.getMsgObject("287").localize(locale));
        
        if(logger.isDebugEnabled()){
        	logger.debug(" params passed to the xsl ");
        	logger.debug(" PARAM_PAGE_SIZE " +  projectSelectWidget.getPageSize());
        	logger.debug(" PARAM_PROJECT_TYPE " + projectSelectWidget.getProjectType());
        	logger.debug(" PARAM_ROOT_PROJECT " + projectSelectWidget.getRootProject());
        	logger.debug(" PARAM_DEFAULT_PROJECT " + projectSelectWidget.getDefaultProject());
        	logger.debug(" PARAM_SHOW_ROOT_PROJECT " + projectSelectWidget.getShowRootProject());
        	logger.debug(" PARAM_SELECT_ROOT_PROJECT " + projectSelectWidget.getSelectRootProjects());
        	logger.debug(" PARAM_ENABLE_CREATE_PROJECTS " + projectSelectWidget.getEnableCreateProjects());
        }
        
        String attributeXMLName = _data.getName();
        if(logger.isDebugEnabled())
        	logger.debug("WCMProjectSelectTransformingWidget:: Attribute XML Name " + attributeXMLName);
        // Null or blank names are passed on unchanged. Otherwise every hyphen becomes an
        // underscore, so "project-ref" is passed as "project_ref".
        if(attributeXMLName != null && attributeXMLName.trim().length() > 0){
        	attributeXMLName = attributeXMLName.replaceAll("-","_");
        }
        
        params.put("attributeName", attributeXMLName);
        if (logger.isDebugEnabled()) {
        	logger.debug("WCMProjectSelectTransformingWidget:: Attribute Name is " + attributeXMLName);
        }
        
                
        // The selected project's path and name are added last, after the configuration parameters.
        this.getWidgetValues(params);
   
        
    }    
        
               
	/**
	 * Puts the path and name of the selected project into the parameters
	 * 
	 * <widget_output>
	 * projectPath       : the path of the selected project
	 * projectName       : the name of the selected project
	 * </widget_output>        
	 */
    
	public void getWidgetValues(Map params) throws ApplicationException, AuthorizationException, ValidationException {
        
	     // get the selected project
	     String widgetVal = (String) this.getValue();  
	     // only values of object id length are looked up
	     if(widgetVal != null && widgetVal.length() == 40){
	    	 // Only a stored value of exactly 40 characters is looked up. For null or any other
	    	 // length, projectPath and projectName are not put into params at all.
	    	 Project project = Project.findById(new ObjectId(widgetVal));
	    	 String projectPath = null;
	    	 String projectName = null;
	    	 
	    	 // A 40-character value that finds no project still fills both parameters, with a
	    	 // marker text instead of real data.
	    	 if(project != null){
		    	 	
		    		projectPath = project.getProjectData().getProjectPath();
		    		projectName = project.getProjectData().getName();
		    	 
	    	 }else{
	    		 projectName = "*** INVALID PROJECT ***";
	    		 projectPath =  "*** INVALID PROJECT ***";
	    	 }
	    	 params.put("projectPath", projectPath);
	    	 params.put("projectName", projectName);
	     }
	}
     
    
}
