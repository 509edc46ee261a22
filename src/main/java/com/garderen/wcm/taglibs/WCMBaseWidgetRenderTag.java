package com.garderen.wcm.taglibs;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.taglib.TaglibMsg;
import com.garderen.as.ui.common.taglib.VgnWidgetRenderTag;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

/**
 * Builds a map from attribute name to widget out of the input bean and publishes it in request
 * scope. It also records which widgets have been rendered, so a later remaining-widgets tag can
 * leave them out.
 */
public class WCMBaseWidgetRenderTag extends VgnWidgetRenderTag implements IWCMWidgets {
	
	private static final long serialVersionUID = -6810029514370066266L;
	
	private static final ContextLogger logger = 
		LoggingManager.getContextLogger(WCMBaseWidgetRenderTag.class);
	
	/**
	 * Request attribute that holds the List of widget names already rendered on this request.
	 */
	private static final String widgetTracker = "WidgetTracker";
	
	private String inputBeanName = null;
	protected Map widgetMap = null;
	private Map pageMap = null;
	/**
	 * When true, doStartLogic writes the attribute-name-to-GUID script and skips the body.
	 */
	private Boolean attributeMap = new Boolean (false);
    
	/** default constructor */
	public WCMBaseWidgetRenderTag ()
	{
		super();
		// These are defaults. The page can replace each one through its setter before doStartLogic
		// runs.
		setErrorsName( "com.garderen.as.ui.common.widgets.Errors" );
		setInputBeanName("ui.common.widget.Widgets");
		setIncludeSpan(true);
	}
	
	/**
	 * @return inputBeanName
	 * 
	 * get the input bean name
	 */
	public String getInputBeanName()
	{
		return inputBeanName;
	}
	
	/**
	 * @param widgets  the input bean name
	 */
	public void setInputBeanName(String widgets)
	{
		inputBeanName = widgets;
	}
	
	/**
	 * @return widgetMap
	 * 
	 * try to get the transformed widget map in request scope
	 */
	protected Map getWidgetMap() {
	    { // read on each call: a pooled tag handler must not keep an earlier request's widgets
	        HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
	        Object obj = request.getAttribute(TRANSFORMED_WIDGET_MAP);

	        try
	        {
	            // The field is always overwritten with the request value. If the attribute is
	            // absent, the field becomes null and callers treat that as having no map.
	            widgetMap =(Map)obj;
	        }
	        catch(ClassCastException e)
	        {
	           logger.error("getWidgetMap(): " + e.toString());
	           return null;
	        }  
	    }
	    return widgetMap;
	}

	/**
	 * @param widgetMap 
	 * 
	 * set the Map of widgets
	 */
	protected void setWidgetMap(Map widgetMap) {
		this.widgetMap = widgetMap;
	}

	/**
	 * @throws ApplicationException 
	 * 
	 * read the input bean from the page context
	 */
    private void readInputBean() throws ApplicationException {
		Object obj = null;
		try {
			// findAttribute searches page, request, session and application scope in that order. A
			// null result means no scope holds inputBeanName.
			obj = pageContext.findAttribute(inputBeanName);
			if (obj == null ) {
		        logger.error("Missing Input Bean");
		        MsgObject msg = TaglibMsg.getMsgObject("8", getScope());
		        throw ApplicationException.getOne(this, msg, null);
		    }
		        // The bean must be a SortedMap whose keys are Integers (see initWidgetMap). Any
		        // other type ends in message "9".
		        pageMap = (SortedMap)obj;
		    }
		catch(ClassCastException e){
		    logger.error("CCE during readInputBean() " + e.toString() + " object is " + obj);
		    MsgObject msg = TaglibMsg.getMsgObject("9");
		    throw ApplicationException.getOne(this, msg, null);
		}	    	    
	}

