/*
 * Backs a rich-text editor widget that stores its width, height and editor configuration as three
 * child string features. Link and media tag handling goes to a child inline-tags widget that is
 * registered under IT_PREFIX. initWidget(idPath) builds the features and initialises the child, so
 * it must run before any setter, because each setter dereferences its feature without a null
 * check. The reference and object-type queries all forward to the child widget. toXML joins this
 * widget's XML with the child's XML.
 */
package com.garderen.wcm.widgets.wcmtinymce;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.adhoc.ILinkingWidget;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.cm.ctm.shared.IR.ModelException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.wcm.widgets.base.WCMBaseWidget;
import com.garderen.wcm.widgets.wcmtags.WCMInlineTagsWidget;

import java.util.ArrayList;
import java.util.List;

public class WCMTinyMCEWidget extends WCMBaseWidget implements ILinkingWidget {

	private static final long serialVersionUID = -5318829437335171880L;
	
	/**
	 * These stay null until initWidget(idPath) creates them. Until then the width and height
	 * getters fall back to the defaults below, and the config getter returns null.
	 */
	protected VCMXmlStringFeature _elWidth;
	protected VCMXmlStringFeature _elHeight;
	protected VCMXmlStringFeature _tinyMCEConfig;

	/**
	 * These defaults are returned only while the matching feature field is null. Once the feature
	 * exists, its own string is returned as is.
	 */
	public static final String DEFAULT_WIDTH = "625";
	public static final String DEFAULT_HEIGHT = "300";
	
	/**
	 * These are suffixes of request parameter names, which the page service appends to idPath when
	 * reading form data. They differ from the element names further down, which name the stored
	 * features.
	 */
	public static final String WIDTH_FIELD = "_Width";
	public static final String HEIGHT_FIELD = "_Height";
	public static final String TINYMCE_CONFIG_FIELD = "_TinyMCEConfig";
	
	/**
	 * The keys are unquoted and the buttons3 entry is a script expression rather than a string.
	 * That makes this text a script object literal, not JSON, so any consumer must evaluate it as
	 * script.
	 */
	public static final String DEFAULT_TINYMCE_CONFIG = "{\n" +
		"	theme:\"advanced\",\n" +
		"	plugins:\"inlinelinksmedia,autolink,lists,spellchecker,pagebreak,style,layer,table,save,advhr,iespell,inlinepopups,insertdatetime,preview,media,searchreplace,print,contextmenu,paste,directionality,fullscreen,noneditable,visualchars,nonbreaking,xhtmlxtras,template\",\n" +
		"	theme_advanced_buttons1:\"bold,italic,underline,strikethrough,|,justifyleft,justifycenter,justifyright,justifyfull,|,styleselect,formatselect,fontselect,fontsizeselect\",\n" +
		"	theme_advanced_buttons2:\"cut,copy,paste,pastetext,pasteword,|,search,replace,|,bullist,numlist,|,outdent,indent,blockquote,|,undo,redo,|,insertdate,inserttime,preview,|,forecolor,backcolor\",\n" +
		"	theme_advanced_buttons3:inlineLinksMediaCommandArray.toString(),\n" +
		"	theme_advanced_buttons3_add:\",|,anchor,unlink,code\",\n" +
		"	theme_advanced_toolbar_location:\"top\",\n" +
		"	theme_advanced_toolbar_align:\"left\",\n" +
		"	theme_advanced_statusbar_location:\"bottom\",\n" +
		"	theme_advanced_resizing:true,\n" +
		"	skin:\"o2k7\",\n" +
		"	skin_variant:\"silver\",\n" +
		"	convert_urls:false,\n" +
		"	extended_valid_elements:\"script[src|type|language],img[class|style|src|border|alt|title|hspace|vspace|width|height|align|onmouseover|onmouseout|name|vgn_ext_params]\"\n" +
		"}";
	
	/**
	 * Serves both as the key of the child inline-tags widget and as the leading segment of every
	 * tag property name below; for example ALLOW_ITEMS becomes "itagpfxlinkpfxallowItems".
	 */
	public static final String IT_PREFIX = "itagpfx";
	
	public static final String EL_WIDTH_ELEMENT = "elWidth";
	public static final String EL_HEIGHT_ELEMENT = "elHeight";
	public static final String TINYMCE_CONFIG_ELEMENT = "tinyMCEConfig";
	
	// Items Virtual Link Tag Properties
	public static final String ALLOW_ITEMS = IT_PREFIX + "linkpfxallowItems";
	public static final String ALLOW_FILES = IT_PREFIX + "linkpfxallowFiles";
	public static final String ITEM_ALLOW_CREATION = IT_PREFIX + "linkpfxcsimpfxallowCreation";
	public static final String ITEM_OBJECT_TYPE = IT_PREFIX + "linkpfxcsimpfxobjectType";
	public static final String ITEM_DEFAULT_PROJECT_SELECTION_TYPE = IT_PREFIX + "linkpfxcsimpfxdefaultProjectSelectionType";
	public static final String ITEM_DEFAULT_PROJECT_SELECTION_CLASS = IT_PREFIX + "linkpfxcsimpfxdefaultProjectSelectionClass";
	public static final String ITEM_DEFAULT_PROJECT = IT_PREFIX + "linkpfxcsimpfxdefaultProject";
	public static final String ITEM_DATA_SET_TYPE = IT_PREFIX + "linkpfxcsimpfxdataSetType";
	public static final String ITEM_IS_MANAGEDREF = IT_PREFIX + "linkpfxcsimpfxmanagedRef";
	
