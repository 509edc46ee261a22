/*
 * Provides the multi-COE flavour of the content relator widget. It swaps in its own page service
 * and a hidden, nested transforming widget, and builds a new one of each on every request. Its
 * misc value, the widget's XML configuration, falls back to a built-in template that documents
 * each supported element whenever the value is null-like or blank. That fallback runs both when
 * the value is stored and when it is read, so callers never get a blank configuration through this
 * class.
 */
package com.garderen.wcm.widgets.wcmrelatormulticoe;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.wcm.widgets.wcmcontentrelator.WCMContentRelatorWidget;

/**
 * Relies on its parent for all relator behaviour; only the page service, the transforming widget
 * and the misc-value handling differ.
 */
public class WCMContentRelatorMultiCOEWidget extends WCMContentRelatorWidget {
	
	
	// Default widget configuration XML used when no misc value is set.
	private static final String DEFAULT_MISC_VALUE = "<!-- custom data for the Content Relator MultiCOE -->" + "\n"
			+ "<user-object>" + "\n" + "" + "\n" + "<!-- display the Approval Status column in the ListView-->" + "\n"
			+ "<show-status>true</show-status>" + "\n" + ""
			+ "\n"
			+ "<!-- display the Published Status column in the List View-->"
			+ "\n" + "<show-published-status>false</show-published-status>" + "\n"
			+ ""
			+ "\n"
			+ "<!-- display the type column in the ListView-->"
			+ "\n"
			+ "<show-type>true</show-type>"
			+ "\n"
			+ ""
			+ "\n"
			+ "<!-- a class implementing the com.garderen.as.ui.cm.multicoe.handler.IMultiCOEHandler interface used as a handler to initialize attribute values and channel and taxonomy associations -->"
			+ "\n" + "<handler-classname>"
			+ "com.garderen.as.ui.cm.multicoe.handler.DefaultMultiCOEHandler"
			+ "</handler-classname>"
			+ "\n"
			+ ""
			+ "\n"
			+ "<!-- the type suffix to implement custom type spec or toolbars -->"
			+ "\n"
			+ "<type-suffix></type-suffix>"
			+ "\n"
			+ ""
			+ "\n"
			+ "<!-- whether the ListView should display large icons. Also set to true if the" + "\n"
			+ "default labels of the multiCOE ListView content instances span on two columns -->" + "\n"
			+ "<large-icons>false</large-icons>" + "\n" + "" + "\n"
			+ "<!-- the user-object-relation element is not required unless you want to define" + "\n"
			+ "an alternate link column with the activate and deactivate buttons." + "\n"
			+ "The alt-link-attrname must have the same data type of the selection column defined in the widget config." + "\n"
			+ "The active-by-default is true if the new instances must be marked as active. -->" + "\n"
			+ "<user-object-relation>" + "\n"
			+ "<alt-link-attrname></alt-link-attrname>" + "\n" + "<active-by-default></active-by-default>" + "\n"
			+ "</user-object-relation>" + "\n" + "" + "\n"
			+ "<!-- the user-object-content-types element is not required" + "\n"
			+ "unless you have select one or more content type definitions" + "\n"
			+ "in the widget configuration and you want to add further customizations. -->" + "\n"
			+ "<user-object-content-types>" + "\n" + ""
			+ "\n"
			+ "<!-- one element user-object-content-type can be defined" + "\n"
			+ "to define customizations for a content type definition -->" + "\n" + "<user-object-content-type>" + "\n"
			+ "<content-type-name></content-type-name>" + "\n" + ""
			+ "\n"
			+ "<!-- the default icon to be displayed in the ListView. Overrides the icon defined in the Content Type Definition -->"
			+ "\n" + "<default-icon></default-icon>" + "\n" + ""
			+ "\n"
			+ "<!-- the name of an attribute in the Content Type Definition" + "\n"
			+ "containing an image that is to be used as the icon in the ListView -->" + "\n"
			+ "<icon-attrname></icon-attrname>" + "\n" + ""
			+ "\n"
			+ "<!-- the selection-elements is used to identify a set of" + "\n"
			+ "values which will be used to define the entries of the create button in the ListView. -->"
			+ "\n" + "<selection-elements>" + "\n" + ""
			+ "\n"
			+ "<!-- the attribute in the master Content Type Definition" + "\n"
			+ "whose value is used to initialize the related content instances -->" + "\n"
			+ "<master-selection-attrname></master-selection-attrname>" + "\n" + ""
			+ "\n"
			+ "<!-- the attribute of the Content Type Definition which is initialized with the selected selection value -->"
			+ "\n" + "<selection-attrname></selection-attrname>" + "\n" + ""
			+ "\n"
			+ "<!-- one has to create a selection-element element for each selection value." + "\n"
			+ "The special value #ALL# is meant to be used for the generic selection -->" + "\n"
			+ "<selection-element>" + "\n" + ""
			+ "\n"
			+ "<!-- the value which is assigned to the selection-attrname" + "\n"
			+ "upon creation of a new content instance -->" + "\n" + "<selection-value></selection-value>" + "\n" + ""
			+ "\n" + "<!-- the corresponding lable in the create menu -->" + "\n"
			+ "<selection-label></selection-label>" + "\n" + ""
			+ "\n" + "<!-- the icon path associated to this selection-element -->" + "\n"
			+ "<selection-icon></selection-icon>" + "\n" + ""
			+ "\n"
			+ "<!-- true, if only one instance of selection-value is allowed. The system consider both the values of the master-selection-attrname and all of the selection-attrname -->"
			+ "\n" + "<selection-unique></selection-unique>" + "\n" + "</selection-element>" + "\n"
			+ "</selection-elements>" + "\n" + ""
			+ "\n"
			+ "<!-- the init-attr-names section is necessary if one wants to identify a set of attributes of the Content Type whose values are initialized from a corresponding set of attributes of the Master Content Type. The DefaultMultiCOEHandler simply copies the source-attrname value into the target-attrname -->"
			+ "\n" + ""
			+ "\n"
			+ "<init-attr-names>" + "\n"
			+ "<init-attr-name>" + "\n"
			+ "<source-attrname/>" + "\n"
			+ "<target-attrname/>" + "\n"
			+ "</init-attr-name>" + "\n"
			+ "</init-attr-names>" + "\n"
			+ "</user-object-content-type>" + "\n"
			+ "</user-object-content-types>" + "\n"
			+ "</user-object>";