    /**
     * @throws ApplicationException
     * 
     * initialize a Map object whose key will be the value of name (the name of the attribute
     * that the widget maps to) and within the Map will be a mapping to the
     * TransformingWidget associated with the attribute.
     * 
     * For example, if the page has two attributes: Title and Subtitle, and the
     * developer tags the title attribute like this: <code>WCMTitleWidgetRT</code>
     * and the subtitle attribute like this: <code>WCMSubtitleWidgetRT</code>,
     * then two widgets will be generated. To obtain the widgets, at request time,
     * before calling the Struts tag to rendered the widget, obtain the Map of
     * all widgets using this method and then, based on the the value of 
     * name (which is the name of the attribute mapped to be the widget)
     * get the widget ( <code>map.get(name)</code> )
     * 
     * The Map is stored in request scope under the value of the
     * TRANSFORMED_WIDGET_MAP constant.
     * 
     * name is String
     * widgets is TransformingWidget
     */
	private void initWidgetMap() throws ApplicationException {
		readInputBean();
		if (pageMap == null) {
		    logger.error("initWidgetMap(): Init of map failed ");
		    return;
		}
		
		try {
		    Set keys = pageMap.keySet();
		    if (keys != null) {
		        // LinkedHashMap keeps the input bean's Integer key order. Widgets, the
		        // remaining-widgets map and the GUID script all follow this order.
		        widgetMap = new LinkedHashMap();
		        for (Iterator i = keys.iterator(); i.hasNext();) {
		            Integer keyName = (Integer) i.next();
		            TransformingWidget transformingWidget = (TransformingWidget) pageMap
		                    .get(keyName);
		            AttributeDefinitionData attrdd = ((transformingWidget)).getAttributeDefinitionData();
		            // Keyed by attribute name. If two widgets share an attribute name, only the
		            // later one is kept.
		            widgetMap.put(attrdd.getName(), transformingWidget);
		            if (logger.isDebugEnabled()) {
		                logger.debug("initWidgetMap(): putting display name into map "
		                        + attrdd.getName());
		            }
		        }
		        
		    }
		    
		    // Publishing the map here is what lets getWidgetMap, which reads only the request, see
		    // it on later calls.
		    HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
		    request.setAttribute(TRANSFORMED_WIDGET_MAP, widgetMap);		    
		} catch (ClassCastException e) {
		    logger.error("CCE during init " + e.toString());
		    MsgObject msg = TaglibMsg.getMsgObject("9");
		    throw ApplicationException.getOne(this, msg, null);
		}
		
		// make the page context available to the widgets through the request
		ServletRequest servletRequest = pageContext.getRequest();
		if (servletRequest!=null){
			servletRequest.setAttribute(WCMBaseTransformingWidget.WIDGET_PAGE_CONTEXT, pageContext);
		}else{
			logger.error("initWidgetMap, request object was null cant set pageContext.");
		}	
	}

	
	/**
	 * 
	 * A quick utility call to include a jsp based on its URI.
	 * @param URI  The URI of the page to be included.
	 * @throws IOException
	 * @throws FileNotFoundException
	 * @throws ServletException
	 */
	protected void includeJSP (String URI) 
		throws IOException, FileNotFoundException, ServletException
	{
	    pageContext.include(URI);
	}
	
	/**
	 * @throws ValidationException
	 * @throws AuthorizationException
	 * @throws ApplicationException
	 * 
	 * This method accesses a Vector that it stores in request scope. This
	 * Vector holds the list of all widgets that have been invoked on the request.
	 * When a render tag is run it notifies the tracker that it has been 
	 * invoked so that the "render remaining widget tag" only renders widgets
	 * that have not already been displayed. This is a tag-conscious process.
	 * That is, the tracker will only know about tags that have been invoked
	 * prior to the "render remaining widgets" tag. If developers wish all
	 * widgets to be dumped, they should ensure that they position the
	 * reaming widget tag LAST.
	 * 
	 * 
	 */
	
	protected synchronized void notifyWidgetTracker()
		throws ValidationException, AuthorizationException, ApplicationException {
	    // The tracker List is created on the first notification. After that it grows by at most
	    // one entry per distinct name.
	    HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
	    List trackerMap = (List)request.getAttribute(widgetTracker);
	    boolean isPresent = false;
	    
	    if (trackerMap == null){
	        trackerMap = new Vector();
	    }else{
	        // contains uses equals, and getRemainingWidgets compares these names against the map's
	        // attribute-name keys.
	        isPresent = trackerMap.contains(name);
	    }
	    
	    // only add unique values
	          
	    if (!isPresent) {
	        trackerMap.add(name);
    	    request.setAttribute(widgetTracker, trackerMap);
	    }
	}
	
