/*
 * Holds a widget's configuration as named XML string features and fills them from an XML fragment
 * by reflection. build(String) wraps the fragment in a widget root element and parses it.
 * build(Node) then maps each child element to a public set method named after the element, trying
 * String, Integer, Boolean, select-option and radio-button parameter types in that order. The
 * features must exist before building, so the constructors that build call initWidget first,
 * except when doInit is false. Child widgets sit in a lazily created map keyed by a non-empty,
 * unique prefix, and the generic property accessors log reflective failures instead of throwing
 * them.
 */
package com.garderen.wcm.widgets.base;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.ui.cm.ctm.shared.IR.ModelException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMFeatureException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.cm.ctm.shared.util.xml.XMLUtils;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidget;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidgetSerializer;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.common.msg.WidgetErrorMsg;
import com.garderen.wcm.util.VCMUtils;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.wcm.widgets.wcmradiobutton.WCMRadiobuttonElement;
import com.garderen.wcm.widgets.wcmstaticselect.WCMSelectOptionElement;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Property values live in the VCMXmlStringFeature fields below; the getters and setters only read
 * or write those features, and several getters store a default on read.
 */
public class WCMBaseWidget extends VCMWidget implements Serializable,WCMBaseWidgetDef
{
    /**
     * Stays null until getChildWidgetsMap creates it, so code in this class reaches the map only
     * through that method.
     */
    private Map<String,WCMBaseWidget> childWidgetsMap = null;
    
    /**
     * Never null, because setPrefix turns null into an empty string.
     */
    private String prefix = "";
    
    /**
     * build(String) wraps a fragment in these tags so that several sibling property elements parse
     * as one document with a single root.
     */
    public static final String WIDGET_START_TAG = "<widget>";
    public static final String WIDGET_END_TAG = "</widget>";
    /**
     * These one-element parameter-type arrays are passed to the setter lookup; build(Node) tries
     * them in the order String, Integer, Boolean, select option, radio button.
     */
    public static Class[] CLASS_STRING = { String.class };
    public static Class[] CLASS_INTEGER = { Integer.class };
    public static Class[] CLASS_BOOLEAN = { Boolean.class };
    public static Class[] CLASS_WCMSELECT_OPTION_ELEMENT = { WCMSelectOptionElement.class };
    public static Class[] CLASS_WCMRADIO_BUTTON_ELEMENT = { WCMRadiobuttonElement.class };
    
    private static ContextLogger log = LoggingManager.getContextLogger(WCMBaseWidget.class);
    
    /**
     * initWidget creates and registers each feature; until it runs these fields are null, and any
     * accessor that uses them throws NullPointerException.
     */
    protected VCMXmlStringFeature transformType;
    protected VCMXmlStringFeature referenceType;
    protected VCMXmlStringFeature referenceClass;
    protected VCMXmlStringFeature transformClass;
    protected VCMXmlStringFeature validationType;
    protected VCMXmlStringFeature validationExpr;
    protected VCMXmlStringFeature validationExprOther;
    protected VCMXmlStringFeature validationMode;
    protected VCMXmlStringFeature failureMessageType;
    protected VCMXmlStringFeature failureMessageExpr;
    protected VCMXmlStringFeature defaultValueType;
    protected VCMXmlStringFeature defaultValueExpr;
    protected VCMXmlStringFeature miscValue;
    protected VCMXmlStringFeature widgetContextPath;
    protected VCMXmlStringFeature extraHtml;
    protected VCMXmlStringFeature onChangeFunction;
    protected VCMXmlStringFeature overrideType;
    protected VCMXmlStringFeature overridePath;
    protected VCMXmlStringFeature authGroupsRW;
    protected VCMXmlStringFeature authGroupsRO;
    protected VCMXmlStringFeature authGroupsHidden;
    
    //////////////////////////////////////
    // constructor
    
    /**
     * Default class constructor.
     */
    public WCMBaseWidget ()
    {
        super ();
        
        // The prefix is set before initWidget; an empty prefix means tag names are taken as they
        // are.
        this.setPrefix("");
        initWidget ();

        if ( log.isDebugEnabled() )
            log.debug ("constructed class="+this.getClass().getName());
    }
    
    /**
     * With doInit false this class neither runs initWidget nor creates the feature fields, so they
     * stay null here.
     */
    public WCMBaseWidget(boolean doInit,String prefix) {
        super(doInit);
        this.setPrefix(prefix);
        if ( doInit )
            initWidget ();

        if ( log.isDebugEnabled() )
            log.debug ("constructed class="+this.getClass().getName()+" with prefix "+prefix);
    }
    
    
    public WCMBaseWidget(String xml) throws ApplicationException
    {
        super();
        this.setPrefix("");
        // initWidget must run before build, because the setters that build calls write into the
        // features it creates.
        initWidget();
        build(xml);
        if ( log.isDebugEnabled() )
            log.debug ("constructed & built class="+this.getClass().getName());
    }
    