	// File Virtual Link Tag Properties
	public static final String FILE_ALLOW_CREATION = IT_PREFIX + "linkpfxcsflpfxallowCreation";
	public static final String FILE_OBJECT_TYPE = IT_PREFIX + "linkpfxcsflpfxobjectType";
	public static final String FILE_DEFAULT_PROJECT_SELECTION_TYPE = IT_PREFIX + "linkpfxcsflpfxdefaultProjectSelectionType";
	public static final String FILE_DEFAULT_PROJECT_SELECTION_CLASS = IT_PREFIX + "linkpfxcsflpfxdefaultProjectSelectionClass";
	public static final String FILE_DEFAULT_PROJECT = IT_PREFIX + "linkpfxcsflpfxdefaultProject";
	public static final String FILE_DATA_SET_TYPE = IT_PREFIX + "linkpfxcsflpfxdataSetType";
	public static final String FILE_IS_MANAGEDREF = IT_PREFIX + "linkpfxcsflpfxmanagedRef";
	public static final String FILE_INCLUDE = IT_PREFIX + "linkpfxcsflpfxincludeFile";
	public static final String LINK_UNSTRUCTURED_CONTENT_FORM = IT_PREFIX + "linkpfxuclkpfxunstructuredContentForm";
	public static final String LINK_UNSTRUCTURED_CONTENT_TRANSFORMER = IT_PREFIX + "linkpfxuclkpfxunstructuredContentTransformer";
	
	// Virtual Media Tag Properties
	public static final String ALLOW_MEDIA = IT_PREFIX + "mediapfxallowMedia";
	public static final String MEDIA_ALLOW_CREATION = IT_PREFIX + "mediapfxcsmdpfxallowCreation";
	public static final String MEDIA_OBJECT_TYPE = IT_PREFIX + "mediapfxcsmdpfxobjectType";
	public static final String MEDIA_DEFAULT_PROJECT_SELECTION_TYPE = IT_PREFIX + "mediapfxcsmdpfxdefaultProjectSelectionType";
	public static final String MEDIA_DEFAULT_PROJECT_SELECTION_CLASS = IT_PREFIX + "mediapfxcsmdpfxdefaultProjectSelectionClass";
	public static final String MEDIA_DEFAULT_PROJECT = IT_PREFIX + "mediapfxcsmdpfxdefaultProject";
	public static final String MEDIA_DATA_SET_TYPE = IT_PREFIX + "mediapfxcsmdpfxdataSetType";
	public static final String MEDIA_IS_MANAGEDREF = IT_PREFIX + "mediapfxcsmdpfxmanagedRef";
	public static final String MEDIA_INCLUDE = IT_PREFIX + "mediapfxcsmdpfxincludeMedia";
	public static final String MEDIA_UNSTRUCTURED_CONTENT_FORM = IT_PREFIX + "mediapfxucmdpfxunstructuredContentForm";
	public static final String MEDIA_UNSTRUCTURED_CONTENT_TRANSFORMER = IT_PREFIX + "mediapfxucmdpfxunstructuredContentTransformer";

	/**
	 * Each constructor only forwards to the base class. None of them creates the child features,
	 * which exist only after initWidget(idPath).
	 */
	public WCMTinyMCEWidget() {
		super();
	}

	public WCMTinyMCEWidget(String prefix) throws ApplicationException {
		super(prefix);
	}

	public WCMTinyMCEWidget(boolean initFlag, String prefix) {
		super(initFlag, prefix);
	}

	public WCMTinyMCEWidget(String prefix, boolean initFlag, String idPath) throws ApplicationException {
		super(prefix, initFlag, idPath);
	}

    /**
     * Runs the base initialisation first, then builds the children with an empty idPath, so the
     * features are named plainly, such as "elWidth".
     */
    @Override
    public void initWidget() {
        super.initWidget();
        this.initWidget("");
    }

    /**
     * Initialises the inline-tags child first, creating it on demand, under idPath plus its
     * prefix. It then creates the three features, each with idPath prepended to both names; for
     * example an idPath of "w1_" yields "w1_elWidth".
     */
    public void initWidget(String idPath) {
    	//Initialize the WCMInlineTagsWidget widget
    	getInlineTagsWidget().initWidget(idPath + getInlineTagsWidget().getPrefix());

    	//Create Child Elements
    	addChild(_elWidth = new VCMXmlStringFeature(idPath + EL_WIDTH_ELEMENT, idPath + EL_WIDTH_ELEMENT, (short) 3));
    	addChild(_elHeight = new VCMXmlStringFeature(idPath + EL_HEIGHT_ELEMENT, idPath + EL_HEIGHT_ELEMENT, (short) 3));
    	addChild(_tinyMCEConfig = new VCMXmlStringFeature(idPath + TINYMCE_CONFIG_ELEMENT, idPath + TINYMCE_CONFIG_ELEMENT, (short) 3));
    }
    
