/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.common.property):
 * the state of an editor page (content editor, content-type editor), kept in the HTTP
 * session under its page key; requests of the page name it by the parameter "pageKey".
 * Attributes hold the objects edited, e.g. "vignette.coe.ContentInstance" (the item),
 * "vignette.coe.Widgets" (the WidgetManager), "vgnASContentType", "SelectedWidget".
 */
package com.garderen.as.ui.common.property;

import com.garderen.as.client.javabean.ManagedObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;

public class PropertyPage extends ActionForm
{
	private final String sessionKey;
	private final Map<String, Object> attributes = new HashMap<String, Object>();
	private final Map<String, String> parameters = new HashMap<String, String>();
	private final List<PropertySheet> sheets = new ArrayList<PropertySheet>();
	private boolean refreshCallingWindow = true;

	/** Opens a page for the request: keeps its parameters and puts the page in the session. */
	public PropertyPage(HttpServletRequest request, String sessionKey)
	{
		this.sessionKey = sessionKey;
		for (Object name : request.getParameterMap().keySet()) {
			parameters.put((String) name, request.getParameter((String) name));
		}
		request.getSession().setAttribute(sessionKey, this);
	}

	public String getSessionKey()
	{
		return sessionKey;
	}

	public Object getAttribute(String name)
	{
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value)
	{
		attributes.put(name, value);
	}

	/** A parameter of the request that opened the page. */
	public String getParameter(String name)
	{
		return parameters.get(name);
	}

	/** The managed object the page edits, if it has been saved. */
	private ManagedObject getObject()
	{
		Object o = getAttribute("vignette.coe.ContentInstance");
		return o instanceof ManagedObject && ((ManagedObject) o).getContentManagementId() != null ? (ManagedObject) o : null;
	}

	public String getObjectId()
	{
		return getObject() == null ? null : getObject().getContentManagementId().getId();
	}

	public String getObjectName()
	{
		return getObject() == null ? null : getObject().name();
	}

	public boolean isNewObject()
	{
		return getObject() == null;
	}

	public void setRefreshCallingWindow(boolean refresh)
	{
		refreshCallingWindow = refresh;
	}

	/** Adds a sheet (a tab) to the page; the first one added is the selected one. */
	public void addSheet(PropertySheet sheet)
	{
		sheets.add(sheet);
	}

	public PropertySheet getSelectedSheet()
	{
		return sheets.isEmpty() ? null : sheets.get(0);
	}

	public PropertySheet getSheet(Class type)
	{
		for (PropertySheet sheet : sheets) {
			if (type.isInstance(sheet)) {
				return sheet;
			}
		}
		return null;
	}
}
