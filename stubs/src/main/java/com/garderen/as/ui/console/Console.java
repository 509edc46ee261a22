/*
 * Stand-in of the content-management server's console (com.garderen.as.ui.console): the host
 * that calls the widgets. Its content-type editor configures an attribute's widget through the
 * widget's configuration page and page service; its content editor renders an item's attributes
 * through their transforming widgets and saves what they submit. Its pages are /console/*.jsp.
 */
package com.garderen.as.ui.console;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.server.Repository;
import com.garderen.as.ui.cm.coe.struts.logic.WidgetManager;
import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidget;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertySheet;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;
import com.garderen.util.VgnException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMessage;

public class Console
{
	/** Page key of the content-type editor; its attribute "SelectedWidget" is the widget being configured. */
	public static final String TYPE_PAGE = "cte";
	/** Page key of the content editor. */
	public static final String ITEM_PAGE = "coe";
	/** Request attribute holding the content editor's widgets, a SortedMap of position to widget. */
	private static final String WIDGETS = "ui.common.widget.Widgets";
	/** Request attribute holding the content editor's errors, attribute name to text. */
	public static final String ERRORS = "com.garderen.as.ui.common.widgets.Errors";
	/** Request attribute set when the widget page stored the configuration. */
	public static final String SAVED = "com.garderen.as.ui.console.Saved";

	/**
	 * The widgets the content-type editor offers. An attribute names its widget by the simple class
	 * name, which also names the widget's XSL view.
	 */
	public static final String[] WIDGET_CLASSES = {
		"com.garderen.wcm.widgets.wcmtext.WCMTextWidget",
		"com.garderen.wcm.widgets.wcmtextarea.WCMTextAreaWidget",
		"com.garderen.wcm.widgets.wcmpassword.WCMPasswordWidget",
		"com.garderen.wcm.widgets.wcmhidden.WCMHiddenWidget",
		"com.garderen.wcm.widgets.wcmcheckbox.WCMCheckboxWidget",
		"com.garderen.wcm.widgets.wcmradiobutton.WCMRadiobuttonWidget",
		"com.garderen.wcm.widgets.wcmstaticselect.WCMStaticSelectWidget",
		"com.garderen.wcm.widgets.wcmcontentselect.WCMContentSelectWidget",
		"com.garderen.wcm.widgets.wcmcontentmultiselect.WCMContentMultiSelectWidget",
		"com.garderen.wcm.widgets.wcmdataselect.WCMDataSelectWidget",
		"com.garderen.wcm.widgets.wcmdatamultiselect.WCMDataMultiSelectWidget",
		"com.garderen.wcm.widgets.wcmchannelselect.WCMChannelSelectWidget",
		"com.garderen.wcm.widgets.wcmprojectselect.WCMProjectSelectWidget",
		"com.garderen.wcm.widgets.wcmtinymce.WCMTinyMCEWidget",
		"com.garderen.wcm.widgets.wcmeditlive.WCMEditLiveWidget",
		"com.garderen.wcm.widgets.wcmtags.WCMInlineTagsWidget",
		"com.garderen.wcm.widgets.wcmtags.WCMLinkWidget",
		"com.garderen.wcm.widgets.wcmtags.WCMMediaWidget",
		"com.garderen.wcm.widgets.wcmunstructuredcontent.WCMUnstructuredContentWidget",
		"com.garderen.wcm.widgets.wcmrelator.WCMRelatorWidget",
		"com.garderen.wcm.widgets.wcmcontentrelator.WCMContentRelatorWidget",
		"com.garderen.wcm.widgets.wcmrelatormulticoe.WCMContentRelatorMultiCOEWidget",
		"com.garderen.wcm.widgets.wmm.RichMediaAssociationWidget",
	};

	/** The class of a widget name, or null if the console doesn't offer that widget. */
	public static Class widgetClass(String name) throws ClassNotFoundException
	{
		for (int i = 0; i < WIDGET_CLASSES.length && name != null; i++) {
			String simple = WIDGET_CLASSES[i].substring(WIDGET_CLASSES[i].lastIndexOf('.') + 1);
			if (simple.equals(name)) {
				return Class.forName(WIDGET_CLASSES[i]);
			}
		}
		return null;
	}

	/** A widget's configuration page: /secure/widgets/(package)/(class name in lower case, less "widget")config.jsp. */
	public static String configPage(Class c)
	{
		String pkg = c.getPackage().getName();
		return "/secure/widgets/" + pkg.substring(pkg.lastIndexOf('.') + 1) + "/"
			+ c.getSimpleName().toLowerCase().replaceFirst("widget$", "") + "config.jsp";
	}

	/** A new widget of the class, built from the widget data if there is some. */
	public static VCMWidget newWidget(Class c, String data) throws Exception
	{
		return (VCMWidget) (data == null ? c.newInstance() : c.getConstructor(String.class).newInstance(data));
	}

	/** The saved items of a content type. */
	public static List items(String type)
	{
		List items = new ArrayList();
		for (Iterator it = Repository.get().find(ContentInstance.class).iterator(); it.hasNext();) {
			ContentInstance ci = (ContentInstance) it.next();
			if (ci.getContentType().getData().getName().equals(type)) {
				items.add(ci);
			}
		}
		return items;
	}

