package com.garderen.wcm.furl;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.widgets.base.transform.ITransformable;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ItemLinkTransform implements ITransformable
{

	private static ContextLogger log = LoggingManager.getContextLogger(ItemLinkTransform.class);
	static String CHANNEL_LINK = "ChannelLink";
	static String CHANNELLINK_REF = "ChannelLink_Ref";
	static String ITEMLINK = "ItemLink";
	static String ITEMLINK_REF = "ItemLink_Ref";
	
	
	/**
	 * Prefix of the hidden field that holds the chosen channel; the form name is appended to it.
	 * ItemLinkValidation and ItemLinkRefData use the same prefix.
	 */
	public static final String ASSOCIATED_CHANNEL = "asscChannelHidden";
	

	/**
	 * Copies the channel selected for a non-empty item link into the matching
	 * channel attribute of the parent object and returns the value unchanged.
	 * 
	 * @param value
	 *            Object value that the user enters into the field
	 * @param context
	 *            The container that stores a set of Strings or Objects with
	 *            information about the transformation request.
	 * @return value The value presented in the field
	 * @throws ApplicationException
	 */
	public final Object getTransformedValue(Object value, Map context) throws ApplicationException
	{

		String itemLinkVal = (String) value;

		

		// A null value leaves the parent object untouched, and so does an empty one below.
		if (itemLinkVal != null)
		{

			WidgetSubmitEvent event = (WidgetSubmitEvent) context.get("CONTEXT_SUBMIT_EVENT");
			AttributeDefinitionData attribDef = (AttributeDefinitionData) context.get("CONTEXT_ATTRIB_DEF_DATA");
			IWidget widget = event.getWidget();
			String formName = widget.getFormName();
			HttpServletRequest req = event.getRequest();
			String asscChannelFld = ASSOCIATED_CHANNEL + formName;
			// If the field was not posted, selChannel is null, and that null is written to the
			// channel attribute.
			String selChannel = req.getParameter(asscChannelFld);
			IAttributedObject attribObj = event.getParentAo();
			if (log.isDebugEnabled())
				log.debug("Setting associated channel " + selChannel + " to the channel attribute of Friendly URL CI");

			// The attribute being transformed picks the target: ItemLink fills ChannelLink and
			// ItemLink_Ref fills ChannelLink_Ref. Any other name sets nothing.
			if (ITEMLINK.equals(attribDef.getName()))
			{
				if (!"".equals(itemLinkVal))
				{
					attribObj.setAttributeValue(CHANNEL_LINK, selChannel);
				}

			} else if (ITEMLINK_REF.equals(attribDef.getName()))
			{
				if (!"".equals(itemLinkVal))
				{
					attribObj.setAttributeValue(CHANNELLINK_REF, selChannel);
				}
			}
		}
		// The value is returned unchanged; only the side effect on the parent object matters.
		return value;

	}

}
