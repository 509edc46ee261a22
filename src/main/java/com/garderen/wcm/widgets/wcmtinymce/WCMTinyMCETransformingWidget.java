package com.garderen.wcm.widgets.wcmtinymce;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.StreamOps;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.StringUtil;
import com.garderen.wcm.common.msg.WidgetMsg;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;
import com.garderen.wcm.widgets.wcmeditlive.WCMEditLiveUtils;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

/**
 * An extension of WCMBaseTransformingWidget that adds the
 * capability of display a TinyMCE in the
 * Transforming Widget View of the WCM interface.
 * Please note this is the transforming version.
 * This is appropriate to use with either string or blob
 * attributes.
 * Also note setValue() method overridden over here.
 */
public class WCMTinyMCETransformingWidget
        extends WCMBaseTransformingWidget {

    /**
     * Keep this value fixed; changing it stops instances serialized earlier from deserializing.
     */
    private static final long serialVersionUID = 3919393254947764968L;
    public static final String PARAM_WIDTH = "width";
    public static final String PARAM_HEIGHT = "height";
    public static final String PARAM_MCE_COMMANDS = "mceCommands";
    public static final String PARAM_MCE_EDITOR_CONFIG_DATA = "mceConfigData";
    private static ContextLogger logger = LoggingManager.getContextLogger(
            WCMTinyMCETransformingWidget.class.getName());
    protected WCMTinyMCEWidget tinyMCEWidget = null;

    /**
     * Constructor that accepts the ObjectDefinition attribute for the WidgetAttribute.
     *
     * @param data AttributeDefinitionData
     */
    public WCMTinyMCETransformingWidget(AttributeDefinitionData data) {
        super(data);
    }


    /**
     * Initialize the params for the TinyMCE widget on the page.
     *
     * @param params  Map
     * @param head    boolean
     * @param locale  Locale
     * @throws ValidationException
     * @throws AuthorizationException
     * @throws ApplicationException
     */
    @Override
	protected void initializeParameters(Map params, boolean head, Locale locale)
            throws ValidationException, AuthorizationException, ApplicationException {
        super.initializeParameters(params, head, locale);

        // The head pass puts only the message keys for head elements. The body pass puts the
        // commands, the editor config, the size and the element properties.
        if (head) {
            // initialize parameters for head elements
            params.put("pageBrowserMsgKey", WidgetMsg.MSG_PAGE_BROWSER_INVALID_SELECTION);

            // VCM messages
            params.put("titleEditVCMLink", WidgetMsg.BTN_EDIT_LINK);
            params.put("titleContentVCMLink", WidgetMsg.BTN_LINK_TO_CONTENT);
            params.put("titleChannelVCMLink", WidgetMsg.BTN_LINK_TO_CHANNEL);
            params.put("titlePageVCMLink", WidgetMsg.BTN_LINK_TO_PAGE);
            params.put("titleURLVCMLink", WidgetMsg.BTN_LINK_TO_URL);
            params.put("titleBookmarkVCMLink", WidgetMsg.BTN_LINK_TO_BOOKMARK);
            params.put("titleFileVCMLink", WidgetMsg.BTN_LINK_TO_FILE);

            params.put("titleEditVCMMedia", WidgetMsg.BTN_EDIT_MEDIA);
            params.put("titleSelectVCMMedia", WidgetMsg.BTN_SELECT_MEDIA);

        } else {


            // The array is always put, so the xsl receives "[]" when there is no property page, no
            // managed object or no commands.
            JSONArray jsonArray = new JSONArray();
            // VCM commands  depending on the object type and attribute name
            PropertyPage page = PropertyUtils.getPropertyPage(_request);
            if (page != null) {
                // The page attribute may hold any ManagedObject; currentPath is added only when it
                // is a ContentInstance.
                ManagedObject mo = (ManagedObject)
                        page.getAttribute("vignette.coe.ContentInstance");
                if (mo != null) {
                	
                	// get the content type name
                    String otXmlName = mo.getObjectType().getData().getName();
                    params.put("sourceObjectTypeName", otXmlName);

                    // get the attribute name
                    params.put("sourceAttrName", _data.getName());
                    // get the commands that apply to  the content type and attribute name
                    List<String> commandList = WCMEditLiveUtils.getELJCommands(otXmlName, _data.getName());
                    // for each command, add to the json array
                    for (String command : commandList) {
                        // Commands keep the order returned for this object type and attribute
                        // name.
                        jsonArray.put(command);
                    }

                    //  if content instance
                    if (mo instanceof ContentInstance) {
                        // get current path
                        params.put("currentPath", mo.getLogicalPath());

                    }
                }
            }
            // add the command array
            params.put("mceCommands", jsonArray.toString());


            // This local shadows the field and is filled through the lazy getter.
            WCMTinyMCEWidget tinyMCEWidget = getTinyMCEWidget();

            // get the MCE editor config data (TinyMCE config parameters)
            String tinyMCEConfig = tinyMCEWidget.getTinyMCEConfig();
            // A configured value replaces the fallback as a whole; the two are not merged.
            if (StringUtil.isEmpty(tinyMCEConfig)) {
                // This fallback is script object text, not JSON: its keys are unquoted, and
                // theme_advanced_buttons3 is a bare expression taken from the page script. It only
                // works when written into a script context.
                tinyMCEConfig = "{\n" +
                        "\ttheme:\"advanced\",\n" +
                        "\tplugins:\"inlinelinksmedia,autolink,lists,spellchecker,pagebreak,style,layer,table,save,advhr,iespell,inlinepopups,insertdatetime,preview,media,searchreplace,print,contextmenu,paste,directionality,fullscreen,noneditable,visualchars,nonbreaking,xhtmlxtras,template\",\n" +
                        "\ttheme_advanced_buttons1:\"bold,italic,underline,strikethrough,|,justifyleft,justifycenter,justifyright,justifyfull,|,styleselect,formatselect,fontselect,fontsizeselect\",\n" +
                        "\ttheme_advanced_buttons2:\"cut,copy,paste,pastetext,pasteword,|,search,replace,|,bullist,numlist,|,outdent,indent,blockquote,|,undo,redo,|,insertdate,inserttime,preview,|,forecolor,backcolor\",\n" +
                        "\ttheme_advanced_buttons3:inlineLinksMediaCommandArray.toString(),\n" +
                        "\ttheme_advanced_buttons3_add:\",|,anchor,unlink,code\",\n" +
                        "\ttheme_advanced_toolbar_location:\"top\",\n" +
                        "\ttheme_advanced_toolbar_align:\"left\",\n" +
                        "\ttheme_advanced_statusbar_location:\"bottom\",\n" +
                        "\ttheme_advanced_resizing:true,\n" +
                        "\tskin:\"o2k7\",\n" +
                        "\tskin_variant:\"silver\",\n" +
                        "\tconvert_urls:false,\n" +
                        "\textended_valid_elements:\"script[src|type|language],img[class|style|src|border|alt|title|hspace|vspace|width|height|align|onmouseover|onmouseout|name|vgn_ext_params]\"\n" +
                        "}";
            }
            // The config string goes to the xsl unchanged.
            params.put(PARAM_MCE_EDITOR_CONFIG_DATA, tinyMCEConfig);

            params.put(PARAM_WIDTH, tinyMCEWidget.getElWidth());
            params.put(PARAM_HEIGHT, tinyMCEWidget.getElHeight());

            // get data related to specific element properties
            params.put("nestedFormName",
                    tinyMCEWidget.getStringProperty(
                            "itagpfxmediapfxucmdpfxunstructuredContentForm"));
            // Each of these passes a named string property of the widget under a fixed xsl
            // parameter name.
            params.put("nestedTransformer",
                    tinyMCEWidget.getStringProperty(
                            "itagpfxmediapfxucmdpfxunstructuredContentTransformer"));
            params.put("unstructuredContentFormName",
                    tinyMCEWidget.getStringProperty(
                            "itagpfxlinkpfxuclkpfxunstructuredContentForm"));
            params.put("unstructuredContentTransformer",
                    tinyMCEWidget.getStringProperty(
                            "itagpfxlinkpfxuclkpfxunstructuredContentTransformer"));
            params.put("itemObjectType",
                    tinyMCEWidget.getStringProperty(
                            "itagpfxlinkpfxcsimpfxobjectType"));
            params.put("fileObjectType",
                    tinyMCEWidget.getStringProperty(
                            "itagpfxlinkpfxcsflpfxobjectType"));
            params.put("fileInclude",
                    tinyMCEWidget.getStringProperty(
                            "itagpfxlinkpfxcsflpfxincludeFile"));
            params.put("mediaObjectType",
                    tinyMCEWidget.getStringProperty(
                            "itagpfxmediapfxcsmdpfxobjectType"));
            params.put("mediaInclude",
                    tinyMCEWidget.getStringProperty(
                            "itagpfxmediapfxcsmdpfxincludeMedia"));
        }


    }


    /**
     * Lazy loads the "our" text area version of the WCMTinyMCEWidget.
     *
     * @return WCMTinyMCEWidget
     * @throws ApplicationException
     */
    public WCMTinyMCEWidget getTinyMCEWidget()
            throws ApplicationException {
        // Built on the first call from the attribute's widget data and cached after that; a failed
        // build leaves the field null, so the next call retries.
        if (tinyMCEWidget == null) {
            try {
                WCMTinyMCEWidget widget = new WCMTinyMCEWidget(_data.getWidgetData());
                setTinyMCEWidget(widget);
            } catch (Exception e) {
                if (logger.isDebugEnabled()) {
                    logger.debug(e);
                }
                // Any construction failure is wrapped as an ApplicationException.
                throw ApplicationException.getOne(this, e);
            }
        }
        return tinyMCEWidget;
    }

    /**
     * This accepts a reference to the WCMTinyMCEWidget.
     *
     * @param widget WCMTinyMCEWidget
     */
    public void setTinyMCEWidget(WCMTinyMCEWidget widget) {
        tinyMCEWidget = widget;
    }


	@Override
    protected void configureSubmitEventListener() {
        // Registers the TinyMCE submit listener on this widget.
        addSubmitEventListener(new WCMTinyMCEWidgetSubmitListener());
    }

    /**
     * Stores byte arrays as UTF-8 text and reads BLOB streams into a string value.
     */
	@Override
    public void setValue(Object value) throws AuthorizationException, ValidationException, ApplicationException {
        // A byte array is decoded as UTF-8. Every JVM supports UTF-8, but the checked exception
        // still has to be wrapped.
        if ( value != null && value instanceof byte[] ) {
            try {
                super.setValue( new String((byte[])value, "UTF8") );
            }
            catch (UnsupportedEncodingException e) {
                throw ApplicationException.getOne(this, e);
            }
            // Returns here so the byte array is not also passed to the base.
            return;
        }
        else if ( value != null && value instanceof StreamOps && this._data.getDataType().isBLOB() ) {

            // BLOB attribute: read the stream content into a string
              StreamOps sOps = (StreamOps)value;

              // A stream is read only for BLOB attributes, and the whole content is held in memory
              // as one string.
              StringWriter sw = new StringWriter();
            sOps.downloadWriter(sw);   // fill sw with the data from the StreamOps

            // The text is stored straight in _value rather than going through super.setValue.
            _value = sw.toString();
        }
        else {
            // Everything else goes to the base, including null and a StreamOps on a non-BLOB
            // attribute.
            super.setValue(value);
        }
    }
}
