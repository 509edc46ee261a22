package com.garderen.wcm.widgets.util;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Used to dump out parameter information for different interface settings.
 * 
 * 
 */
public class DebugInfo {

    /**
     * Takes in a HttpServletRequest and opens up List of parameters, the request attribs with
     * values for each, and the session attributes and prints out the list of attrib types.
     * 
     * 
     * @param request The request object of type HttpServletRequest
     */
    public static String dumpAll(HttpServletRequest request) {
        // Output order is request parameters, then request attributes, then session attributes.
        StringBuffer dump = new StringBuffer();

        dump.append(dumpRequestParams(request));
        dump.append(dumpRequestAttribs(request));

        // getSession() with no argument creates a session when the request has none, so producing
        // this dump can start a new session.
        HttpSession session = request.getSession();
        dump.append(dumpSessionAttribs(session));

        return dump.toString();
    }

    /**
     * Takes in a HttpServletRequest and prints out the list of request attrib types and values.
     * 
     * @param request The request object of type HttpServletRequest
     */
    public static String dumpRequestAttribs(HttpServletRequest request) {
        StringBuffer dump = new StringBuffer();
        dump.append("Request attribs:\n");

        Enumeration en = request.getAttributeNames();
        while (en.hasMoreElements()) {
            // Attribute names are cast to String, as the servlet API returns them.
            String name = (String) en.nextElement();
            Object valueObject = request.getAttribute(name);
            if (valueObject != null) {
                // A null value has no class to print, so it gets the shorter "value=null" form.
                dump.append(" name=" + name + ", class=" + valueObject.getClass().getName()
                        + ", value=" + valueObject.toString() + "\n");
            } else {
                dump.append(" name=" + name + ", value=null\n");
            }
        }

        return dump.toString();
    }

    /**
     * Takes in a HttpSession and prints out the list of attrib types and values.
     * 
     * @param session The session object of type HttpSession
     */
    public static String dumpSessionAttribs(HttpSession session) {
        StringBuffer dump = new StringBuffer();
        dump.append("Session attribs:\n");
        Enumeration en = session.getAttributeNames();
        while (en.hasMoreElements()) {
            String name = (String) en.nextElement();
            Object valueObject = session.getAttribute(name);
            if (valueObject != null) {
                dump.append(" name=" + name + ", class=" + valueObject.getClass().getName()
                        + ", value=" + valueObject.toString() + "\n");
            } else {
                dump.append(" name=" + name + ", value=null\n");
            }
        }

        return dump.toString();
    }

    /**
     * Takes in a HttpServletRequest and prints out the list of request parameters.
     * 
     * @param request The request object of type HttpServletRequest
     */
    public static String dumpRequestParams(HttpServletRequest request) {
        StringBuffer dump = new StringBuffer();
        dump.append("Request params:\n");
        Enumeration en = request.getParameterNames();
        while (en.hasMoreElements()) {
            String name = (String) en.nextElement();
            // getParameter returns only the first value of a multi-valued parameter, so further
            // values are not shown.
            String value = request.getParameter(name);
            dump.append(" name=" + name + ", value=" + value + "\n");
        }

        return dump.toString();
    }

    /**
     * Takes in a context map and prints out the list of context object types.
     * 
     * @param context The java.util.Map (HashMap) object returned by the getParameter method call to
     *        the current widget (for body only interface) or edit widget.
     */
    public static String dumpContextMap(Map context) {
        StringBuffer dump = new StringBuffer();
        dump.append("Context params:\n");
        // A null context yields only the header line.
        if (context != null) {
            Iterator it = context.keySet().iterator();
            while (it.hasNext()) {
                // Keys are cast to String, so a map with a non-String key throws
                // ClassCastException here.
                String key = (String) it.next();
                Object valueObject = context.get(key);
                if (valueObject != null) {
                    String valueString = valueObject.toString();
                    dump.append("context entry, key=" + key + ", object class="
                            + valueObject.getClass().getName() + ", string value=" + valueString
                            + "\n");
                } else {
                    dump.append("context entry, key=" + key + ", object=null\n");
                }
            }

            // The request stored under "CONTEXT_REQUEST" is printed once by toString in the loop
            // above and then dumped in full. A missing or null entry adds a note instead.
            HttpServletRequest request = (HttpServletRequest) context.get("CONTEXT_REQUEST");
            if (request != null) {
                dump.append(dumpAll(request));
            } else {
                dump.append("request object in context was null.\n");
            }
        }

        return dump.toString();
    }

}
