/*
 * Applies the submitted widget-configuration form to a data multi-select widget. edit rejects any
 * other widget type, then runs the shared page-service edit. It then defaults the render override
 * to this widget's JSP, checks that width and length are numbers, and copies the reference and
 * sub-table value column. Last, it sets the ordering column and sort type from the chosen sort
 * mode. Validation problems are added to errors rather than thrown, so the remaining settings are
 * still applied after a bad field.
 */
package com.garderen.wcm.widgets.wcmdatamultiselect;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.CtmBeansMsg;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.common.msg.WidgetErrorMsg;
import com.garderen.wcm.util.StringUtility;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.wcm.widgets.base.WCMBaseWidgetPageService;

import java.util.HashMap;

import org.apache.struts.action.ActionErrors;

/**
 * 
 * Page service for WCMDataMultiSelectWidget
 */
public class WCMDataMultiSelectWidgetPageService extends WCMBaseWidgetPageService
{
    /**
     * logger
     */
    private static ContextLogger logger = LoggingManager.getContextLogger(WCMDataMultiSelectWidgetPageService.class.getName());
    
   
    
    /**
     * overriden method edit
     * @param widget
     * @param formData
     * @param errors
     * @throws IREditException
     */
    public void edit(IVCMWidget widget, HashMap formData, ActionErrors errors) throws IREditException
    {
        // Type check comes before the cast; any other widget type ends the edit with an
        // IREditException before anything is changed.
        if (!(widget instanceof WCMDataMultiSelectWidget))
        {
            MsgObject msg = CtmBeansMsg.getMsgObject("16", widget.getClass().getName());
            throw new IREditException(this, msg);
        }
        WCMDataMultiSelectWidget dataMultiSelectWidget = (WCMDataMultiSelectWidget) widget;
        super.edit(dataMultiSelectWidget, formData, errors);

        String overrideType = (String) formData.get("_OverrideType");
        String contextpath = (String) formData.get("_WidgetContextPath");
        // An empty or "NONE" override is replaced by the bundled render JSP; a context path of
        // "/cms" gives "/cms/secure/widgets/wcmdatamultiselect/wcmdatamultiselectrender.jsp".
        if (StringUtility.isEmpty(overrideType) || "NONE".equalsIgnoreCase(overrideType))
        {
            // default override for this widget is wcmdatamultiselectrender.jsp
            dataMultiSelectWidget.setOverrideType("JSP");
            dataMultiSelectWidget.setOverridePath(contextpath + "/secure/widgets/wcmdatamultiselect/wcmdatamultiselectrender.jsp");
        }
        
        String selectionListWidth= (String)formData.get("selectionListWidth");
        String selectionListLength= (String)formData.get("selectionListLength");
        String reqReference = (String)formData.get("_Reference");
        String subTableValueColumn = (String)formData.get("_SubTableValueColumn");
        // Read from the widget, not the form, so it reflects what is configured after super.edit.
        String refClass = dataMultiSelectWidget.getReferenceClass();
        
        String orderingColumn = (String)formData.get("orderingColumn");
		String sortType = (String)formData.get("sortType");
		
		if(logger.isDebugEnabled()) 
		{ 
			logger.debug(" dataMultiSelectWidget config variable values "); 
			logger.debug(" selectionListWidth " + selectionListWidth);
			logger.debug(" selectionListLength " + selectionListLength);
			logger.debug(" subTableValueColumn " + subTableValueColumn);
			logger.debug(" ReferenceClass " + refClass);
			logger.debug(" orderingColumn " + orderingColumn);
			logger.debug(" sortType " + sortType);
		}
        if (refClass == null || refClass.trim().length()==0) 
        {
            // A missing reference class only records an error; editing continues.
            WidgetUtils.addValidationError(errors, WidgetErrorMsg.getMsgObject("23").localize());
        }
        // Make sure the selection list width is a number and not null
        
        if((selectionListWidth == null) || (selectionListWidth.trim().length()<1))
        {
        	// A blank width clears the stored value instead of keeping the previous one.
        	dataMultiSelectWidget.setSelectionListWidth("");
        }  
        else
	        {
	        	try
	        	{
	        		// Parsed only to validate; the untrimmed form string is what gets stored, so "
	        		// 250 " passes and is saved with its spaces.
	        		Integer.valueOf(selectionListWidth.trim()); 
	        		dataMultiSelectWidget.setSelectionListWidth(selectionListWidth);
	        	}
	        	// catch number format exception if needed
	        	catch (NumberFormatException sizeEx) 
	        	{
	        		// On a non-number, the widget keeps its previous width and an error is added:
	        		// message "11" wrapping localized message "12".
	        		MsgObject mo1 = CtmBeansMsg.getMsgObject("12");
	        		MsgObject mo2 = CtmBeansMsg.getMsgObject("11", mo1.localize());
	        		
	        		errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(mo2));
	        	}
	    	}
        
        // Make sure the selection list Length is a number and not null
        
        if((selectionListLength == null) || (selectionListLength.trim().length()<1))
        {
        	// Same handling as width, with message "13" inside "11" on a non-number.
        	dataMultiSelectWidget.setSelectionListLength("");
        }
        else
        {
	        	try{
	        		Integer.valueOf(selectionListLength.trim());
	        		dataMultiSelectWidget.setSelectionListLength(selectionListLength);
	        	}
	        	// catch number format exception if needed
	        	catch (NumberFormatException lengthEx) 
	        	{
	        		MsgObject mo1 = CtmBeansMsg.getMsgObject("13");
	        		MsgObject mo2 = CtmBeansMsg.getMsgObject("11", mo1.localize());
	        		
	        		errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(mo2));
	        	}
        }
        
        // A null form value leaves the stored reference untouched, while an empty string is
        // applied.
        if (reqReference != null)
        {
            dataMultiSelectWidget.setReference(reqReference);
          
        }
        
        // As with the reference, only a null value is skipped.
        if (subTableValueColumn != null)
        {
            dataMultiSelectWidget.setSubTableValueColumn(subTableValueColumn);
        }
        
        // Manual sorting takes the ordering column, which must be set and differ from the sub table value column
        
        if("none".equals(sortType))
		{
			// Sort type "none" clears the ordering column.
			dataMultiSelectWidget.setOrderingColumn("");
		}
		else if ("manual".equals(sortType))
		{
			if (!StringUtility.isEmpty(orderingColumn))
		    {
				// A manual ordering column equal to the sub-table value column is rejected with
				// message "20"; an empty one gets "22". In both cases the stored ordering column
				// is left unchanged.
				if (!orderingColumn.equals(subTableValueColumn)) 
		      	{
				    dataMultiSelectWidget.setOrderingColumn(orderingColumn);
				}
				else {
					WidgetUtils.addValidationError(
							errors, WidgetErrorMsg
									.getMsgObject(
											"20")
									.localize());
				}
		  	}
			else {
				WidgetUtils.addValidationError(
						errors, WidgetErrorMsg
								.getMsgObject(
										"22")
								.localize());
			}
		}
		else		
		{
			// Any other sort type, including null or empty, orders by the submitted sub-table
			// value column, which may itself be null.
			dataMultiSelectWidget.setOrderingColumn(subTableValueColumn);
		}

        // A null or empty sort type leaves the stored sort type as it was.
        if(!StringUtility.isEmpty(sortType))
		{
		    dataMultiSelectWidget.setSortType(sortType);
		}
        // Every edit that passes the type check marks the widget nested, whatever the validation
        // outcome.
        dataMultiSelectWidget.setNested(new Boolean(true));
    }  
}
