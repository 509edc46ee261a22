package com.garderen.wcm.widgets.wcmtags;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.adhoc.ILinkingWidget;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.ui.cm.ctm.shared.IR.ModelException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.ext.link.transformer.ITransformer;
import com.garderen.ext.link.transformer.TagTransformer;
import com.garderen.ext.link.transformer.TransformerFactory;
import com.garderen.util.StringUtil;
import com.garderen.wcm.widgets.base.WCMBaseWidget;
import com.garderen.wcm.widgets.wcmcontentselect.WCMContentSelectWidget;
import com.garderen.wcm.widgets.wcmunstructuredcontent.WCMUnstructuredContentWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Composes two content-select children (items and files) and one unstructured content child, each
 * stored under its own prefix. As an ILinkingWidget, it reports the managed objects and object
 * types that an attribute value links to.
 */
public class WCMLinkWidget extends WCMBaseWidget implements ILinkingWidget {

	/**
	 * Each prefix is both the key passed to getChildWidget and the first part of the property
	 * names below, so changing one changes both. For example, ITEM_IS_MANAGEDREF is "csimpfx" +
	 * "managedRef".
	 */
	public static final String CSITEM_PREFIX = "csimpfx";
	public static final String CSFILE_PREFIX = "csflpfx";
	public static final String UCLINK_PREFIX = "uclkpfx";

	private VCMXmlStringFeature allowItems;
	private VCMXmlStringFeature allowFiles;

	public static final String ALLOW_ITEMS = "allowItems";
	public static final String ALLOW_FILES = "allowFiles";

	public static final String ITEM_ALLOW_CREATION = CSITEM_PREFIX
			+ "allowCreation";
	public static final String ITEM_OBJECT_TYPE = CSITEM_PREFIX
			+ "objectType";
	public static final String ITEM_DEFAULT_PROJECT_SELECTION_TYPE = CSITEM_PREFIX
			+ "defaultProjectSelectionType";
	public static final String ITEM_DEFAULT_PROJECT_SELECTION_CLASS = CSITEM_PREFIX
			+ "defaultProjectSelectionClass";
	public static final String ITEM_DEFAULT_PROJECT = CSITEM_PREFIX
			+ "defaultProject";
	public static final String ITEM_DATA_SET_TYPE = CSITEM_PREFIX
			+ "dataSetType";
	public static final String ITEM_IS_MANAGEDREF = CSITEM_PREFIX
			+ "managedRef";

	public static final String FILE_ALLOW_CREATION = CSFILE_PREFIX
			+ "allowCreation";
	public static final String FILE_OBJECT_TYPE = CSFILE_PREFIX
			+ "objectType";
	public static final String FILE_DEFAULT_PROJECT_SELECTION_TYPE = CSFILE_PREFIX
			+ "defaultProjectSelectionType";
	public static final String FILE_DEFAULT_PROJECT_SELECTION_CLASS = CSFILE_PREFIX
			+ "defaultProjectSelectionClass";
	public static final String FILE_DEFAULT_PROJECT = CSFILE_PREFIX
			+ "defaultProject";
	public static final String FILE_DATA_SET_TYPE = CSFILE_PREFIX
			+ "dataSetType";
	public static final String FILE_IS_MANAGEDREF = CSFILE_PREFIX
			+ "managedRef";

	public static final String FILE_INCLUDE = CSFILE_PREFIX + "includeFile";

	public static final String UNSTRUCTURED_CONTENT_FORM = UCLINK_PREFIX
			+ "unstructuredContentForm";
	public static final String UNSTRUCTURED_CONTENT_TRANSFORMER = UCLINK_PREFIX
			+ "unstructuredContentTransformer";

	private static final long serialVersionUID = 1845902936079634712L;

	public WCMLinkWidget() {
		super();
	}

	public WCMLinkWidget(String xml) throws ApplicationException {
		super(xml);
	}

	public WCMLinkWidget(boolean doInit, String prefix) {
		super(doInit, prefix);
	}

	public WCMLinkWidget(String xml, boolean doInit, String prefix)
			throws ApplicationException {
		super(xml, doInit, prefix);
	}

	/**
	 * Creates the child on first access, with doInit false, and stores it under its prefix. Later
	 * calls return that same stored child. It is initialised only through initWidget(String).
	 */
	public WCMContentSelectWidget getCsItemWidget() {
		if (getChildWidget(CSITEM_PREFIX) == null) {
			addChildWidget(new WCMContentSelectWidget(false, CSITEM_PREFIX));
		}
		return (WCMContentSelectWidget) getChildWidget(CSITEM_PREFIX);
	}