    public WCMBaseWidget(String xml,boolean doInit,String prefix) throws ApplicationException
    {
        super(doInit);
        if ( doInit ==true )
        {
            this.setPrefix(prefix);
            initWidget();
            // Strips the prefix from opening and closing tags so element names match setter names:
            // with prefix "ab_", "<ab_miscValue>x</ab_miscValue>" becomes
            // "<miscValue>x</miscValue>". replaceAll treats the prefix as a regular expression,
            // and an empty prefix leaves the text unchanged.
            xml = xml.replaceAll("<"+ prefix,"<");
            xml = xml.replaceAll("</"+ prefix,"</");
            build(xml);
        }
        else
        {
            // On this path the prefix is not stripped, so a tag such as ab_miscValue reaches build
            // unchanged and is looked up as setAb_miscValue; initWidget is not run either.
            this.setPrefix(prefix);
            build(xml);
        }

        if ( log.isDebugEnabled() )
            log.debug ("constructed & built class="
                        +this.getClass().getName()
                        +" with prefix "
                        +prefix);
    }

    private Map<String,WCMBaseWidget> getChildWidgetsMap ()
    {
        // Creates the map on first access, so a widget that never gets children never allocates
        // one.
        if (this.childWidgetsMap == null)
        {
            this.childWidgetsMap = new HashMap<String,WCMBaseWidget> ();
        }//end if (this.childWidgetsMap == null)
        
        return this.childWidgetsMap;
        
    }
    
    
    public void addChildWidget (WCMBaseWidget widget)
    {
        // An empty prefix, or one already in the map, is only logged as an error: the widget is
        // not added, no exception is thrown, and the first widget registered under a prefix stays.
        String prefix = widget.getPrefix();
        if (!WidgetUtils.isEmpty(prefix) 
                && !this.existsChildWidgetPrefix(prefix)) 
        {
            this.getChildWidgetsMap().put (prefix, widget);
        }
        else
        {
            if (log.isErrorEnabled())
                log.error("Invalid prefix '"+prefix+"': no empty or duplicate prefixes allowed");
        }
    }
    
    public Set<String> getChildWidgetPrefixes ()
    {
        // Returns the map's live key view, not a copy, so removing a prefix from the returned set
        // also removes that child.
        return this.getChildWidgetsMap().keySet();
    }

    public boolean existsChildWidgetPrefix (String prefix)
    {
        return this.getChildWidgetPrefixes().contains(prefix);
    }

    public WCMBaseWidget getChildWidget (String prefix)
    {
        // Returns null for an unknown prefix.
        return this.getChildWidgetsMap().get(prefix);
    }
    
    /**
     * @return Returns the prefix.
     */
    public String getPrefix ()
    {
        return prefix;
    }
    
    /**
     * @param prefix The prefix to set.
     */
    public void setPrefix (String prefix)
    {
        // Null is stored as an empty string, so getPrefix never returns null.
        this.prefix = prefix == null ? "" : prefix;
    }

    //////////////////////////////////////
    // functionality

