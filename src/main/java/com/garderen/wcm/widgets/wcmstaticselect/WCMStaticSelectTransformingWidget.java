/*
 * Builds the XML data used to transform a static select widget. The output holds a size node when
 * a size is set, a selectOptions node with one selectOption per option, and then the base data,
 * all wrapped in a single widget node. Each label is passed through localization keyed by locale,
 * the label node name and the option's position. The underlying widget is created lazily from the
 * attribute definition's widget data the first time it is requested.
 */
package com.garderen.wcm.widgets.wcmstaticselect;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.util.XMLHelper;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;
import com.garderen.wcm.widgets.base.WCMBaseWidget;

import java.util.Iterator;

public class WCMStaticSelectTransformingWidget extends
		WCMBaseTransformingWidget {

	/**
	 * These are the node names written into the transform input; XML_NODE_WIDGET and
	 * XML_NODE_WIDGET_CLOSE are the literal wrapper tags removed from the base data.
	 */
	public static final String XSL_XML_NODE_SELECT_OPTIONS = "selectOptions",
			XSL_XML_NODE_LABEL = "label", XSL_XML_NODE_CHECKED = "checked",
			XSL_XML_NODE_SIZE = "size", XSL_XML_NODE_VALUE = "value",
			XSL_XML_NODE_SELECT_OPTION = "selectOption",XML_NODE_WIDGET = "<widget>",
			XML_NODE_WIDGET_CLOSE="</widget>";

	private static ContextLogger log = LoggingManager
			.getContextLogger(WCMStaticSelectTransformingWidget.class);

	protected WCMStaticSelectWidget staticSelectWidget;

	public WCMStaticSelectTransformingWidget(AttributeDefinitionData data) {
		super(data);

		if (log.isDebugEnabled()) {
			log.debug("constructed");
		}
		setVisible(false);
	}

	public String getData() throws AuthorizationException,
			ValidationException, ApplicationException {

		// each widget data node is wrapped in a <widget> node, thats why there
		// is a need aggregate all this under one node for each widget
		String commonBaseData = super.getData();

		WCMStaticSelectWidget widget = (WCMStaticSelectWidget) getBaseWidget();

		StringBuffer rootNodes = new StringBuffer();

		// size parameter
		if (widget.getSize() != null) {
			rootNodes.append(XMLHelper.mkXmlNode(XSL_XML_NODE_SIZE, widget
					.getSize().toString(), true));
		}

		/*
		 * Select Values
		 */
		StringBuffer buttonNodes = new StringBuffer();
		// When the count is zero the loop is skipped, but an empty selectOptions node is still
		// written.
		int noOfOptions = widget.getSelectOptionCount();

		// make the a xml node to place the options in.
		if (noOfOptions > 0) {
			Iterator iterator = widget.getSelectOptions();

			// index advances for every list entry, including null ones, so the localization lookup
			// uses the option's true position in the list.
			int index = 0;
			while (iterator.hasNext()) {
				WCMSelectOptionElement element = (WCMSelectOptionElement) iterator
						.next();

				// if there is no existing list of options then this would
				// happen.
				if (element != null) {

					StringBuffer optionsXml = new StringBuffer();
					
					String label = element.getLabel();
					String value = element.getValue();

					
					 label = getAttributeDefinitionData()
					 .getLocalizedKeyValue(getRequest().getLocale(),
					 XSL_XML_NODE_LABEL, index, label); 
					 
					optionsXml.append(XMLHelper.mkXmlNode(XSL_XML_NODE_LABEL,
							label, true));
					optionsXml.append(XMLHelper.mkXmlNode(XSL_XML_NODE_VALUE,
							value, true));
					buttonNodes.append(XMLHelper.mkXmlNode(
							XSL_XML_NODE_SELECT_OPTION, optionsXml.toString()));
				}

				index++;
			}

		}

		rootNodes.append(XMLHelper.mkXmlNode(XSL_XML_NODE_SELECT_OPTIONS,
				buttonNodes.toString()));
		
		
		// The base data arrives wrapped in its own widget node; replaceAll removes every
		// occurrence of both tags, but only when the text ends with the closing tag, so the fields
		// are merged into the single outer widget node.
		if (commonBaseData != null  && commonBaseData.endsWith(XML_NODE_WIDGET_CLOSE)) {
			commonBaseData = commonBaseData.replaceAll(XML_NODE_WIDGET,"");
			commonBaseData = commonBaseData.replaceAll(XML_NODE_WIDGET_CLOSE,"");
		}
		
		rootNodes.append(commonBaseData);

		return XMLHelper.mkXmlNode("widget", rootNodes.toString());

	}

	public WCMStaticSelectWidget getStaticSelectWidget()
			throws ApplicationException {
		return (WCMStaticSelectWidget) getBaseWidget();
	}

	public WCMBaseWidget getBaseWidget() throws ApplicationException {
		// The widget is built only once and then cached in baseWidget, so getData and
		// getStaticSelectWidget work on the same instance.
		if (baseWidget == null) {
			WCMStaticSelectWidget widget_ = new WCMStaticSelectWidget(_data
					.getWidgetData());
			setBaseWidget(widget_);
		}
		return baseWidget;
	}

}
