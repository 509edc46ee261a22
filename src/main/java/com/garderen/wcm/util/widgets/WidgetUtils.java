/*
 * Static helpers that widget code uses to find a widget's configured component, parse and check
 * form input, and copy XML node text into widget setters. Checks append messages to a Struts
 * ActionErrors list rather than throw, and usually hand back a default or the trimmed input so the
 * caller can go on. Other helpers build query strings, turn strings into typed attribute values,
 * test a JNDI data source, and write the hidden fields and button that pass a selected item back
 * to the parent window, escaping attribute values on the way.
 */
package com.garderen.wcm.util.widgets;

import com.garderen.as.client.common.AppObjectId;
import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.DataType;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.config.ConfigUtil;
import com.garderen.as.config.component.WidgetComponent;
import com.garderen.as.ui.cm.ctm.shared.features.VCMFeatureException;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidget;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.config.client.common.ConfigException;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.CustomerMsg;
import com.garderen.util.MsgObject;
import com.garderen.util.VgnException;
import com.garderen.wcm.util.GeneralUtils;
import com.garderen.wcm.util.StringUtility;
import com.garderen.wcm.util.VCMUtils;
import com.garderen.wcm.util.XMLHelper;

import java.lang.reflect.Method;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

import org.apache.struts.action.ActionErrors;
import org.w3c.dom.Node;