	public WCMContentSelectWidget getCsFileWidget() {
		if (getChildWidget(CSFILE_PREFIX) == null) {
			addChildWidget(new WCMContentSelectWidget(false, CSFILE_PREFIX));
		}
		return (WCMContentSelectWidget) getChildWidget(CSFILE_PREFIX);
	}

	public WCMUnstructuredContentWidget getUcWidget() {
		if (getChildWidget(UCLINK_PREFIX) == null) {
			addChildWidget(new WCMUnstructuredContentWidget(false, UCLINK_PREFIX));
		}
		return (WCMUnstructuredContentWidget) getChildWidget(UCLINK_PREFIX);
	}

	/**
	 * Runs the base initialisation first, then the children with an empty outer prefix, so each
	 * child uses just its own prefix.
	 */
	@Override
	public void initWidget() {
		super.initWidget();
		this.initWidget("");
	}

	public void initWidget(String prefix) {
		// Prefixes nest: with prefix "p", the item child is initialised with "pcsimpfx". The page
		// service builds the same combined names when it reads request data, so the two must stay
		// aligned.
		getCsItemWidget().initWidget(prefix + getCsItemWidget().getPrefix());
		getCsFileWidget().initWidget(prefix + getCsFileWidget().getPrefix());
		getUcWidget().initWidget(prefix + getUcWidget().getPrefix());

		// Both allow flags start as "true". The page service later overwrites them from checkbox
		// input.
		addChild(allowItems = new VCMXmlStringFeature(prefix + ALLOW_ITEMS,
				prefix + ALLOW_ITEMS, (short) 3));
		allowItems.setString("true");
		addChild(allowFiles = new VCMXmlStringFeature(prefix + ALLOW_FILES,
				prefix + ALLOW_FILES, (short) 3));
		allowFiles.setString("true");
	}

	/**
	 * The output is the base XML followed by the unstructured, item and file child XML, in that
	 * order.
	 */
	public String toXML() throws ModelException {
		StringBuffer sb = new StringBuffer();

		// Get the superclass IR XML first.
		sb.append(super.toXML());

		// Append from the other widgets.
		sb.append(getUcWidget().toXML());
		sb.append(getCsItemWidget().toXML());
		sb.append(getCsFileWidget().toXML());

		return sb.toString();
	}

	/**
	 * allowItems and allowFiles are assigned only in initWidget(String) in this class.
	 */
	public String getAllowItems() {
		return allowItems.getString();
	}

	public void setAllowItems(String value) {
		allowItems.setString(value);
	}

	public String getAllowFiles() {
		return allowFiles.getString();
	}

	public void setAllowFiles(String value) {
		allowFiles.setString(value);
	}

	/**
	 * Gets a widget-specific subclass of TransformingWidget for generating
	 * UIPs.
	 * 
	 * @param data
	 *            : The AttributeDefinitionData representing the attribute.
	 * @return A subclass of TransformingWidget.
	 */
	public TransformingWidget getTransformingWidget(AttributeDefinitionData data) {
		return new WCMLinkTransformingWidget(data);
	}

	/**
	 * Widgets must provide a widget-specific subclass of VCMWidgetPageService.
	 * 
	 * @return A subclass of VCMWidgetPageService.
	 */
	public VCMWidgetPageService getWidgetPageService() {
		return new WCMLinkWidgetPageService();
	}

	/**
	 * This widget manages ad hoc references for any attribute.
	 */
	public boolean managesAdHocReference(AttributeDefinitionData add)
			throws ApplicationException, ValidationException {
		// Always true, whatever the attribute, so every attribute using this widget is treated as
		// carrying ad hoc references.
		return true;
	}

	/**
	 * Get the references to ManagedObjects found in the attribute value by the
	 * configured link transformer.
	 * 
	 * @param mo
	 *            : The ManagedObject or TransientContentInstance to check
	 * @param add
	 *            : The AttributeDefinitionData for the attribute to check
	 * @param value
	 *            : The value of the attribute
	 * @return A List of ManagedObject references; empty if any argument is
	 *         null or the value is not a String
	 */
	public List<ManagedObjectVCMRef> getReferencedManagedObjects(
			ManagedObject mo, AttributeDefinitionData add, Object value)
			throws ApplicationException, ValidationException {

		List<ManagedObjectVCMRef> ret = new ArrayList<ManagedObjectVCMRef>();

		// A null in any argument gives an empty list. mo and add are only null-checked and not
		// otherwise used.
		if ((mo != null) && (add != null) && (value != null)) {
			String contentString = null;

			// A value that is not a String also gives an empty list.
			if (String.class.isInstance(value)) {
				contentString = (String) value;
			}
			if (contentString != null) {
				// Both lookups go through the overriding getStringProperty below, so an empty form
				// or transformer name is replaced by its default.
				String linkTransformerName = this
						.getStringProperty(UNSTRUCTURED_CONTENT_TRANSFORMER);
				String linkForm = this
						.getStringProperty(UNSTRUCTURED_CONTENT_FORM);

				ITransformer linkTransformer = TransformerFactory
						.getTransformerInstance(linkTransformerName);
				// TagTransformer receives the item and file flags in that order, with false last.
				// The media widget passes its single flag in the last place instead. Each flag is
				// true only when its property equals "Managed", ignoring case; null or any other
				// value gives false.
				if (TagTransformer.class.isInstance(linkTransformer)) {
					ret.addAll(((TagTransformer) linkTransformer)
							.getReferencedManagedObjects(linkForm,
									contentString, "Managed"
											.equalsIgnoreCase(this
													.getStringProperty(ITEM_IS_MANAGEDREF)),
									"Managed".equalsIgnoreCase(this
											.getStringProperty(FILE_IS_MANAGEDREF)),
									false));
				} else {
					// Other transformers receive only the form and the content, so the managed-ref
					// properties have no effect for them.
					ret.addAll(linkTransformer.getReferencedManagedObjects(
							linkForm, contentString));
				}
			}
		}

		return ret;
	}

