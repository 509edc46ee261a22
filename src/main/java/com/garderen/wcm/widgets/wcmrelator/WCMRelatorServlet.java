/*
 * Dispatches relator requests to named action objects: init puts a name-to-action map into the
 * servlet context, and each GET or POST looks up the action named by the request parameter and
 * writes the string it returns as the response body. init must have run before any request, since
 * doGet reads the map back from the context rather than from a field.
 */
package com.garderen.wcm.widgets.wcmrelator;

import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;

import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/* *************************************************************************
 * WCMRelatorServlet servlet implementation class 
 * ************************************************************************/
public class WCMRelatorServlet extends HttpServlet {
	
	private static ContextLogger log = LoggingManager.getContextLogger(
			WCMRelatorServlet.class.getName());
	
    
    /**
     * Servlet-context attribute key for the action map, shared between init, which stores it, and
     * doGet, which reads it.
     */
    public static final String ACTION_MAP = "wcmactionMap";
    
    /**
     * Initializes the servlet.
     */
    public void init(ServletConfig config) throws ServletException
    {
        super.init(config);
        // Each action is a single instance shared by every request, keyed by the value clients
        // send in relatorActionName.
        Map actionMap = new HashMap();
        actionMap.put("relatorRemove", new WCMRelatorRemoveAction());
        actionMap.put("relatorAdd", new WCMRelatorAddAction());
		config.getServletContext().setAttribute(ACTION_MAP, actionMap);
    }
    
   
    public void doGet(HttpServletRequest req, HttpServletResponse resp)
    {
        try
        {
            String actionName = req.getParameter("relatorActionName");            
            Writer rw = resp.getWriter();
            // With a missing or empty action name nothing is written and the response keeps its
            // default status.
            if (actionName != null && actionName.length() > 0)
            {
                ServletContext sc = getServletConfig().getServletContext();
                if (sc != null)
                {
                	Map hmAction = (Map) sc.getAttribute(ACTION_MAP);
                    // The cast expects every map value to implement IWCMRelatorAction, and the
                    // action's returned string becomes the whole response body.
                    IWCMRelatorAction relatorAction = (IWCMRelatorAction) hmAction.get(actionName);
                    String actionResult = relatorAction.doAction(req, resp);
                    rw.write(actionResult);
                }
            }
        }
        catch (Throwable e)
        {
			// Any throwable from the lookup, the action or the writer is swallowed here; the
			// status can only change while the response is uncommitted, and the error is logged
			// only at debug level.
			if (!resp.isCommitted())
			{
				resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
			if (log.isDebugEnabled())
			{
            log.debug(e);
        }
    }
    }
//  THIS METHOD SIMPLY CALLS GET.
    public void doPost(HttpServletRequest req, HttpServletResponse resp)
    {
        doGet(req, resp);
    }
}
