/*
 * Checks the project select widget's configuration form and copies its values onto the widget. The
 * edit method rejects any other widget type, lets the base page service handle the form first,
 * then reads each setting from the form map under the widget's parameter-name constants. The three
 * flags are reduced to "true" or "false". Page size is stored only if it parses as an integer;
 * otherwise a validation error is added and the previous page size stays.
 */
package com.garderen.wcm.widgets.wcmprojectselect;

import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.CtmBeansMsg;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.widgets.base.WCMBaseWidgetPageService;

import java.util.HashMap;

import org.apache.struts.action.ActionErrors;

/**
 * This class provides the edit method that stores and validates the configuration of the project select widget. 
 * @see com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget
 * @see com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService
 */ 
public class WCMProjectSelectWidgetPageService extends WCMBaseWidgetPageService  {

	private static ContextLogger logger = LoggingManager.getContextLogger(WCMProjectSelectWidgetPageService.class.getName());

	
	/**
	 * edit method is overridden from the base class,
	 * and adds a validation error if the pageSize field
	 * is not a number.
	 * 
	 * @param widget object
	 * @param data hashmap for form props
	 * @param errors the error object
	 */
	 
	public void edit(IVCMWidget widget, HashMap data, ActionErrors errors) throws IREditException 
    { 

		if(logger.isDebugEnabled())
			logger.debug("WCMProjectSelectWisdgetPageService::edit()");
		
		// The check comes before the cast below, so a widget of another type ends the edit with a
		// localized message naming its actual class.
		if (!(widget instanceof WCMProjectSelectWidget)) {      
			MsgObject msg = CtmBeansMsg.getMsgObject("16", (widget.getClass().getName()));
			throw new IREditException(this, msg);   
		}
       
        WCMProjectSelectWidget projectSelectWidget = (WCMProjectSelectWidget) widget;
     
        super.edit(projectSelectWidget, data, errors);
        String pageSize = (String) data.get(WCMProjectSelectWidget.PAGE_SIZE);
        String projectType = (String) data.get(WCMProjectSelectWidget.PROJECT_TYPE);
        String defaultProject = (String) data.get(WCMProjectSelectWidget.DEFAULT_PROJECT);
        String rootProject = (String) data.get(WCMProjectSelectWidget.ROOT_PROJECT);
        String selectRootProjects = (String) data.get(WCMProjectSelectWidget.SELECT_ROOT_PROJECT);
        // Any value other than exactly "true" becomes "false", including a missing key or "TRUE",
        // so the stored flag is always one of those two strings.
        if(selectRootProjects == null || !selectRootProjects.equals("true"))
        	selectRootProjects = "false";
        
        String showRootProject = (String) data.get(WCMProjectSelectWidget.SHOW_ROOT_PROJECT);
        if(showRootProject == null || !showRootProject.equals("true"))
        	showRootProject = "false";
        
        String enableCreateProjects = (String) data.get(WCMProjectSelectWidget.ENABLE_CREATE_PROJECTS);
        if(enableCreateProjects == null || !enableCreateProjects.equals("true"))
        	enableCreateProjects = "false";
        
        if(logger.isDebugEnabled()){
        	logger.debug(" ProjectSelectWidget config variable values ");
        	logger.debug(" pageSize " + pageSize);        	
        	logger.debug(" projectType " +projectType);
        	logger.debug(" defaultProject " +defaultProject);        	
        	logger.debug(" rootProject " +rootProject);
        	logger.debug(" selectRootProjects " + selectRootProjects);
        	logger.debug(" showRootProject " + showRootProject);
        	logger.debug(" enableCreateProjects " + enableCreateProjects);
        }
     
		// A missing or blank value clears the page size to an empty string. For example, "25" is
		// stored, "  " is cleared, and "abc", "2.5" or " 25" fail to parse because the value is
		// not trimmed before parsing.
		if ((pageSize != null) && (pageSize.trim().length() >= 1)) {
			try {
				// The parsed number is discarded, and the raw string is what gets stored.
				Integer.valueOf(pageSize).intValue();
				projectSelectWidget.setPageSize(pageSize);
			} catch (NumberFormatException sizeEx) {
				// The error is collected rather than thrown, so the settings below are still
				// applied.
				MsgObject mo1 = CtmBeansMsg.getMsgObject("12");
				MsgObject mo2 = CtmBeansMsg.getMsgObject("11", mo1.localize());
				errors.add(ValidationException.class.getName(),new VgnActionError(mo2));
			}
		} else {
			projectSelectWidget.setPageSize("");
		}    
        
		// These values are copied without checks, so a missing key stores null.
		projectSelectWidget.setProjectType(projectType);
		projectSelectWidget.setDefaultProject(defaultProject);
		projectSelectWidget.setRootProject(rootProject);
		projectSelectWidget.setShowRootProject(showRootProject);
		projectSelectWidget.setSelectRootProjects(selectRootProjects);
		projectSelectWidget.setEnableCreateProjects(enableCreateProjects);

    } //end of method edit
	
} //end of class