	/**
	 * Get the ManagedObjects linked by the attribute value, as determined by
	 * the composed unstructured content widget.
	 * 
	 * @param mo
	 *            : The ManagedObject or TransientContentInstance to check
	 * @param add
	 *            : The AttributeDefinitionData for the attribute to check
	 * @param value
	 *            : The value of the attribute
	 * @return A List of ManagedObject references; empty if any argument is
	 *         null
	 */
	public List<ManagedObjectVCMRef> getLinkedManagedObjects(
			ManagedObject mo, AttributeDefinitionData add, Object value)
			throws ApplicationException, ValidationException {

		List<ManagedObjectVCMRef> ret = new ArrayList<ManagedObjectVCMRef>();

		// Delegates to the unstructured content child, which receives the same arguments.
		if ((mo != null) && (add != null) && (value != null)) {
			WCMUnstructuredContentWidget ucWidget = this.getUcWidget();
			ret.addAll(ucWidget.getLinkedManagedObjects(mo, add, value));
		}

		return ret;
	}

	/**
	 * Get the ObjectTypes referenced by attributes rendered with this widget.
	 * 
	 * @param add
	 *            : The AttributeDefinitionData of an attribute with this widget
	 * @return The same list as getLinkedObjectTypes()
	 */
	public List<ManagedObjectVCMRef> getReferencedObjectTypes(
			AttributeDefinitionData add) throws ApplicationException,
			ValidationException {
		// Same set of object types as the linked ones
		return this.getLinkedObjectTypes(add);
	}

	/**
	 * Get the ObjectTypes linked directly by attributes rendered with this
	 * widget.
	 * 
	 * @param add
	 *            : The AttributeDefinitionData of an attribute with this widget
	 * @return A list holding the content management id of the object type
	 *         named by the unstructured content widget's form, or an empty
	 *         list if no such form or object type is found
	 */
	public List<ManagedObjectVCMRef> getLinkedObjectTypes(
			AttributeDefinitionData add) throws ApplicationException,
			ValidationException {

		List<ManagedObjectVCMRef> ret = new ArrayList<ManagedObjectVCMRef>();
		// Get the unstructured content widget form
		WCMUnstructuredContentWidget ucWidget = this.getUcWidget();
		if (ucWidget != null) {
			// This reads the child's own form rather than this widget's getStringProperty, so the
			// "VgnLinkDefinition" default does not apply here. A null form, or a name with no
			// matching ObjectType, gives an empty list. add is not used.
			String linkForm = ucWidget.getUnstructuredContentForm();
			if (linkForm != null) {
				ObjectType ct = ObjectType.findByName(linkForm);
				if (ct != null) {
					ret.add(ct.getContentManagementId());
				}
			}
		}

		return ret;
	}

	/**
	 * Return the value associated with the named property, falling back to the
	 * default form and transformer when those are empty.
	 * 
	 * @param property
	 *            : Property name
	 * @return String containing value of named property
	 */
	public String getStringProperty(String property) {
		// Only the two unstructured content properties fall back to defaults. Every other property
		// is returned exactly as the base class gives it, even when empty.
		String ret = super.getStringProperty(property);

		if (StringUtil.isEmpty(ret)) {
			if (UNSTRUCTURED_CONTENT_FORM.equals(property)) {
				ret = "VgnLinkDefinition";
			} else if (UNSTRUCTURED_CONTENT_TRANSFORMER.equals(property)) {
				ret = WCMTagsConstants.DEFAULT_LINK_TRANSFORMER_CLASS;
			}
		}

		return ret;
	}
}