	/**
	 * 
	 * @return getWidgetMap() if nothing has been tracked, otherwise return just
	 * the widgets that have not already been run.
	 * 
	 * this method uses the data struct stored under widgetTracker
	 * in the request scope to return a Map of the remaining widgets
	 * to be rendered. If nothing has been run at all, the Map returned
	 * will be the current widgetMap.
	 */
	protected synchronized Map getRemainingWidgets(){
        HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();    
        List invokedWidgets = (List)request.getAttribute(widgetTracker);
        
        // With no tracker, nothing has been rendered yet. The request's own widget map is
        // returned, not a copy, so changes made by the caller reach TRANSFORMED_WIDGET_MAP.
        if (invokedWidgets == null)	return getWidgetMap();
        
        Map availableWidgets = getWidgetMap();
        if (availableWidgets==null)	return null;
        
        // This is a new map in widget-map order that leaves out the tracked names. Example:
        // widgets Title, Subtitle and Body with tracker [Title] give {Subtitle, Body}.
        Map remainingWidgets = new LinkedHashMap();
        Set keys = availableWidgets.keySet();
        
        if (keys != null) {
            for (Iterator i = keys.iterator(); i.hasNext();) {
                String keyName = (String) i.next();
                if (!invokedWidgets.contains(keyName))
                	remainingWidgets.put(keyName, availableWidgets.get(keyName));
            }
        }
        
        return remainingWidgets;
	}
	
	/**
	 * 
	 * 
	 * @return a widget referenced by its internal key (which is really
	 * the name of the internal attribute that the widget is mapped to)
	 * 
	 * @throws ValidationException
	 * @throws AuthorizationException
	 * @throws ApplicationException
	 */
	protected TransformingWidget getWidget()
		throws ValidationException, AuthorizationException, ApplicationException{
        // A missing map is an error (message "8"). A missing widget for this tag's name returns
        // null so the caller can render nothing.
        TransformingWidget widget = null;
        try{
        	Map map = getWidgetMap();
            if (map == null){
                if (logger.isDebugEnabled())
                    logger.debug("WCMBaseWidgetRenderTaglib.getWidget(): ERROR: no widgetMap");
                
                MsgObject msg = TaglibMsg.getMsgObject("8", getScope());
                throw ApplicationException.getOne(this, msg, null);
            }
    		widget =(TransformingWidget)map.get(name);
    		if (widget == null)
    		{
    			if (logger.isDebugEnabled())
    				logger.debug("getWidget(): No widget by that name found. " +
    						"Returning silently: " + name);
    			return null;
    		}
        }
		catch(ClassCastException e){
            MsgObject msg = TaglibMsg.getMsgObject("9");
            throw ApplicationException.getOne(this, msg, null);			
		}
		
    	// Binds the widget to the current request before it is handed to the renderer.
    	widget.setRequest((HttpServletRequest)pageContext.getRequest());
		return widget;
	}

	/**
	 * Indicate how this tag behaves at the start of a tag
	 * begin processing the logic that will run all of the widgets.
	 * 
	 * Builds the widget map and, if requested, writes the attribute GUID map.
	 */
	public int doStartLogic(ActionErrors errors) throws ApplicationException,
	AuthorizationException, ValidationException
	{
	    // initWidgetMap must run first. It sets the widgetMap field used just below and stores the
	    // map that getWidgetMap reads.
	    initWidgetMap();
	    HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();  
	    
	    // The Boolean is auto-unboxed here, so setting attributeMap to null makes this line throw
	    // NullPointerException.
	    if(getAttributeMap())
	    {
	    	//Build Attribute Guid Map
	    	//get Widget Map prepared
	    	writeAttribMap(widgetMap);
	    	return SKIP_BODY;
	    }
	    
	    return EVAL_PAGE;
	}
    
    
	/**
	 * @return Boolean
	 */
	public Boolean getAttributeMap()
	{
		return attributeMap;
	}
	