    public Object build(Node node) throws VCMFeatureException
    {
        
        // Walks only the direct children of node and returns this. A property with both a String
        // and an Integer setter always gets the String one, because the String lookup is tried
        // first.
        if ( log.isDebugEnabled() )
            log.debug ("build from node - started");

        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node currentItem = children.item(i);
            String nodeName = currentItem.getNodeName();
            // Only the first letter is upper-cased: element validationMode gives
            // setValidationMode. A whitespace text node between elements is named #text but has no
            // children, so it falls to the empty branch below.
            String methodName = "set"+nodeName.substring(0,1).toUpperCase()+
                                                nodeName.substring(1);
            // Only the first child is read. For a simple property this is its text; an element
            // with no content is skipped and the property keeps its current value.
            Node dataNode = currentItem.getFirstChild();
            if ( dataNode!= null )
            {
                Object data = null;
                WCMBaseWidgetMethod setter = null;
                // When the first child is an element, as in option lists, getNodeValue gives null;
                // the list branches read currentItem itself instead.
                String dataString = dataNode.getNodeValue();
                
                // The lookup returns null when the widget has no such setter for that parameter
                // type, which moves control on to the next type.
                setter = WCMBaseWidgetMethod.setter(this, nodeName, CLASS_STRING);
                if ( setter != null )
                {
                    log.debug ("build widget, "+methodName+"(String)="+dataString);
                    data = dataString;
                }
    
                else
                {
                    setter = WCMBaseWidgetMethod.setter(this, nodeName, CLASS_INTEGER);
    
                    if ( setter != null )
                    {
                        log.debug (this.getWidgetContextPath()+
                                " *****build widget, "+methodName+"(Integer)="+dataString);
                        // Empty or missing text leaves data null, so the later invoke is skipped.
                        // Non-numeric text makes the Integer constructor throw
                        // NumberFormatException, which is not caught here; elements handled
                        // earlier stay set.
                        if ( (dataString == null) || dataString.equals("") )
                        {
                            // do nothing
                        }
                        else
                        {
                            data = new Integer (dataString);
                        }
                    }
                    else
                    {
                        setter = WCMBaseWidgetMethod.setter(this, nodeName, CLASS_BOOLEAN);
    
                        if ( setter != null )
                        {
                            log.debug ("build widget, "+methodName+"(Boolean)="+dataString);
                            if ( (dataString == null) || dataString.equals("") )
                            {
                                // do nothing
                            }
                            else
                            {
                                    // The Boolean constructor gives true only for "true" in any
                                    // letter case; "yes" or "1" give false.
                                    data = new Boolean (dataString);
                            }
                        }
                        else 
                        {
                            setter = WCMBaseWidgetMethod.setter(this, nodeName, CLASS_WCMSELECT_OPTION_ELEMENT);
         
                            if ( setter != null ){
                                log.debug ("build widget, "+methodName+"(WCMSelectOptionElement)="+dataString);
                                // Keys run selectOption0, selectOption1 and so on without gaps, so
                                // indexing from 0 to size-1 visits every option in document order.
                                // Each option is passed to the setter on its own, and data stays
                                // null, so the shared invoke below is skipped for lists.
                                Map<String,WCMSelectOptionElement> dataMap = getSelectOptionsList(currentItem);
                                WCMSelectOptionElement selectEl = null;
                                for (int j=0; j < dataMap.size(); j++){
                                    selectEl = dataMap.get("selectOption"+j);
                                    if ( log.isDebugEnabled() )
                                        log.debug ("add child"+" index="+j+", value="+selectEl.getValue()+", label="+selectEl.getLabel());
                                        try
                                        {
                                            // A failed call on any option aborts the whole build;
                                            // options before it have already been passed to the
                                            // setter.
                                            setter.invoke (selectEl);
                                        }
                                        catch (IllegalAccessException e) {
                                            String errorMsg = WidgetErrorMsg.getMsgObject(
                                                        "31").localize()+methodName;
                                            log.error(errorMsg,e);
                                            throw new VCMFeatureException(errorMsg,null,e);
                                        }
                                        catch (InvocationTargetException e) {
                                            String errorMsg = WidgetErrorMsg.getMsgObject(
                                                    "31").localize()+methodName;
                                            log.error(errorMsg,e);                                    
                                            throw new VCMFeatureException(errorMsg,null,e);                                    
                                        }
                                }
                            }
                            else  {
                                setter = WCMBaseWidgetMethod.setter(this, nodeName, CLASS_WCMRADIO_BUTTON_ELEMENT);
                                if ( setter != null ){
                                    log.debug ("build widget, "+methodName+"(WCMSelectOptionElement)="+dataString);
                                    // Same scheme as the option list, with keys button0, button1
                                    // and so on.
                                    Map<String,WCMRadiobuttonElement> dataMap = getSelectRadioButtonList(currentItem);
                                    WCMRadiobuttonElement selectEl = null;
                                    for (int j=0; j < dataMap.size(); j++){
                                        selectEl = dataMap.get("button"+j);
                                        if ( log.isDebugEnabled() )
                                            log.debug ("add child"+" index="+j+", value="+selectEl.getValue()+", label="+selectEl.getLabel());
                                            try
                                            {
                                                setter.invoke (selectEl);
                                            }
                                            catch (IllegalAccessException e) {
                                                String errorMsg = WidgetErrorMsg.getMsgObject(
                                                            "31").localize()+methodName;
                                                log.error(errorMsg,e);
                                                throw new VCMFeatureException(errorMsg,null,e);
                                            }
                                            catch (InvocationTargetException e) {
                                                String errorMsg = WidgetErrorMsg.getMsgObject(
                                                        "31").localize()+methodName;
                                                log.error(errorMsg,e);                                    
                                                throw new VCMFeatureException(errorMsg,null,e);                                    
                                            }
                                    }
                                }
                                else {
                                    // An element with no matching public setter is only warned
                                    // about, and building goes on with the next element.
                                    log.warn(this.getWidgetContextPath()+"build widget, "+methodName+" method not found, ignoring***********");
                                }
                            }
                        }
                    }
                }
    
                // Reached in effect only for the String, Integer and Boolean cases, because the
                // list branches leave data null.
                if ((setter != null) && (data != null))
                {
                    try
                    {
                        setter.invoke (data);
                    }
                    catch (IllegalAccessException e) {
                        // Both reflective failures are logged and rethrown as VCMFeatureException,
                        // with a localized message followed by the setter name.
                        String errorMsg = WidgetErrorMsg.getMsgObject(
                                "31").localize()+methodName;
                        log.error(errorMsg,e);
                        throw new VCMFeatureException(errorMsg,null,e);
                    }
                    catch (InvocationTargetException e) {
                        String errorMsg = WidgetErrorMsg.getMsgObject(
                                "31").localize()+methodName;
                        log.error(errorMsg,e);                                    
                        throw new VCMFeatureException(errorMsg,null,e);                                    
                    }
                }
            }
            else
            {
                // Elements without content, and whitespace text nodes, end up here and change
                // nothing.
                log.debug ("build widget, "+methodName+"=(empty)");
            }
        }
        if ( log.isDebugEnabled() )
            log.debug ("build - complete");

