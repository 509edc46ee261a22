/*
 * Copies submitted configuration form values onto a WCMContentRelatorWidget. editBasedOnRequest
 * flattens the servlet request parameters into a map and passes it to edit. edit checks the widget
 * type, applies the base-class edit, then sets each feature under its own default or validation
 * rule. Missing required values do not stop the edit: they add localized validation messages to
 * the shared ActionErrors and leave the widget's previous value in place, so callers must check
 * errors after the call.
 */
package com.garderen.wcm.widgets.wcmcontentrelator;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.CtmBeansMsg;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.common.msg.WidgetErrorMsg;
import com.garderen.wcm.util.StringUtility;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.wcm.widgets.base.WCMBaseWidgetPageService;

import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

public class WCMContentRelatorWidgetPageService extends WCMBaseWidgetPageService
{
	private static ContextLogger	logger	= LoggingManager.getContextLogger(WCMContentRelatorWidgetPageService.class
													.getName());

	/**
	 * edits the widget with values from a map
	 * 
	 * @param widget
	 * @param data
	 * @param errors
	 * @throws IREditException
	 */
	public void edit(IVCMWidget widget, HashMap data, ActionErrors errors) throws IREditException
	{
		if (logger.isDebugEnabled())
			logger.debug("WCMContentSelectWisdgetPageService::edit()");
		// Any other widget type is rejected before anything is changed, and the offending class
		// name is put into the message.
		if (!(widget instanceof WCMContentRelatorWidget))
		{
			MsgObject msg = CtmBeansMsg.getMsgObject("16", widget.getClass().getName());
			throw new IREditException(this, msg);
		}
		WCMContentRelatorWidget contentRelator = (WCMContentRelatorWidget) widget;
		// Inherited settings are applied before the relator-specific ones below.
		super.edit(contentRelator, data, errors);

		String overrideType = (String) data.get("_OverrideType");
		String contextpath = (String) data.get("_WidgetContextPath");
		// if no override specified then set to JSP
		if (StringUtility.isEmpty(overrideType) || "NONE".equalsIgnoreCase(overrideType))
		{
			// If the override type is empty, missing or "NONE", the widget renders through the
			// bundled JSP, and its path is prefixed with the submitted context path.
			contentRelator.setOverrideType("JSP");
			contentRelator.setOverridePath(contextpath + "/secure/widgets/wcmcontentrelator/wcmcontentrelatorrender.jsp");
		}

		// The value is a String[] when it comes through editBasedOnRequest and a String when a
		// caller supplies a single value; if the key is missing, both locals stay at null and "",
		// so the object type is cleared.
		Object objObjectType = data.get("objectType");
		String[] objectTypeArray = null;
		String objectType = "";
		if (objObjectType instanceof String)
		{
			objectType = (String) objObjectType;
		}
		else
			objectTypeArray = (String[]) objObjectType;

		String allowCreate = (String) data.get("allowCreation");
		String defProject = (String) data.get("defaultProject");
		String defProjectSelectionType = (String) data.get("defaultProjectSelectionType");
		String defProjectSelectionClass = (String) data.get("defaultProjectSelectionClass");
		String isManagedRef = (String) data.get("managedRef");
		String idType = (String) data.get("idType");
		String defSelectProject = (String) data.get("defaultSelectProject");
		String defSelectChannel = (String) data.get("defaultSelectChannel");

		String subTableColumn = (String) data.get("subTableColumn");
		String reqReference = (String) data.get("_Reference");
		String orderingColumn = (String) data.get("orderingColumn");
		String sortType = (String) data.get("sortType");
		String inlineEdit = (String) data.get("inlineEdit");
		String maxEntries = (String) data.get("maxentries");
		String minEntries = (String) data.get("minentries");
		String includeMedia = (String)data.get("includeMedia");
		String includeFile = (String)data.get("includeFile");
		
		if (logger.isDebugEnabled())
		{
			logger.debug(" contentMultiSelectWidget config variable values ");
			logger.debug(" objectType " + objObjectType);
			logger.debug(" allowCreate " + allowCreate);
			logger.debug(" defProject " + defProject);
			logger.debug(" isManagedRef " + isManagedRef);
			logger.debug(" idType " + idType);
			logger.debug(" subTableColumn " + subTableColumn);
		}

		// Multiple selected types are joined with commas, so {"article","news"} becomes
		// "article,news"; a one-element array yields just that element and an empty array yields
		// "".
		if (objectTypeArray != null)
		{
			StringBuffer objectTypes = new StringBuffer();
			for (int i = 0; i < objectTypeArray.length; ++i)
			{
				if (i > 0)
				{
					objectTypes.append(",");
				}
				objectTypes.append(objectTypeArray[i]);
			}
			contentRelator.setObjectType(objectTypes.toString());
		}
		else
		{
			contentRelator.setObjectType(objectType);
		}

		// Only the exact checkbox value "on" enables creation; "true", any other value or a
		// missing key all store "false", which replaces the "true" default from initWidget.
		if (!StringUtility.isEmpty(allowCreate))
		{
			if (allowCreate.equals("on"))
			{
				contentRelator.setAllowCreation("true");
			}
			else
			{
				contentRelator.setAllowCreation("false");
			}
		}
		else
		{
			contentRelator.setAllowCreation("false");
		}
		// The default project is kept only when the selection type is exactly "4"; with any other
		// type, or none, it is cleared even if a project was submitted.
		if (!StringUtility.isEmpty(defProject) && "4".equals(defProjectSelectionType))
		{
			contentRelator.setDefaultProject(defProject);
		}
		else
		{
			contentRelator.setDefaultProject("");
		}
		// Selection type and class change only when a non-empty value is submitted; otherwise the
		// widget keeps its current value.
		if (!StringUtility.isEmpty(defProjectSelectionType))
		{
			contentRelator.setDefaultProjectSelectionType(defProjectSelectionType);
		}
		if (!StringUtility.isEmpty(defProjectSelectionClass))
		{
			contentRelator.setDefaultProjectSelectionClass(defProjectSelectionClass);
		}

		// A missing idType records a validation error and leaves the stored value (initially
		// "guid") unchanged; processing continues so that all errors are collected in one pass.
		if (!StringUtility.isEmpty(idType))
		{
			contentRelator.setIdType(idType);
		}
		else
		{
			WidgetUtils.addValidationError(errors, WidgetErrorMsg.getMsgObject("18").localize());
		}

		if (!StringUtility.isEmpty(defSelectProject))
		{
			contentRelator.setDefaultSelectProject(defSelectProject);
		}
		else
		{
			contentRelator.setDefaultSelectProject("");
		}
		if (!StringUtility.isEmpty(defSelectChannel))
		{
			contentRelator.setDefaultSelectChannel(defSelectChannel);
		}
		else
		{
			contentRelator.setDefaultSelectChannel("");
		}
		// subTableColumn is required under the same rule as idType.
		if (!StringUtility.isEmpty(subTableColumn))
		{
			contentRelator.setSubTableColumn(subTableColumn);
		}
		else
		{
			WidgetUtils.addValidationError(errors, WidgetErrorMsg.getMsgObject("19").localize());
		}

		// Only null is skipped here, so an empty reference string is still stored.
		if (reqReference != null)
		{
			contentRelator.setReference(reqReference);
		}

		// An ordering column is required unless sortType is exactly "none", in which case it is
		// cleared; for example, an empty column with sortType "asc" adds an error.
		if (!StringUtility.isEmpty(orderingColumn))
		{
			contentRelator.setOrderingColumn(orderingColumn);
		}
		else if ("none".equals(sortType))
		{
			contentRelator.setOrderingColumn("");
		}
		else
		{
			WidgetUtils.addValidationError(errors, WidgetErrorMsg.getMsgObject("20").localize());
		}

		// The ordering check above reads the submitted sortType, not the stored one, so setting it
		// afterwards does not change that check.
		if (sortType != null)
		{
			contentRelator.setSortType(sortType);
		}

		// A missing inlineEdit stores "false", but an empty string is stored as it is.
		if (inlineEdit != null)
		{
			contentRelator.setInlineEdit(inlineEdit);
		}
		else
		{
			contentRelator.setInlineEdit(Boolean.FALSE.toString());
		}
		// Missing entry limits default to "0"; the values are passed on as unparsed strings.
		if (minEntries != null)
		{
			contentRelator.setMinEntries(minEntries);
		}
		else
		{
			contentRelator.setMinEntries("0");
		}
		if (maxEntries != null)
		{
			contentRelator.setMaxEntries(maxEntries);
		}
		else
		{
			contentRelator.setMaxEntries("0");
		}			
		// Both include flags are always written, and the widget's setters reduce each value to
		// "on" or "".
		contentRelator.setIncludeMedia(includeMedia);
		contentRelator.setIncludeFile(includeFile);
	}
	/**
	 * edits the widget with values from a servlet request
	 * 
	 * @param widget
	 * @param request
	 * @param errors
	 * @throws IREditException
	 */
	public void editBasedOnRequest(IVCMWidget widget, HttpServletRequest request, ActionErrors errors) throws IREditException
	{
		if (logger.isDebugEnabled())
			logger.debug("WCMContentSelectWisdgetPageService::editBasedOnRequest()");
		HashMap requestMap = new HashMap();
		String propertyName = "";
		Enumeration propertyNames = request.getParameterNames();
		while (propertyNames.hasMoreElements())
		{
			propertyName = (String) propertyNames.nextElement();
			// Only objectType keeps every submitted value, as an array; every other parameter
			// keeps just the first value from getParameter, so any repeated values are dropped.
			if (propertyName.equals("objectType"))
				requestMap.put(propertyName, request.getParameterValues(propertyName));
			else
				requestMap.put(propertyName, request.getParameter(propertyName));
		}
		// Validation messages from edit go into the same ActionErrors passed in here, and any
		// IREditException propagates unchanged.
		edit(widget, requestMap, errors);
	}
}
