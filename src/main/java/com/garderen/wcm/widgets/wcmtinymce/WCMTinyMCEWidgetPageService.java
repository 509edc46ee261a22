/*
 * Applies submitted form data to a rich-text widget. It checks the widget type, runs the base
 * edit, edits the inline-tags child, checks width and height, then stores width, height and
 * configuration. Validation problems are added to errors, but the submitted values are stored
 * regardless.
 */
package com.garderen.wcm.widgets.wcmtinymce;

import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.CtmBeansMsg;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.widgets.base.WCMBaseWidgetPageService;
import com.garderen.wcm.widgets.wcmtags.WCMInlineTagsWidget;
import com.garderen.wcm.widgets.wcmtags.WCMInlineTagsWidgetPageService;

import java.util.HashMap;

import org.apache.struts.action.ActionErrors;

public class WCMTinyMCEWidgetPageService extends WCMBaseWidgetPageService {
	
	private static final long serialVersionUID = -5584660206745935015L;
	static ContextLogger logger = LoggingManager.getContextLogger(WCMTinyMCEWidgetPageService.class.getName());
        
	@Override
	public void edit(IVCMWidget vcmWidget, HashMap data, ActionErrors errors) throws IREditException {
		// Any other widget type aborts the edit with an exception that carries the widget's class
		// name.
		if (!(vcmWidget instanceof WCMTinyMCEWidget)) {
			MsgObject mo = CtmBeansMsg.getMsgObject("16", vcmWidget.getClass().getName());
			throw new IREditException(this, mo);
		}

		WCMTinyMCEWidget tinyMCEWidget = (WCMTinyMCEWidget) vcmWidget;
		
		// Call base class edit method
		super.edit(tinyMCEWidget, data, errors);

		//Handle the rest of the properties
		edit(tinyMCEWidget, data, errors, tinyMCEWidget.getPrefix());	
	}

	/**
	 * Every request key is idPath plus a field suffix; for example an idPath of "p" reads
	 * "p_Width".
	 */
	public void edit(WCMTinyMCEWidget tinyMCEWidget, HashMap data, ActionErrors errors, String idPath) throws IREditException {			
		final String widthValue;
		final String heightValue;

		WCMInlineTagsWidget itWidget = tinyMCEWidget.getInlineTagsWidget();
		WCMInlineTagsWidgetPageService itWidgetPageService = (WCMInlineTagsWidgetPageService) itWidget.getWidgetPageService();
		
		// The child is edited first, with its parameters found under idPath plus the child's own
		// prefix.
		itWidgetPageService.edit(itWidget, data, errors, idPath + itWidget.getPrefix());
	
		widthValue = (String) data.get(idPath + WCMTinyMCEWidget.WIDTH_FIELD);
		heightValue = (String) data.get(idPath + WCMTinyMCEWidget.HEIGHT_FIELD);
		
		// Parse failures and non-positive numbers add the same error. A missing field reaches
		// parseInt as null and is reported the same way. For example "0" and "abc" both add the
		// error, while "625" passes.
		try {
			final int w = Integer.parseInt(widthValue);
			final int h = Integer.parseInt(heightValue);
			if(w <= 0 || h <= 0) {
				MsgObject mo = CtmBeansMsg.getMsgObject("8");
				errors.add(ValidationException.class.getName(), new VgnActionError(mo));					
			}
		} catch(NumberFormatException e) {
			MsgObject mo = CtmBeansMsg.getMsgObject("8");
			errors.add(ValidationException.class.getName(), new VgnActionError(mo));					
		}

	    // The raw strings are stored even when the check above has failed.
	    tinyMCEWidget.setElWidth(widthValue);  
	    tinyMCEWidget.setElHeight(heightValue);
			    
	    // The config text is stored unvalidated; it is null when the field is absent.
	    String tinyMCEConfig = (String) data.get(idPath + WCMTinyMCEWidget.TINYMCE_CONFIG_FIELD);
	    
	    tinyMCEWidget.setTinyMCEConfig(tinyMCEConfig);
	}
}