	/**
	 * The no-argument constructor hides the widget, but the XML constructor below does not call
	 * setVisible, so in that case visibility is left to the parent.
	 */
	public WCMContentRelatorMultiCOEWidget() {
		setVisible(false);
	}

	/**
	 * Passes the XML to the parent constructor, which declares ApplicationException.
	 */
	public WCMContentRelatorMultiCOEWidget(String xml) throws ApplicationException {
		super(xml);
	}


	/**
	 * Returns a new page service on every call rather than a shared one, so no page-service state
	 * carries over between calls.
	 */
	public VCMWidgetPageService getWidgetPageService() {
		return new WCMContentRelatorMultiCOEWidgetPageService();
	}

	/**
	 * Each call builds a new transforming widget for the given attribute definition; that widget
	 * is nested and stays hidden after initialize.
	 */
	public TransformingWidget getTransformingWidget(AttributeDefinitionData attributeDefinitionData) {
		return new WCMContentRelatorMultiCOETransformingWidget(attributeDefinitionData);
	}

	/**
	 * Stores the default template in place of a blank value, so the value handed to the parent is
	 * never blank.
	 */
	public void setMiscValue(String value) {
		// isEmpty runs first, so trim is reached only when it returns false; the trim test catches
		// whitespace-only input, e.g. two spaces and a newline trim to length 0, so the default
		// template is stored.
		if ((WidgetUtils.isEmpty(value)) || (value.trim().length() == 0)) {
			super.setMiscValue(DEFAULT_MISC_VALUE);
		} else {
			// Non-blank values are stored untrimmed, so any surrounding whitespace is kept.
			super.setMiscValue(value);
		}
	}

	/**
	 * Repeats the blank check on read, so a blank value held by the parent is still reported as
	 * the default template.
	 */
	public String getMiscValue() {
		String ret = super.getMiscValue();

		if ((WidgetUtils.isEmpty(ret)) || (ret.trim().length() == 0)) {
			ret = DEFAULT_MISC_VALUE;
		}

		// Non-blank values come back exactly as stored, including any leading or trailing
		// whitespace.
		return ret;
	}
}