/**
 * Only static methods and no fields; the suppressed warnings cover the untyped Class, Map, Set,
 * Iterator and Enumeration used below.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class WidgetUtils implements java.io.Serializable {


	public static WidgetComponent getWidgetComponentByClass(Class widgetClass) throws ConfigException {
		return getWidgetComponentByClass(widgetClass.getName());
	}

	
	// Compares the full name (package, a dot, then class name) of each configured custom widget
	// component with className; returns the first match, or null when none matches or the list is
	// empty.
	public static WidgetComponent getWidgetComponentByClass(String className) throws ConfigException {
		WidgetComponent wc = null;
		WidgetComponent[] components = ConfigUtil.getVMCCustExtWidgetComponents();
		for (int i = 0; i < components.length; i++) {
			wc = components[i];
			String cn = wc.getPackageName() + '.' + wc.getClassName();
			if (cn.equals(className)) {
				break;
			} else {
				// Resetting to null here means a loop that ends without a match returns null, not
				// the last component checked.
				wc = null;
				continue;
			}
		}
		return wc;
	}

	public static String mkXmlNode(String node, String value) {
		return XMLHelper.mkXmlNode(node, value, false);
	}

	public static String mkXmlNode(String node, String value, boolean isCdata) {
		return XMLHelper.mkXmlNode(node, value, isCdata);
	}


	

	// Rules: null or blank input returns defaultVal with no error; zero and above are accepted, so
	// " 0 " gives "0"; "-3" and "abc" leave defaultVal and add a validation error named by
	// onError.
	public static String validPosIntegerValue(String intValueStr, String defaultVal, String onError, ActionErrors errors) {
		String result = defaultVal;

		if (intValueStr != null) {
			intValueStr = intValueStr.trim();
			try {
				if (isEmpty(intValueStr) == false) {
					Integer i = new Integer(intValueStr);
					if (i.intValue() >= 0) {
						result = i.toString();
					} else {
						// should be a pos int
						MsgObject msg = CustomerMsg.getMsgObject(onError + " requires a positive value");
						errors.add(ValidationException.class.getName(), new VgnActionError(msg));
					}
				}
			} catch (Exception ex) {
				// val is no a int
				MsgObject msg = CustomerMsg.getMsgObject(onError + ": " + ex.getMessage());
				errors.add(ValidationException.class.getName(), new VgnActionError(msg));
			}
		}

		return result;

	}


	// Same flow as validPosIntegerValue, but zero is rejected and -1 is accepted: "-1" gives "-1",
	// while "0" gives defaultVal plus the "positive value or -1" error.
	public static String validRelatorMaxValue(String intValueStr, String defaultVal, String onError, ActionErrors errors) {
		String result = defaultVal;

		if (intValueStr != null) {
			intValueStr = intValueStr.trim();
			try {
				if (isEmpty(intValueStr) == false) {
					Integer i = new Integer(intValueStr);
					if (i.intValue() > 0 || i.intValue() == -1) {
						result = i.toString();
					} else {
						// should be a pos int
						MsgObject msg = CustomerMsg.getMsgObject(onError + " requires a positive value or -1");
						errors.add(ValidationException.class.getName(), new VgnActionError(msg));
					}
				}
			} catch (Exception ex) {
				// val is no a int
				MsgObject msg = CustomerMsg.getMsgObject(onError + ": " + ex.getMessage());
				errors.add(ValidationException.class.getName(), new VgnActionError(msg));
			}
		}
		return result;
	}

	// Falls back to defaultVal whenever isEmpty reports the Integer empty, so null with 5 gives
	// "5".
	public static String convertToString(Integer intVal, int defaultVal) {
		if (isEmpty(intVal)) {
			return (defaultVal + "");
		} else {
			return intVal.toString();
		}

	}

	public static String convertToString(Boolean bool, boolean defaultVal) {
		if (isEmpty(bool)) {
			return (defaultVal + "");
		} else {
			return bool.toString();
		}

	}

	// Returns the text of the first child of the first element named tagName; a missing element or
	// child makes the lookup throw, the exception is swallowed, and "" comes back.
	public static String getNodeValue(org.w3c.dom.Document doc, String tagName) throws Exception {
		String value = null;
		try {
			org.w3c.dom.NodeList nl = doc.getElementsByTagName(tagName);
			if (nl != null) {
				value = nl.item(0).getFirstChild().getNodeValue();
			}
		} catch (Exception ex) {
		}
		return (value == null) ? "" : value;
	}

	// Does nothing unless currentItem's name equals nodeNameToCheck. On a match it finds a public
	// one-String setter by name through reflection and passes it the first child's text, or
	// defaultValue ("" when null) if there is no child or the child has no value.
	public static void buildNodeSetter(VCMWidget widget, String nodeNameToCheck, Node currentItem, String methodSetterName, String defaultValue)
			throws VCMFeatureException {

		try {
			// nodeNameToCheck is the node to check for
			// widget is the widget being processed
			// currentItem is the node being passed into the widget
			// methodSetterName is the setter to be called on the widget
			// value of currentItem is the value passed into the widget

			if (defaultValue == null) {
				defaultValue = "";
			}

			String nodeName = currentItem.getNodeName();
			if (nodeName == null) {
				MsgObject msg = CustomerMsg.getMsgObject("Failed to build widget due to null DOM Node type.");
				// This exception is thrown inside the try, so the catch below wraps it again with
				// ERR_SERIALIZE_WIDGET_DATA.
				throw new VCMFeatureException(WidgetUtils.class, msg);
			}
			if (nodeName.equals(nodeNameToCheck)) {
				Class classes[] = new Class[1];
				classes[0] = Class.forName("java.lang.String");
				Method setter = widget.getClass().getMethod(methodSetterName, classes);
				Node childNode = currentItem.getFirstChild();
				if (childNode != null) {
					String data = childNode.getNodeValue();
					if (data != null) {
						Object[] args = { data };
						setter.invoke(widget, args);
					} else {
						Object[] args = { defaultValue };
						setter.invoke(widget, args);
					}
				} else {
					Object[] args = { defaultValue };
					setter.invoke(widget, args);
				}

			}
		} catch (Exception e) {
			MsgObject mo = CustomerMsg.getMsgObject(e.getMessage());
			VgnException ve = new VgnException(WidgetErrorCode.ERR_SERIALIZE_WIDGET_DATA, mo, e);
			throw new VCMFeatureException(WidgetUtils.class, ve);
		}

	}

	// Never throws: on failure it prints the stack trace and returns a red HTML error heading with
	// the exception message in place of the content.
	public static String readContentByURI(String uri) {
		StringBuffer sb = new StringBuffer();

		try {
			sb.append(StringUtility.getStringByURI(uri));

		} catch (Exception e) {
			e.printStackTrace();

			StringBuffer buf = new StringBuffer();
			buf.append("<font color=red>");
			buf.append("<h1>ERROR JSP URI INCLUDE</h1>");
			buf.append(e.getMessage());
			buf.append("</font>");
			sb.append(buf.toString());

		}

		return sb.toString();
	}

	public static boolean isEmpty(Object obj) {

		return StringUtility.isEmpty(obj);
	}

	
	// Blank input returns "" with no check. Otherwise the trimmed text is returned whatever
	// happens, and any problem is only added to errors.
	public static String validateUri(String fieldName, String uri, ActionErrors errors) {
		if (uri != null) {
			uri = uri.trim();
		}

		if (isEmpty(uri)) {
			return "";
		}
		
		URL url = null;
		try {
			// Only an absolute URL parses here; a relative one throws MalformedURLException and
			// goes to the fallback below.
			url = new URL(uri);
			url.openConnection();
		} catch (java.net.MalformedURLException e) {
			try {
				// Treats a relative path as http on the configured CMS host and port; only
				// failures building that URL are reported.
				url = new URL("http", ConfigUtil.getVMCComponent().getCMSComponent().getHost(), ConfigUtil.getVMCComponent().getCMSComponent().getPort(), uri);
			} catch (java.net.MalformedURLException e1) {
				errors.add(ValidationException.class.getName(), new VgnActionError(CustomerMsg.getMsgObject(fieldName + ": " + e1.getMessage())));
			} catch (Exception e1) {
				errors.add(ValidationException.class.getName(), new VgnActionError(CustomerMsg.getMsgObject(fieldName + ": " + e1.getMessage())));

			}
		} catch (Exception e) {
			errors.add(ValidationException.class.getName(), new VgnActionError(CustomerMsg.getMsgObject(fieldName + ": " + e.getMessage())));

		}

		return uri;
	}

	public static String safeString(Object s) {
		if (s == null)
			return "";
		return s.toString();
	}

	// Swaps every non-overlapping match, scanning left to right from just past the last match; for
	// example ("a&b&", "&", "&amp;") gives "a&amp;b&amp;".
	public static String replaceString(String str, String pattern, String replace) {
		int s = 0;
		int e = 0;
		StringBuffer result = new StringBuffer();

		while ((e = str.indexOf(pattern, s)) >= 0) {
			result.append(str.substring(s, e));
			result.append(replace);
			s = e + pattern.length();
		}
		result.append(str.substring(s));
		return result.toString();
	}

	public static void addValidationError(ActionErrors errors, String error) {
		errors.add(ValidationException.class.getName(), new VgnActionError(CustomerMsg.getMsgObject(error)));
	}

	public static void addValidationError(ActionErrors errors, Exception exception) {
		errors.add(ValidationException.class.getName(), new VgnActionError(exception));
	}

	public static void addApplicationError(ActionErrors errors, String error) {
		errors.add(ApplicationException.class.getName(), new VgnActionError(CustomerMsg.getMsgObject(error)));
	}

	public static void addApplicationError(ActionErrors errors, Exception exception) {
		errors.add(ApplicationException.class.getName(), new VgnActionError(exception));
	}

	// The message uses the field name, so "title" yields "title is null"; an empty string counts
	// too if isEmpty says so.
	public static void nullValidation(String data, ActionErrors errors, String field) {
		if (isEmpty(data)) {
			addValidationError(errors, field + " is null");
		}
	}

	public static void debugOnException(ContextLogger _logger, Exception e, String method, String msg) {

		VCMUtils.debugOnException(_logger, e, method, msg);
	}

	// Builds the dump only when debug is on, one key=value line per entry, showing empty values as
	// "null". Keys and values are cast to String, so other types fail with ClassCastException.
	public static void debugEditPageService(ContextLogger _logger, Map data) {
		if (_logger.isDebugEnabled()) {
			StringBuffer sb = new StringBuffer();
			Set keys = data.keySet();
			Iterator i = keys.iterator();
			String key;
			String value;
			while (i.hasNext()) {
				key = (String) i.next();
				value = (String) data.get(key);
				value = (isEmpty(value)) ? "null" : value;
				sb.append("\n").append(key).append("=").append(value);
			}

			_logger.debug(sb.toString());
		}

	}

	// Returns the name unchanged if the JNDI lookup and getConnection both succeed, and null if
	// either throws. The connection is only opened as a probe and is closed at once in finally.
	public static String validateDataSource(String dataSource) {
		InitialContext ctx = null;
		Connection conn = null;
		try {

			ctx = new InitialContext();
			DataSource ds = (DataSource) ctx.lookup(dataSource);
			conn = ds.getConnection();

		} catch (Exception ex) {
			// Any failure, including a name that is not a DataSource, shows as a null return; the
			// cause is not kept.
			dataSource = null;
		} finally {
			try {
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				if (ctx != null) {
					ctx.close();
				}
			} catch (NamingException e) {

				e.printStackTrace();
			}
		}

		return dataSource;
	}

	// Converts by dt's numeric code: 1 and 9 keep the string, 2 parses a Double, 3 an Integer, 10
	// builds an AppObjectId, and any other code, or an empty value, returns null.
	public static Object transformStringToDataType(DataType dt, String value) throws com.garderen.as.client.exception.ApplicationException {
		Object obj = null;
		if (isEmpty(value) == false) {
			try {
				switch (dt.getValue()) {
				case 1:
				case 9:
					obj = value;
					break;
				case 2:
					obj = new Double(value);
					break;
				case 3:
					obj = new Integer(value);
					break;
				case 10:
					obj = new AppObjectId(value);
					break;

				}
			} catch (NumberFormatException e) {
				String msg = "String '" + value + "' transformation error to " + dt.toString();
				throw getApplicationException(WidgetErrorCode.NUMBER_FORMAT, WidgetUtils.class, msg, e);
			}
		}

		return obj;
	}

	// Returns the first attribute whose definition's column source equals columnSource, or null
	// when none does.
	public static AttributeData getAttributeByColumnSource(AttributedObject ao, String columnSource) throws com.garderen.as.client.exception.ApplicationException {
		AttributeData attr = null;
		AttributeData ads[] = ao.getAttributes();
		for (int i = 0; i < ads.length; i++) {
			AttributeData ad = ads[i];
			AttributeDefinitionData add = ad.getAttributeDefinition();
			if (add.getColumnSource().equals(columnSource)) {
				attr = ad;
				break;
			}
		}

		return attr;
	}

	public static MsgObject getWrongWidgetMsgObject(com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget widget, java.lang.Class expected) {
		StringBuffer sb = new StringBuffer();
		sb.append("Recieved " + widget.getClass().getName()).append(" expecting " + expected.getName());
		return CustomerMsg.getMsgObject(sb.toString());

	}

	public static ValidationException getValidationException(WidgetErrorCode code, Object src, String text, Throwable ex) {
		return VCMUtils.getValidationException(code, src, text, ex);
	}

	public static com.garderen.as.client.exception.ApplicationException getApplicationException(WidgetErrorCode code, Object src, String text, Throwable exception) {
		return VCMUtils.getApplicationException(code, src, text, exception);
	}

	public static com.garderen.as.client.exception.ApplicationException getApplicationException(Object src, com.garderen.util.MsgObject mo, Throwable exception) {
		return VCMUtils.getApplicationException(src, mo, exception);
	}

	// Returns null for a null object; otherwise each attribute's name and value as "name = value",
	// joined straight together.
	public static String AOtoString(AttributedObject ao) throws com.garderen.as.client.exception.ApplicationException {
		if (ao != null) {
			return dumpAttributeDataArray(ao.getAttributes());
		}

		return null;
	}

	private static String dumpAttributeDataArray(AttributeData[] attributes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < attributes.length; i++) {
			AttributeData ad = attributes[i];
			sb.append(ad.getName());
			sb.append(" = ");
			sb.append(ad.getValue());

		}
		return sb.toString();
	}

	// URL-encodes each value as UTF-8, HTML-escapes it, and joins pairs with "&". Order follows
	// the Properties key enumeration, which is a hashtable order, not insertion order.
	public static String buildQueryString(Properties props) throws com.garderen.as.client.exception.ApplicationException {
		StringBuffer sb = new StringBuffer();
		Enumeration enu = props.keys();

		String key;
		String val;

		while (enu.hasMoreElements()) {
			key = (String) enu.nextElement();
			val = props.getProperty(key);
			try {
				// When setDefaultOnNull throws ApplicationException the value becomes "" and the
				// key still appears as "key=".
				val = (String) GeneralUtils.setDefaultOnNull(key, val, "");
				val = java.net.URLEncoder.encode(val, "UTF-8");

			} catch (java.io.UnsupportedEncodingException e) {
				throw getApplicationException(WidgetErrorCode.UNSUPPORTED_ENCODE_EXCEPTION, WidgetUtils.class, e.getLocalizedMessage(), e);

			} catch (com.garderen.as.client.exception.ApplicationException e) {
				val = "";
			}

			sb.append(key).append("=").append(StringUtility.escapeHTML(val));

			// Adds "&" only while keys remain, so there is never a trailing separator.
			if (enu.hasMoreElements()) {
				sb.append("&");
			}
		}

		return sb.toString();
	}
	
	// Reads the "pageKey" request parameter and returns that page's "SelectedWidget" property, so
	// the request must carry the key the widget was stored under.
	public static final VCMWidget getWidgetFromRequest(HttpServletRequest request) {
		String pageKey											= request.getParameter("pageKey");
		VCMWidget vcmWidget                         			= (VCMWidget) PropertyUtils.getAttribute(request,pageKey,"SelectedWidget");		
		return vcmWidget;		
	}

	
	/**
	 * Can be used by any widget to pass the selected content to the parent window with in-line edit of the widget(node).
	 * 
	 * @param request
	 * @param msgSuccess
	 * @param msgFailure
	 * @param lblCreateRelationship
	 * @return
	 */
	public static final String insertPostToParent(HttpServletRequest request, String msgSuccess, String msgFailure, String lblCreateRelationship) {
		StringBuffer buffer = new StringBuffer();
		String postToParentshowParentUpdateButton 		= request.getParameter("showParentUpdateButton");
		String postToParentformNameOfLastClickedWidget 	= request.getParameter("posttoparentformNameOfLastClickedWidget");
		PropertyPage propage 							= PropertyUtils.getPropertyPage(request);
		// Set before the markup is built, so showing the property page does not also refresh the
		// calling window.
		propage.setRefreshCallingWindow(false);
		String objid									= propage.getObjectId();
		// A null object id becomes "", so its hidden field is empty.
		if(objid==null) objid="";
		String objname									= propage.getObjectName();								

		buffer.append("<input name=\"contentKeyValue\" type=\"hidden\" value=\"").append(escapeAttribute(objid)).append("\"/>");
		buffer.append("<input name=\"contentNameValue\" type=\"hidden\" value=\"").append(escapeAttribute(objname)).append("\"/>");
		buffer.append("<input name=\"showParentUpdateButton\" type=\"hidden\" value=\"");

		// Each flag comes from the request parameter first and the property page parameter second;
		// when both are missing the hidden field is written with an empty value.
		if(postToParentshowParentUpdateButton==null) {
			postToParentshowParentUpdateButton = propage.getParameter("showParentUpdateButton");
			if(postToParentshowParentUpdateButton==null) {
				buffer.append("\"/>");
			} else {
				buffer.append(escapeAttribute(postToParentshowParentUpdateButton)).append("\"/>");
			}
		} else {
			buffer.append(escapeAttribute(postToParentshowParentUpdateButton)).append("\"/>");
		}
		
  		buffer.append("<input name=\"posttoparentformNameOfLastClickedWidget\" type=\"hidden\" value=\"");
		if(postToParentformNameOfLastClickedWidget==null) {
			postToParentformNameOfLastClickedWidget = propage.getParameter("posttoparentformNameOfLastClickedWidget");
			if(postToParentformNameOfLastClickedWidget==null) {
				buffer.append("\"/>");
			} else {
				buffer.append(escapeAttribute(postToParentformNameOfLastClickedWidget)).append("\"/>");
			}
		} else {
			buffer.append(escapeAttribute(postToParentformNameOfLastClickedWidget)).append("\"/>");
		}

		// The update button and the disablePostToParent() call are written only when both flags
		// are non-null and non-empty after the fallback.
		if( (postToParentshowParentUpdateButton!=null) && (!"".equalsIgnoreCase(postToParentshowParentUpdateButton)) && (postToParentformNameOfLastClickedWidget!=null) && (!"".equalsIgnoreCase(postToParentformNameOfLastClickedWidget))) {
			buffer.append("<input onClick=\"updateTheParent('"+msgSuccess+"','"+msgFailure+"'); return false;\" class=\"vign-formDialogButton\" type=\"button\" id=\"updateParentBtn\" name=\"updateParentBtn\" value=\""+lblCreateRelationship+"\">");

			// call the page's disablePostToParent() script
			buffer.append("<script>").append("disablePostToParent();").append("</script>");
		}
		
		return buffer.toString();
	}	

	// escapes text for use inside a double-quoted HTML attribute; null stays null
	private static String escapeAttribute(String value) {
		if (value == null) {
			return null;
		}
		// "&" is replaced first so the entities added later are not escaped twice; "a<\"b" becomes
		// "a&lt;&quot;b".
		return replaceString(replaceString(replaceString(replaceString(replaceString(value, "&", "&amp;"), "\"", "&quot;"), "'", "&#39;"), "<", "&lt;"), ">", "&gt;");
	}

}