	/**
	 * The content-type editor's widget page of an attribute (params type, attr, and widget: the
	 * chosen widget, else the attribute's). A GET opens the page with the widget, built from the
	 * attribute's widget data when it is the same widget. A POST applies the widget's configuration
	 * page through its page service and, with no error, stores the widget's name and toXML() on the
	 * attribute. Returns the error texts.
	 */
	public static List configure(HttpServletRequest request) throws Exception
	{
		ContentType type = ContentType.findByName(request.getParameter("type"));
		AttributeDefinitionData add = type.getData().getAttributeDefinition(request.getParameter("attr"));
		Class current = widgetClass(add.getWidgetName());
		Class c = request.getParameter("widget") != null ? widgetClass(request.getParameter("widget")) : current;
		List errors = new ArrayList();
		PropertyPage page = PropertyUtils.getPropertyPage(request);
		if (c == null) {
			return errors;
		}
		if (!"POST".equals(request.getMethod()) || page == null) {
			page = new PropertyPage(request, TYPE_PAGE);
			page.setAttribute("SelectedWidget", newWidget(c, c == current ? add.getWidgetData() : null));
			page.setAttribute("vgnASContentType", type);
			page.setAttribute("ComponentId", add.getName());
			return errors;
		}
		VCMWidget widget = (VCMWidget) page.getAttribute("SelectedWidget");
		ActionErrors ae = new ActionErrors();
		try {
			widget.getWidgetPageService().editBasedOnRequest(widget, request, ae);
			widget.establishReferences(add, type.getAllAttributeDefinitions(true), type.getData(), ae);
		} catch (IREditException e) {
			errors.add(e.getMessage());
		}
		for (Iterator it = ae.get(); it.hasNext();) {
			errors.add(String.valueOf(((ActionMessage) it.next()).getValues()[0]));
		}
		// a sub-command (add or remove a row) stays on the page; only "ok" or none saves
		if (errors.isEmpty() && (request.getParameter("subCmd") == null || "ok".equalsIgnoreCase(request.getParameter("subCmd")))) {
			add.setWidgetName(c.getSimpleName());
			add.setWidgetData(widget.toXML());
			request.setAttribute(SAVED, Boolean.TRUE);
		}
		return errors;
	}

	/**
	 * The content editor of an item (params type, and id for an existing item): puts the transforming
	 * widget of each attribute (of all relations) whose widget the console offers in the request,
	 * initialised and holding the item's value. A POST fires each widget's submit event on a scratch instance; when no
	 * widget fails, the submitted top-relation values and relation rows are set on the item, which is saved and returned. The errors
	 * (attribute name to text) go in the request.
	 */
	public static ContentInstance edit(HttpServletRequest request) throws Exception
	{
		ContentType type = ContentType.findByName(request.getParameter("type"));
		String id = request.getParameter("id");
		boolean isNew = id == null || id.length() == 0;
		ContentInstance item = isNew ? type.newInstance()
			: (ContentInstance) ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(id));
		PropertyPage page = new PropertyPage(request, ITEM_PAGE);
		page.setAttribute("vignette.coe.ContentInstance", item);
		SortedMap widgets = new TreeMap();
		AttributeDefinitionData[] adds = type.getAllAttributeDefinitions(true);
		for (int i = 0; i < adds.length; i++) {
			Class c = widgetClass(adds[i].getWidgetName());
			// the rows of an item's relations are edited once the item is saved
			if (c != null && (!isNew || adds[i].getParentData() == type.getData().getTopRelation())) {
				TransformingWidget tw = newWidget(c, adds[i].getWidgetData()).getTransformingWidget(adds[i]);
				tw.initialize(request);
				tw.setValue(item.getAttributeValue(adds[i].getName()));
				widgets.put(new Integer(i), tw);
			}
		}
		page.setAttribute("vignette.coe.Widgets", new WidgetManager(widgets.values()));
		page.setAttribute("vignette.coe.ContentType", type);
		page.addSheet(new PropertySheet());
		request.setAttribute(WIDGETS, widgets);
		if (!"POST".equals(request.getMethod())) {
			return null;
		}
		Map errors = new LinkedHashMap();
		Map values = new HashMap();
		ContentInstance scratch = type.newInstance();
		// relators work on the item's values and rows
		for (Iterator it = Arrays.asList(item.getAttributes()).iterator(); it.hasNext();) {
			AttributeData ad = (AttributeData) it.next();
			scratch.setAttributeValue(ad.getName(), ad.getValue());
		}
		for (Iterator it = Arrays.asList(item.getRelationNames()).iterator(); it.hasNext();) {
			String rel = (String) it.next();
			scratch.setRelations(rel, item.getRelations(rel));
		}
		for (Iterator it = widgets.values().iterator(); it.hasNext();) {
			TransformingWidget tw = (TransformingWidget) it.next();
			String attr = tw.getAttributeDefinitionData().getName();
			WidgetSubmitEvent evt = new WidgetSubmitEvent(tw, request, scratch, item, type);
			try {
				tw.fireSubmitEvent(evt);
			} catch (VgnException e) {
				errors.put(attr, e.getMessage());
			}
			if (evt.getValueSubmitted() && tw.getAttributeDefinitionData().getParentData() == type.getData().getTopRelation()) {
				values.put(attr, scratch.getAttributeValue(attr));
				tw.setValue(values.get(attr));
			}
		}
		request.setAttribute(ERRORS, errors);
		if (!errors.isEmpty()) {
			return null;
		}
		for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			item.setAttributeValue((String) e.getKey(), e.getValue());
		}
		String[] rels = scratch.getRelationNames();
		for (int i = 0; i < rels.length; i++) {
			item.setRelations(rels[i], scratch.getRelations(rels[i]));
		}
		item.save();
		return item;
	}
}