	/**
	 * @param attributeMap
	 */	 	
	public void setAttributeMap(Boolean attributeMap)
	{
		this.attributeMap = attributeMap;
	}
	
	/**
	 * Write the provided Map as a JavaScript to produce a javascript
	 * X-ref map of the attribute name to the attribute GUID's
	 * (This is for Style-Ex generation of the standard rendering tags)
	 * @param widgetMap The WidgetMap for this Content Type
	 * @throws ValidationException 
	 * @throws ApplicationException
	 * @throws AuthorizationException
	 */
	protected void writeAttribMap(Map widgetMap) 
	throws ValidationException, ApplicationException, AuthorizationException
	{
	    // A null map writes nothing. Otherwise getWidgetGuid maps each attribute name to its
	    // definition GUID, and getWidgetField evaluates the first form's field named "coe_" plus
	    // that GUID.
	    if( widgetMap != null )
	    {
	        StringBuffer attribGuidMapJS = new StringBuffer(); 
	    	//Build Attribute Guid Map Js
	    	attribGuidMapJS.append("<!------- Start auto generated by tag ------->\n");
	    	attribGuidMapJS.append("<script language='JavaScript'>\n");
	    	attribGuidMapJS.append("// get the form field for an attrib name\n");
	    	attribGuidMapJS.append("function getWidgetField(attribName) {\n");
	    	attribGuidMapJS.append("  fieldName = \"document.forms[0].coe_\" + getWidgetGuid(attribName);\n");
	    	attribGuidMapJS.append("  return eval(fieldName);\n");
	    	attribGuidMapJS.append("  }\n");
	    	attribGuidMapJS.append("// get the GUID for an attrib name\n");
	    	attribGuidMapJS.append("function getWidgetGuid(attribName) {\n");
	    	attribGuidMapJS.append("  switch(attribName) {\n");
	    	
	    	Set attribNames = widgetMap.keySet();
	    	Iterator i = attribNames.iterator();
	    	while (i.hasNext())
	    	{
	    	    String attribName = (String)i.next();
	    	    TransformingWidget transformingWidget = (TransformingWidget)widgetMap.get(attribName);
	    	    AttributeDefinitionData  add = transformingWidget.getAttributeDefinitionData();
	    	    String guid = add.getId().getId();
	    	    // Emits one case per widget in map order. For example, Title with id abc gives:
	    	    // case "Title": return "abc";
	    	    attribGuidMapJS.append("    case \"" + attribName + "\": return \"" + guid + "\"; break;\n");
	    	}
	    	attribGuidMapJS.append("    default: return\n");
	    	attribGuidMapJS.append("  }\n");
	    	attribGuidMapJS.append("}\n");
	    	
	    	attribGuidMapJS.append("</script>\n");
	    	attribGuidMapJS.append("<!------- End auto generated by tag ------->\n");
	    	
	    	doWrite(attribGuidMapJS.toString());
	    }    
	}


	/**
	 * Returns a Map of all the additional style information set
	 * in the WCMBaseWidgetRenderTag tags.
	 * 
	 * @return a Map of all the additional style information set
	 * in the WCMBaseWidgetRenderTag tags. The key values are said style information.
	 * The values are the corresponding attribute values.
	 */
	protected Map getMapOfAttributes() {
		// Every call returns a new HashMap, so callers may add keys to it; WCMRenderAllTag adds
		// "required". Null span classes and a null errors name become "", so each key always holds
		// a value.
		HashMap jspMap = new HashMap();
		jspMap.put("includeSpan", new Boolean(isIncludeSpan()));
		String s = (getRequiredSpanClass() == null) ? "" : getRequiredSpanClass();
		jspMap.put("requiredSpanClass", s);
		s = (getNormalSpanClass() == null) ? "" : getNormalSpanClass();
		jspMap.put("normalSpanClass", s);
		s = (getErrorsName() == null) ? "" : getErrorsName();
		jspMap.put("errorsName", s);
		return jspMap;
	}	

}