        return this;
    }
    
    public Object build(String xml) throws ApplicationException
    {
        if ( log.isDebugEnabled() )
            log.debug ("widget build from xml="+xml);
    
        // For example "<miscValue>y</miscValue>" becomes
        // "<widget><miscValue>y</miscValue></widget>", and the root's children are then passed
        // through build(Node).
        String wd = WIDGET_START_TAG+xml+WIDGET_END_TAG;
        
        Document doc = null;
        try {
            // Parse, I/O, parser-configuration and feature errors are all turned into
            // ApplicationException by VCMUtils, so callers deal with one checked type.
            doc = XMLUtils.parse(wd,false);
            this.build(doc.getDocumentElement());
        }
        catch (IOException e) {
            throw VCMUtils.getApplicationException(null,e);
        }
        catch (SAXException e) {
            throw VCMUtils.getApplicationException(null,e);
        }
        catch (ParserConfigurationException e) {
            throw VCMUtils.getApplicationException(null,e);
        } catch (VCMFeatureException e) {
            throw VCMUtils.getApplicationException(null,e);
        }
        
        return this;
    }
    
    // returns null if not found
    public Method getSetter(String methodName,Class[] type) throws VCMFeatureException {
    
        // Class.getMethod finds only public methods, inherited ones included, whose parameter
        // types match the given array. A missing method yields null; the debug message reads
        // type[0], so type must not be empty when debug logging is on.
        Method setter = null;
    
        try
        {
            setter = this.getClass().getMethod(methodName,type);
        }
        catch (NoSuchMethodException e)
        {
            if ( log.isDebugEnabled() )
            log.debug("no public method="+methodName+" of type="+
                    type[0].getName()+" in widget class, ignoring");
        }
    
        return setter;
    }
    
    public void initWidget ()
    {

        // Each feature gets the property name as its XML name and is registered with addChild.
        // Properties are read back by build, which depends on these names matching the set method
        // names.
        addChild (this.validationType = new VCMXmlStringFeature(
                "validationType", "validationType", (short) 3));

        addChild (this.validationExpr = new VCMXmlStringFeature(
                "validationExpr", "validationExpr", (short) 4));
                
        addChild (this.validationExprOther = new VCMXmlStringFeature(
                "validationExprOther", "validationExprOther", (short) 4));
                
        addChild (this.validationMode = new VCMXmlStringFeature(
                "validationMode", "validationMode", (short) 3));

        addChild (this.failureMessageType = new VCMXmlStringFeature(
                "failureMessageType", "failureMessageType", (short) 3));

        addChild (this.failureMessageExpr = new VCMXmlStringFeature(
                "failureMessageExpr", "failureMessageExpr", (short) 4));

        addChild (this.defaultValueType = new VCMXmlStringFeature(
                "defaultValueType", "defaultValueType", (short) 3));

        addChild (this.defaultValueExpr = new VCMXmlStringFeature(
                "defaultValueExpr", "defaultValueExpr", (short) 4));

        addChild (this.miscValue = new VCMXmlStringFeature(
                "miscValue", "miscValue", (short) 4));

        addChild (this.extraHtml = new VCMXmlStringFeature(
                "extraHtml", "extraHtml", (short) 4));

        addChild (this.onChangeFunction = new VCMXmlStringFeature(
                "onChangeFunction", "onChangeFunction", (short) 4));
                
        addChild (this.transformType = new VCMXmlStringFeature(
                "transformType", "transformType", (short) 3));
        
        addChild (this.transformClass = new VCMXmlStringFeature(
                "transformClass", "transformClass", (short) 3));
        
        addChild (this.widgetContextPath = new VCMXmlStringFeature(
                "widgetContextPath", "widgetContextPath", (short) 3));
                
        addChild (this.overrideType = new VCMXmlStringFeature(
                "overrideType", "overrideType", (short) 3));
        
        addChild (this.overridePath = new VCMXmlStringFeature(
                "overridePath", "overridePath", (short) 3));
        
        addChild (this.authGroupsRW = new VCMXmlStringFeature(
                "authGroupsRW", "authGroupsRW", (short) 3));
        
        addChild (this.authGroupsRO = new VCMXmlStringFeature(
                "authGroupsRO", "authGroupsRO", (short) 3));

        addChild (this.authGroupsHidden = new VCMXmlStringFeature(
                "authGroupsHidden", "authGroupsHidden", (short) 3));
                
        addChild (this.referenceType = new VCMXmlStringFeature(
                "referenceType", "referenceType", (short) 3));
                
        addChild (this.referenceClass = new VCMXmlStringFeature(
                "referenceClass", "referenceClass", (short) 3));
        
    }

    public VCMWidgetPageService getWidgetPageService()
    {
       // A new service object is returned on each call; nothing is cached.
       return (new WCMBaseWidgetPageService());
    }
    
    public TransformingWidget getTransformingWidget(AttributeDefinitionData data)
    {
       // Creates a new transforming widget around the given attribute data on each call.
       return (new WCMBaseTransformingWidget(data));
    }
    
    public String getValidationType() 
    {
        return this.validationType.getString();
    }

    public void setValidationType(String value) 
    {
        this.validationType.setString(value);
    }

    public String getValidationExpr() 
    {
        return this.validationExpr.getString();
    }

    public void setValidationExpr(String value) 
    {
        this.validationExpr.setString(value);
    }

    public String getValidationExprOther() 
    {
        return this.validationExprOther.getString();
    }

    public void setValidationExprOther(String value) 
    {
        this.validationExprOther.setString(value);
    }

    public String getValidationMode() 
    {
        return this.validationMode.getString();
    }

    public void setValidationMode(String value) 
    {
        this.validationMode.setString(value);
    }

    public String getFailureMessageType() 
    {
        return this.failureMessageType.getString();
    }

    public void setFailureMessageType(String value) 
    {
        this.failureMessageType.setString(value);
    }

    public String getFailureMessageExpr() 
    {
        return this.failureMessageExpr.getString();
    }

    public void setFailureMessageExpr(String value) 
    {
        this.failureMessageExpr.setString(value);
    }

    public String getDefaultValueType() 
    {
        return this.defaultValueType.getString();
    }

    public void setDefaultValueType(String value) 
    {
        this.defaultValueType.setString(value);
    }

    public String getDefaultValueExpr() 
    {
        return this.defaultValueExpr.getString();
    }

    public void setDefaultValueExpr(String value) 
    {
        this.defaultValueExpr.setString(value);
    }

    public String getMiscValue() 
    {
        return this.miscValue.getString();
    }

    public void setMiscValue(String value) 
    {
        this.miscValue.setString(value);
    }
  
    public void setTransformType(String transformType){
        this.transformType.setString(transformType);
    }
    
    public String getTransformType(){
        // Reading writes the default back: an empty feature is set to TRANSFORM_IMPL_NONE, so from
        // then on the widget holds that value. The emptiness test is given the feature object, not
        // its string.
        if ( WidgetUtils.isEmpty(transformType) ) {
            setTransformType("TRANSFORM_IMPL_NONE");
        }
        return transformType.getString();
    }
    
    public void setTransformClass(String transformClass){
        this.transformClass.setString(transformClass);
    }
    
    public String getTransformClass(){
        // An empty feature is replaced by an empty string, so calling this getter also writes to
        // the feature.
        if ( WidgetUtils.isEmpty(transformClass) ) {
            setTransformClass("");
        }
        return transformClass.getString();   

    }

    public String getDefaultValue() 
    {
        return "STUB_DEFAULT_VALUE_HELLO_WORLD";
    }

    public boolean isDataManagementEnabled() 
    {
        // These flags return true unconditionally here; they are public and non-final, so
        // subclasses can override them.
        return true;
    }

    public boolean isValidationEnabled() 
    {
        return true;
    }
    
    public boolean isPresentationEnabled()
    {
        return true;
    }

    public boolean isAuthorizedGroupsEnabled()
    {
        return true;
    }

    public boolean isMiscellaneousEnabled()
    {
        return true;
    }
    
    public String getWidgetContextPath()
    {
        return this.widgetContextPath.getString();
    }

    public void setWidgetContextPath(String value)
    {
        this.widgetContextPath.setString(value);
    }
    

    public String getExtraHtml()
    {
        return this.extraHtml.getString();
    }

    public void setExtraHtml(String extraHtml)
    {
        this.extraHtml.setString(extraHtml);
    }
    
    public String getOnChangeFunction()
    {
        return this.onChangeFunction.getString();
    }

    public void setOnChangeFunction(String onChangeFunction)
    {
        this.onChangeFunction.setString(onChangeFunction);
    }
    
    public String getOverrideType(){
        // An empty override type is stored as NONE on read, so later reads and serialization see
        // that value.
        if (WidgetUtils.isEmpty(overrideType)){
            setOverrideType("NONE");
        }
        return this.overrideType.getString();
    }

    public void setOverrideType(String overrideType)
    {
        this.overrideType.setString(overrideType);
    }
    
    public String getAuthGroupsRW(){
        // Same write-back rule as getAuthGroupsRO and getAuthGroupsHidden: an empty feature is set
        // to an empty string before it is read.
        if (WidgetUtils.isEmpty(authGroupsRW)){
            setAuthGroupsRW("");
        }
        return this.authGroupsRW.getString();
    }

    public void setAuthGroupsRW(String authGroupsRW)
    {
        this.authGroupsRW.setString(authGroupsRW);
    }    
    
    public String getAuthGroupsRO(){
        if (WidgetUtils.isEmpty(authGroupsRO)){
            setAuthGroupsRO("");
        }
        return this.authGroupsRO.getString();
    }

    public void setAuthGroupsRO(String authGroupsRO)
    {
        this.authGroupsRO.setString(authGroupsRO);
    }

    public String getAuthGroupsHidden(){
        if (WidgetUtils.isEmpty(authGroupsHidden)){
            setAuthGroupsHidden("");
        }

        return this.authGroupsHidden.getString();
    }

    public void setAuthGroupsHidden(String authGroupsHidden)
    {
        this.authGroupsHidden.setString(authGroupsHidden);
    }    
    
    public String getReferenceClass(){
        if (WidgetUtils.isEmpty(referenceClass)){
            setReferenceClass("");
        }

        return this.referenceClass.getString();
    }

    public void setReferenceClass(String refClass)
    {
        this.referenceClass.setString(refClass);
    }

    public String getReferenceType(){
        if (WidgetUtils.isEmpty(referenceType)){
            // An empty reference type is stored as NO on read.
            setReferenceType("NO");
        }

        return this.referenceType.getString();
    }

    public void setReferenceType(String refType)
    {
        this.referenceType.setString(refType);
    }

    public String getOverridePath(){
        // Unlike the neighbouring getters, no default is applied here, so this returns whatever
        // the feature holds.
        return this.overridePath.getString();
    }

    public void setOverridePath(String overridePath)
    {
        this.overridePath.setString(overridePath);
    }
    

    
    @Override
    public String toXML() throws ModelException {
        // Serialization is done by VCMWidget; this override only adds debug logging of the result.
        String xml = super.toXML();
        if ( log.isDebugEnabled() )
            log.debug("toXML, generated xml="+xml);
        return xml;
    }

    private Map<String,WCMSelectOptionElement> getSelectOptionsList (Node selectNode){
        // Builds one WCMSelectOptionElement per selectOption child of selectNode, keyed
        // selectOption0 upward in document order. build(Node) relies on these keys having no gaps.
        Map<String,WCMSelectOptionElement> result = new HashMap<String,WCMSelectOptionElement>();
       

        log.debug("getSelectOptionsList node="+selectNode.getNodeName());
        NodeList nl =  selectNode.getChildNodes();
        int len = nl.getLength();
        log.debug("getSelectOptionsList children="+len);
        String parentNodeName;
        String nodeName = "";
        Node grandChild;
        int k = 0;
        for (int i=0; i<len; i++){
            Node selectOption = nl.item(i);
            // Whitespace text nodes and empty elements have no first child and are dropped here;
            // an empty <selectOption/> therefore gets no number.
            if (selectOption.getFirstChild() == null){
                log.debug("null child, continue");
                continue;
            }

            parentNodeName = selectOption.getNodeName();
            // The name test ignores case, so SelectOption also matches; other names are skipped
            // and do not advance k.
            if ( ! parentNodeName.equalsIgnoreCase("selectOption")){
                log.debug("not selectOption, name="+parentNodeName+", continue");
            }
            else{
                WCMSelectOptionElement selectOptionElement = new WCMSelectOptionElement();
                log.debug("got a selectOption");
                NodeList grandChildren = selectOption.getChildNodes();
                for (int j=0; j < grandChildren.getLength(); j++){
                    grandChild = grandChildren.item(j);
                    nodeName = grandChild.getNodeName();
                    // A value or label element without text gives an empty string. If either
                    // element is missing, the option keeps whatever a new WCMSelectOptionElement
                    // starts with, and a repeated tag leaves the last one's text.
                    if (nodeName.equalsIgnoreCase("value")){
                        String value = "";
                        Node n1 = grandChild.getFirstChild();
                        if (n1 !=null){
                            value = n1.getNodeValue();
                        }
                        selectOptionElement.setValue(value);
                        log.debug(" value="+value);
                    }
                    if (nodeName.equalsIgnoreCase("label")){
                        String label = "";
                        Node n1 = grandChild.getFirstChild();
                        if (n1 !=null){
                            label = n1.getNodeValue();
                        }
                        selectOptionElement.setLabel(label);
                        log.debug(" label="+label);
                    }
                }
                //once we finished reading this selectOptionElement, add it to the list.
                result.put("selectOption"+k,selectOptionElement);
                // k counts accepted options only. With children whitespace, selectOption,
                // whitespace, selectOption, the keys are selectOption0 and selectOption1 and the
                // map size is 2.
                k++;
            }
        }
        
        return result;
    }

    private Map<String,WCMRadiobuttonElement> getSelectRadioButtonList (Node selectNode){
        // Mirrors getSelectOptionsList for elements named button, keyed button0 upward. The
        // differences are the checked attribute and how empty value and label elements are
        // handled.
        Map<String,WCMRadiobuttonElement> result = new HashMap<String,WCMRadiobuttonElement>();
       

        log.debug("getSelectOptionsList node="+selectNode.getNodeName());
        NodeList nl =  selectNode.getChildNodes();
        int len = nl.getLength();
        log.debug("getSelectOptionsList children="+len);
        String parentNodeName;
        String nodeName = "";
        Node grandChild;
        int k = 0;
        for (int i=0; i<len; i++){
            Node selectOption = nl.item(i);
            if (selectOption.getFirstChild() == null){
                log.debug("null child, continue");
                continue;
            }

            parentNodeName = selectOption.getNodeName();
            if ( ! parentNodeName.equalsIgnoreCase("button")){
                log.debug("not selectOption, name="+parentNodeName+", continue");
            }
            else{
                WCMRadiobuttonElement selectOptionElement = new WCMRadiobuttonElement();
                // The cast is reached only for nodes named button, which are elements. A missing
                // checked attribute reads as an empty string, which Boolean.valueOf turns into
                // false; only "true" in any case checks the button.
                selectOptionElement.setChecked(Boolean.valueOf(((org.w3c.dom.Element) selectOption).getAttribute("checked")));
                log.debug("got a selectOption");
                NodeList grandChildren = selectOption.getChildNodes();
                for (int j=0; j < grandChildren.getLength(); j++){
                    grandChild = grandChildren.item(j);
                    nodeName = grandChild.getNodeName();
                    if (nodeName.equalsIgnoreCase("value")){
                        String value = "";
                        // Unlike the option list, an empty value or label element leaves the
                        // button's field as it was instead of setting an empty string.
                        if(grandChild.getFirstChild()  != null) {
                            value = grandChild.getFirstChild().getNodeValue();
                            selectOptionElement.setValue(value);
                        }
                        log.debug(" value="+value);
                    }
                    if (nodeName.equalsIgnoreCase("label")){
                        String label = "";
                        if(grandChild.getFirstChild() != null ) {
                            label = grandChild.getFirstChild().getNodeValue();
                            selectOptionElement.setLabel(label);
                        }
                        log.debug(" label="+label);
                    }
                }
                //once we finished reading this selectOptionElement, add it to the list.
                result.put("button"+k,selectOptionElement);
                // As with options, only accepted buttons advance k, so the keys have no gaps.
                k++;
            }
        }
        
        return result;
    }

    /**
     * Reflectively set a String property.
     * @param property        property name
     * @param value           value to set
     */
    public void setStringProperty (String property, String value)
    {
        // The setter is looked up by property name with a String parameter on every call. A
        // missing setter is only debug-logged and a failed call is logged as an error, so the
        // caller gets no sign that nothing was set.
        WCMBaseWidgetMethod setter = WCMBaseWidgetMethod.setter(
                                         this,property,CLASS_STRING);
        try
        {
            if (setter != null) 
                setter.invoke (value);
            else 
                if (log.isDebugEnabled())
                    log.debug("No String setter method found for property "+property);
        }
        catch (InvocationTargetException e)
        {
            if (log.isErrorEnabled()) log.error(this,e);
        }
        catch (IllegalAccessException e)
        {                                                   
            if (log.isErrorEnabled()) log.error(this,e); 
        }
    }

    /**
     * Reflectively get a String property.
     * 
     * @param property property name
     * @return the property value or null if invocation failed
     */
    public String getStringProperty (String property)
    {
        // Returns null when there is no getter or the call fails. The result is cast to String, so
        // a getter that returns another type raises ClassCastException, which is not caught.
        String ret = null;
        WCMBaseWidgetMethod getter = WCMBaseWidgetMethod.getter(
                                         this,property);
        try
        {
            if (getter != null) 
                ret = (String)getter.invoke();
            else 
                if (log.isDebugEnabled())
                    log.debug("No String getter method found for property "+property);
        }
        catch (InvocationTargetException e)
        {
            if (log.isErrorEnabled()) log.error(this,e);
        }
        catch (IllegalAccessException e)
        {                                                   
            if (log.isErrorEnabled()) log.error(this,e); 
        }
        return ret;
    }

    /**
     * Reflectively set an Integer property.
     * @param property        property name
     * @param value           value to set
     */
    public void setIntegerProperty (String property, Integer value)
    {
        // Same contract as setStringProperty, but looks for a setter with an Integer parameter.
        WCMBaseWidgetMethod setter = WCMBaseWidgetMethod.setter(
                                         this,property,CLASS_INTEGER);
        try
        {
            if (setter != null) 
                setter.invoke (value);
            else 
                if (log.isDebugEnabled())
                    log.debug("No Integer setter method found for property "+property);
        }
        catch (InvocationTargetException e)
        {
            if (log.isErrorEnabled()) log.error(this,e);                          
        }
        catch (IllegalAccessException e)
        {                                                     
            if (log.isErrorEnabled()) log.error(this,e);  
        }
    }

    /**
     * Reflectively get an Integer property.
     * 
     * @param property property name
     * @return the property value or null if invocation failed
     */
    public Integer getIntegerProperty (String property)
    {
        // Same contract as getStringProperty, with the result cast to Integer.
        Integer ret = null;
        WCMBaseWidgetMethod getter = WCMBaseWidgetMethod.getter(
                                         this,property);
        try
        {
            if (getter != null) 
                ret = (Integer)getter.invoke();
            else 
                if (log.isDebugEnabled())
                    log.debug("No Integer getter method found for property "+property);
        }
        catch (InvocationTargetException e)
        {
            if (log.isErrorEnabled()) log.error(this,e);
        }
        catch (IllegalAccessException e)
        {                                                   
            if (log.isErrorEnabled()) log.error(this,e); 
        }
        return ret;
    }    

    /**
     * Reflectively set a Boolean property.
     * @param property        property name
     * @param value           value to set
     */
    public void setBooleanProperty (String property, Boolean value)
    {
        // Same contract as setStringProperty, but looks for a setter with a Boolean parameter.
        WCMBaseWidgetMethod setter = WCMBaseWidgetMethod.setter(
                                         this,property,CLASS_BOOLEAN);
        try
        {
            if (setter != null) 
                setter.invoke (value);
            else 
                if (log.isDebugEnabled())
                    log.debug("No Boolean setter method found for property "+property);
        }
        catch (InvocationTargetException e)
        {
            if (log.isErrorEnabled()) log.error(this,e);                          
        }
        catch (IllegalAccessException e)
        {                                                     
            if (log.isErrorEnabled()) log.error(this,e);  
        }
    }

    /**
     * Reflectively get an Boolean property.
     * 
     * @param property property name
     * @return the property value or null if invocation failed
     */
    public Boolean getBooleanProperty (String property)
    {              
        // Same contract as getStringProperty, with the result cast to Boolean.
        Boolean ret = null;
        WCMBaseWidgetMethod getter = WCMBaseWidgetMethod.getter(
                                         this,property);
        try
        {
            if (getter != null) 
                ret = (Boolean)getter.invoke();
            else 
                if (log.isDebugEnabled())
                    log.debug("No Boolean getter method found for property "+property);
        }
        catch (InvocationTargetException e)
        {
            if (log.isErrorEnabled()) log.error(this,e);
        }
        catch (IllegalAccessException e)
        {                                                   
            if (log.isErrorEnabled()) log.error(this,e); 
        }
        return ret;
    }    
    
    protected VCMWidgetSerializer getSerializerInst()
    {
        // The result of getSerializer is cast to VCMWidgetSerializer; if it has another type, a
        // ClassCastException follows.
        return (VCMWidgetSerializer)getSerializer();
    }

}