    /**
     * Returns DEFAULT_HEIGHT only before the feature has been created.
     */
    public String getElHeight() {
    	return _elHeight == null ? DEFAULT_HEIGHT : _elHeight.getString();
    }

	/**
	 * Precondition: initWidget(idPath) has run, because _elHeight is used here without a null
	 * check. The same holds for the other two setters.
	 */
	public void setElHeight(String height) {
		_elHeight.setString(height);
	}
	
    public String getElWidth() {
    	return _elWidth == null ? DEFAULT_WIDTH : _elWidth.getString();
    }

	public void setElWidth(String width) {
		_elWidth.setString(width);
	}
	
	/**
	 * Unlike width and height, no default is substituted here: the result is null until the
	 * feature exists.
	 */
	public String getTinyMCEConfig() {
    	return _tinyMCEConfig == null ? null : _tinyMCEConfig.getString();
    }

	public void setTinyMCEConfig(String config) {
		_tinyMCEConfig.setString(config);
	}
	
	/**
	 * Creates and registers the child on the first call, with initFlag false and prefix IT_PREFIX.
	 * It then looks the child up again, so the returned instance is the registered one, and later
	 * calls share it.
	 */
	public WCMInlineTagsWidget getInlineTagsWidget() {
		if (getChildWidget(IT_PREFIX) == null) {
			addChildWidget(new WCMInlineTagsWidget(false, IT_PREFIX));
		}
		return (WCMInlineTagsWidget)getChildWidget(IT_PREFIX);
	}

    /**
     * The result is the base XML immediately followed by the child's XML, with no wrapping element
     * around either.
     */
    @Override
    public String toXML() throws ModelException {
    	StringBuilder sb = new StringBuilder();
    	
    	sb.append(super.toXML());
    	sb.append(this.getInlineTagsWidget().toXML());
    	
    	return sb.toString();
    } 
    
    /**
     * A new service instance is built on every call; nothing is cached.
     */
    @Override
    public VCMWidgetPageService getWidgetPageService() {
    	return new WCMTinyMCEWidgetPageService();
    }

    @Override
    public TransformingWidget getTransformingWidget(AttributeDefinitionData data) {
        return new WCMTinyMCETransformingWidget(data);
    }

	/**
	 * Returns true for every attribute definition, including null.
	 */
	public boolean managesAdHocReference(AttributeDefinitionData add) throws ApplicationException, ValidationException {
		return true;
	}

	/**
	 * Returns an empty new list when add or value is null. Otherwise it copies the child's results
	 * into a fresh list, so callers can modify the result without touching the child's list.
	 */
	public List<ManagedObjectVCMRef> getReferencedManagedObjects(ManagedObject mo, AttributeDefinitionData add, Object value) throws ApplicationException, ValidationException {
		List<ManagedObjectVCMRef> ret = new ArrayList<ManagedObjectVCMRef>();

		if(add != null && value != null) {
			WCMInlineTagsWidget itWidget = this.getInlineTagsWidget();
			ret.addAll(itWidget.getReferencedManagedObjects(mo,add,value));
		}

		return ret;
	}

	public List<ManagedObjectVCMRef> getLinkedManagedObjects(ManagedObject mo, AttributeDefinitionData add, Object value) throws ApplicationException, ValidationException {
		List<ManagedObjectVCMRef> ret = new ArrayList<ManagedObjectVCMRef>();

		if(add != null && value != null) {
			WCMInlineTagsWidget itWidget = this.getInlineTagsWidget();
			ret.addAll(itWidget.getLinkedManagedObjects(mo,add,value));
		}
		return ret;
	}

	/**
	 * The referenced types are defined to be exactly the linked types.
	 */
	public List<ManagedObjectVCMRef> getReferencedObjectTypes(AttributeDefinitionData add) throws ApplicationException,
			ValidationException {
		return getLinkedObjectTypes(add);
	}

	/**
	 * Unlike the two methods above, this one does not check add for null; it passes add straight
	 * to the child.
	 */
	public List<ManagedObjectVCMRef> getLinkedObjectTypes(AttributeDefinitionData add) throws ApplicationException,
			ValidationException {
		List<ManagedObjectVCMRef> ret = new ArrayList<ManagedObjectVCMRef>();
		WCMInlineTagsWidget itWidget =  this.getInlineTagsWidget();
		if (itWidget != null) {
			ret.addAll(itWidget.getLinkedObjectTypes(add));
		}
		return ret;
	}



}
