package com.garderen.wcm.widgets.wcmtextarea;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;
import com.garderen.wcm.widgets.base.WCMBaseWidget;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

/**
 * An extension of WCMBaseTransformingWidget that adds the
 * capability of display a textarea in the
 * Transforming Widget View of the WCM interface.
 * Please note this is the transforming version.
 * This is appropriate to use when you want to use the "bare" TEXTAREA element,
 * with no tools augmenting it.
 */
public class WCMTextAreaTransformingWidget
        extends WCMBaseTransformingWidget implements Serializable {

    /**
     * The logger is static, so it is not part of the serialized state.
     */
    private static ContextLogger log =
            LoggingManager.getContextLogger(WCMTextAreaTransformingWidget.class);
    
    /** xsl parameter for the "cols" config value */
    public static final String PARAM_COLS = "cols";
    /** xsl parameter for the "rows" config value */
    public static final String PARAM_ROWS = "rows";
    /** xsl parameter for the "defaultVal" config value */
    public static final String PARAM_DEFAULT_VALUE = "defaultVal";
    /** xsl parameter for the "wrap" config value */
    public static final String PARAM_WRAP = "wrap";
    
    /** reference to the WCMTextAreaWidget that this class displays */
    protected WCMTextAreaWidget textAreaWidget;

    /**
     * Constructor that accepts the ObjectDefinition attribute for the WidgetAttribute.
     * @param data AttributeDefinitionData
     */
    public WCMTextAreaTransformingWidget(AttributeDefinitionData data) {
        super(data);
        if ( log.isDebugEnabled() )
            log.debug("WCMBaseTransformingWidget constructed");
    }

    /**
     * Extends the base method to pass the cols, rows, wrap and defaultVal
     * of the widget as params to the xsl.
     * @param params the Map containing the param names and values
     * @param head the boolean header key
     * @param locale the Locale
     * @throws ValidationException
     * @throws AuthorizationException
     * @throws ApplicationException
     */
    @Override
    protected void initializeParameters(Map params, boolean head, Locale locale)
            throws ValidationException, AuthorizationException, ApplicationException {
        
        // The base parameters go in first, so any key the base also sets is replaced by the
        // textarea values put below.
        super.initializeParameters(params, head, locale);
        WCMTextAreaWidget widget = getTextAreaWidget();
        // Cols and rows may be null once the page service has cleared them, and the null is put
        // into the map as is.
        params.put(PARAM_COLS, widget.getCols());
        params.put(PARAM_ROWS, widget.getRows());
        params.put(PARAM_WRAP, widget.getWrap());
        
        // pass the static default value only when no default expression is set
        String defValue = widget.getDefaultValueExpr();
        // The static default goes to the xsl only for a new object with a non-null default and no
        // default expression; otherwise no defaultVal key is put at all, so existing objects keep
        // their stored value.
        if ( defValue == null && widget.getDefaultValue() != null && isNewObject() )
            params.put(PARAM_DEFAULT_VALUE, widget.getDefaultValue());

        // The guard skips building the message strings when debug logging is off.
        if ( log.isDebugEnabled() ) {
            log.debug("WcmTextAreaWidget params passed to the xsl");
            log.debug(" wrap=" + widget.getWrap());
            log.debug(" defaultVal=" + widget.getDefaultValue());
            log.debug(" cols=" + widget.getCols());
            log.debug(" rows=" + widget.getRows());
        }
        
        if ( log.isDebugEnabled() )
            log.debug("WCMTextAreaTrandformingWidget initialized");
    }

    /**
     * Lazy loads the "our" textarea version of the WCMTextAreaWidget.
     * @return WCMTextAreaWidget
     * @throws ApplicationException
     */
    public WCMTextAreaWidget getTextAreaWidget() throws ApplicationException {
        // The first call builds the widget from the attribute's widget data. Later calls return
        // the cached instance, including one supplied through setTextAreaWidget.
        if ( textAreaWidget == null ) {
            try {
            	WCMTextAreaWidget widget = new WCMTextAreaWidget( _data.getWidgetData() );
                setTextAreaWidget(widget);
            }
            catch (Exception e) {
                if ( log.isDebugEnabled() ) {
                    log.debug( e );
                }
                // Any failure is wrapped as an ApplicationException. The field stays null, so the
                // next call tries to build it again.
                throw ApplicationException.getOne(this, e);
            }
        }
        return textAreaWidget;
    }

    /**
     * Accepts a reference to the WCMTextAreaWidget so we can keep a reference.
     * @param textAreaWidget
     */
    public void setTextAreaWidget(WCMTextAreaWidget textAreaWidget) {
        this.textAreaWidget = textAreaWidget;
    }

    /**
     * Override the WCMBaseTransforming getBaseWidget to
     * return this widget version of the text area control.
     * Note that it is lazy-loaded.
     * @return WCMBaseWidget
     * @throws ApplicationException
     */
    @Override
    public WCMBaseWidget getBaseWidget() throws ApplicationException {
        // This builds its own WCMTextAreaWidget from the same widget data, separate from the one
        // getTextAreaWidget caches, so a setter called on one is not seen through the other.
        if ( baseWidget == null ) {
        	WCMTextAreaWidget widget = new WCMTextAreaWidget( _data.getWidgetData() );
            setBaseWidget( widget );
        }
        return baseWidget;
    }
    
}
