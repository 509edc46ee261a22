package com.garderen.wcm.furl;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.widgets.base.referencedata.IReferenceData;
import com.garderen.wcm.widgets.wcmcontentselect.WCMContentSelectTransformingWidget;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * This class provides the xml data with the channel associated with an item
 * link.
 */
public class ItemLinkRefData implements IReferenceData
{

	private static String DOC_ELEMENT = "channel";
	private static String CONTEXT_TRANSFORMING_WIDGET = "CONTEXT_TRANSFORMING_WIDGET";
	private static String CONTEXT_REQUEST = "CONTEXT_REQUEST";
	private static String WCM_CONTENT_SELECT_WIDGET = "WCMContentSelectWidget";
	private static String WCM_CHANNEL_SELECT_WIDGET="WCMChannelSelectWidget";

	private static ContextLogger logger = LoggingManager.getContextLogger(ItemLinkRefData.class);

	/**
	 * Builds the reference data for the widget.
	 * 
	 * @param context
	 *            The container that stores a set of Strings or Objects with
	 *            information about the reference data request.
	 * @return xmlData The xml data that contains the ID of the associated
	 *         channel.
	 * @throws ApplicationException
	 */
	public Object getReferenceData(Map context) throws ApplicationException
	{
		
		// Both entries are cast without checks. The context must hold a
		// WCMContentSelectTransformingWidget and the request.
		WCMContentSelectTransformingWidget wd = (WCMContentSelectTransformingWidget) context.get(CONTEXT_TRANSFORMING_WIDGET);
		HttpServletRequest req = (HttpServletRequest) context.get(CONTEXT_REQUEST);
		
		String formName = wd.getFormName();
		
		// Starts empty, not null. With no form name the stored-instance lookup below is skipped
		// and an empty channel element is returned.
		String asscChannel = "";
		if(formName!=null)
		{
			// ItemLinkTransform and ItemLinkValidation build the same field name, so the prefix
			// must stay equal in all three.
			String fldname = ItemLinkTransform.ASSOCIATED_CHANNEL + formName;
			asscChannel = req.getParameter(fldname);
			
			// A posted value is copied to a request attribute, so a later call in the same request
			// without the parameter still finds it.
			if(asscChannel != null){
			    req.setAttribute(fldname, asscChannel);
			}else{
			    asscChannel = (String)req.getAttribute(fldname);
			}
		}
		

		String objGUID = wd.getManagedObjectGuid();
		// The channel is read from the saved instance only when neither the request parameters nor
		// its attributes hold one.
		if (asscChannel == null && (objGUID != null && !objGUID.equals("")))
		{
			ManagedObjectVCMRef mngVCMRef = new ManagedObjectVCMRef(wd.getManagedObjectGuid());
			asscChannel = this.getSelectedChannel(mngVCMRef);
		}

		StringBuffer xmlData = new StringBuffer();
		// Output shape: channel ID 12 gives <channel>12</channel>.
		xmlData.append("<").append(DOC_ELEMENT).append(">");
		xmlData.append(escapeXml(asscChannel));
		xmlData.append("</").append(DOC_ELEMENT).append(">");
		return xmlData.toString();

	}

	/**
	 * Escapes the XML special characters of a text value; null stays null.
	 */
	static String escapeXml(String text)
	{
		if (text == null)
		{
			return null;
		}
		// Handles all five predefined entities, so the result fits both in element text and in
		// quoted attributes. For example, a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
		StringBuffer escaped = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '&': escaped.append("&amp;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&apos;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 * This method finds if there is an associated channel for the matching CI.
	 * 
	 * @param mngVCMRef
	 *            reference to the content instance
	 * @return String ID of the associated channel, or an empty string
	 * @throws ApplicationException
	 */
	public String getSelectedChannel(ManagedObjectVCMRef mngVCMRef) throws ApplicationException
	{

		try
		{
			ContentInstance ci = (ContentInstance) ContentInstance.findByContentManagementId(mngVCMRef);
			AttributeDefinitionData attDefData = null;
			AttributeData[] attributes = ci.getAttributes();
			Channel selectedChannel = null;
			String ciValue = "";
			int length = attributes.length;
			// The last content-select attribute with a non-null value wins.
			for (int j = 0; j < length; j++)
			{
				attDefData = attributes[j].getAttributeDefinition();
				if (attDefData.getWidgetName().equals(WCM_CONTENT_SELECT_WIDGET) && attributes[j].getValue() != null)
				{
					ciValue = (String) attributes[j].getValue();
				}
			}
			if (ciValue == null || (ciValue != null && ciValue.equals("")))
			{
				if (logger.isDebugEnabled())
				{
					logger.debug("Item Link is null or empty ");
				}
			} else
			{
				// Channel attributes are read only for a non-empty item link. The last
				// channel-select attribute with a value wins.
				for (int j = 0; j < attributes.length; j++)
				{
					attDefData = attributes[j].getAttributeDefinition();
					if (attDefData.getWidgetName().equals(WCM_CHANNEL_SELECT_WIDGET))
					{
						if (attributes[j].getValue() != null && !attributes[j].getValue().equals(""))
						{
							ManagedObjectVCMRef mngVCMChannelRef = new ManagedObjectVCMRef((String) attributes[j].getValue());
							selectedChannel = (Channel) Channel.findByContentManagementId(mngVCMChannelRef);
						}
					}
				}
			}
			if (selectedChannel == null)
			{
				return "";
			}
			
			// The ID comes from the channel's own reference, not from the attribute text.
			ManagedObjectVCMRef mngVCMChannelRef = new ManagedObjectVCMRef(selectedChannel);
			return mngVCMChannelRef.getId();
			
		} catch (ValidationException e)
		{
			// Lookup failures are logged only at debug level and return an empty string, the same
			// as having no channel.
			if (logger.isDebugEnabled())
			{
				logger.debug("Error while getting associated channel" + e.getMessage());
			}
		}

		return "";
	}
}
