/*
 * Validates a submitted item link against the channel chosen for it in a hidden request field.
 * That field's name is "asscChannelHidden" plus the form name, the same prefix ItemLinkTransform
 * and ItemLinkRefData use.
 */
package com.garderen.wcm.furl;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.widgets.base.validation.IValidatable;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Checks that a channel has been associated with a non-empty item link.
 */
public class ItemLinkValidation implements IValidatable
{

	private static ContextLogger logger = LoggingManager.getContextLogger(ItemLinkValidation.class);
	public static final String WCM_CHANNEL_SELECT_WIDGET = "WCMChannelSelectWidget";
	public static final String FORM_NAME_HIDDEN = "formNameHidden";
	public static final String SETTINGS = "Settings";
	public static final String UNMANAGED_SETTING = "UnManaged";
	public static final String ASSOCIATED_CHANNEL = "asscChannelHidden";

	
	public boolean isValid(Object fieldValue, Map context) throws ApplicationException
	{

		// without a settings parameter the associated channel is not checked
		String widgetVal = (String) fieldValue;
		HttpServletRequest req = (HttpServletRequest) context.get("CONTEXT_REQUEST");
		String settings = req.getParameter(SETTINGS);
		if(settings == null)
		{
			return true;
		}
		// When Settings is present, a null or empty item link also fails, by falling through to
		// the final false.
		if (widgetVal != null && widgetVal.length() > 0)
		{

			String formName[] = req.getParameterValues(FORM_NAME_HIDDEN);
			
			String settings1 = req.getParameter(SETTINGS);
			String tmpFrmName="";
			// Settings "UnManaged" picks the first formNameHidden value and any other setting
			// picks the second; for example, values ["a","b"] with another setting read
			// asscChannelHiddenb.
			if(settings1.equals(UNMANAGED_SETTING))
			{
				tmpFrmName = formName[0];
			}else{
				tmpFrmName = formName[1];
			}
			
			String fldname = ASSOCIATED_CHANNEL + tmpFrmName; 
			String selChannel = req.getParameter(fldname);
			

			if (selChannel != null)
			{
				// Both "-1" and the empty string mean no channel was picked.
				return (("-1").equals(selChannel) || ("").equals(selChannel)) ? false : true;
			} 
			else
			{
				if (logger.isDebugEnabled())
					logger.debug("Selected channel is null");
			}
		}
		return false;
	}

}
