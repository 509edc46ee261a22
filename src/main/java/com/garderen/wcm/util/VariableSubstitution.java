package com.garderen.wcm.util;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.config.ConfigUtil;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * Handles variable substitution in a string. Supports the following variable sets:
 *   - request: HttpServletRequest.getParameter(...); style lookups
 *   - content: ContentInstance.getAttributeValue(...); style lookups
 *   - system: System date/time and other generic environment values
 * 
 * Variables use the ${x.y.z} pattern. Where x = the var set, y = the parameter name and
 *   z = the value format (for types like date/time).
 *   
 * SqlMode  allows variable substitution for strings that will be used in SQL queries.
 *   It doubles single quotes in substituted values.
 * 
 */
public class VariableSubstitution {

	final static String TOKEN_REQUEST = "request"; //$NON-NLS-1$
	final static String TOKEN_CONTENT = "content"; //$NON-NLS-1$
	final static String TOKEN_SYSTEM = "system"; //$NON-NLS-1$
	
	public final static String SYSTEM_DATE = "date"; //$NON-NLS-1$
	public final static String SYSTEM_TIME = "time"; //$NON-NLS-1$
	public final static String SYSTEM_DATE_TIME = "datetime"; //$NON-NLS-1$
	public final static String SYSTEM_USER = "user"; //$NON-NLS-1$
	
	public final static String SYSTEM_DT_FULL = "full"; //$NON-NLS-1$
	public final static String SYSTEM_DT_LONG = "long"; //$NON-NLS-1$
	public final static String SYSTEM_DT_MEDIUM = "medium"; //$NON-NLS-1$
	public final static String SYSTEM_DT_SHORT = "short"; //$NON-NLS-1$
	
	private HttpServletRequest request = null;
	private AttributeDefinitionData currentAttribute = null;
	private ContentInstance contentInstance = null;
	private boolean attemptedContentInstanceLookup = false;

	private boolean sqlMode = false;

	/**
	 * @return Returns the request.
	 */
	public HttpServletRequest getRequest() {
		return request;
	}

	/**
	 * @param request The request to set.
	 */
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	/**
	 * @return Returns the currentAttribute.
	 */
	public AttributeDefinitionData getCurrentAttribute() {
		return currentAttribute;
	}

	/**
	 * @param currentAttribute The currentAttribute to set.
	 */
	public void setCurrentAttribute(AttributeDefinitionData currentAttribute) {
		this.currentAttribute = currentAttribute;
	}

	/**
	 * Searches the request's property page at most once per object; the flag stays set even when
	 * nothing is found, so later calls don't repeat it. A later setContentInstance still takes
	 * effect.
	 */
	private void lookupContentInstance() {
		if (this.contentInstance == null && this.attemptedContentInstanceLookup == false && request != null) {
			this.attemptedContentInstanceLookup = true;
			PropertyPage page = PropertyUtils.getPropertyPage(this.request);
			if (page != null) {
				ContentInstance ci  = (ContentInstance) page.getAttribute("vignette.coe.ContentInstance"); //$NON-NLS-1$
				this.setContentInstance(ci);
			}
		}
	}
	
	public boolean hasContentInstance() {
		if (this.contentInstance != null)
			return true; // Optimization for normal case where CI is set
		else
			lookupContentInstance();
		if (this.contentInstance == null)
			return false;
		return true;
	}
	
	/**
	 * @return Returns the contentInstance.
	 */
	public ContentInstance getContentInstance() {
		if (contentInstance == null)
			lookupContentInstance();
		return contentInstance;
	}

	/**
	 * @param contentInstance The contentInstance to set.
	 */
	public void setContentInstance(ContentInstance contentInstance) {
		this.contentInstance = contentInstance;
	}

	/**
	 * @return Returns the sqlMode.
	 */
	public boolean isSqlMode() {
		return sqlMode;
	}

	/**
	 * @param sqlMode The sqlMode to set.
	 */
	public void setSqlMode(boolean sqlMode) {
		this.sqlMode = sqlMode;
	}

	/**
	 * Each distinct name is replaced in all its occurrences by one replaceAll. vars.get never
	 * returns null, because findVariableValues maps every name and uses "" for missing values. In
	 * SQL mode "name = '${request.n}'" with n=O'Brien gives "name = 'O''Brien'".
	 */
	public String doSubstitution(String source) {
		String output = source;
		Set varNames = findVariableNames(source);
		Map vars = findVariableValues(varNames);
		Iterator i = varNames.iterator();
		while (i.hasNext()) {
			String varName = (String) i.next();
			String value =  vars.get(varName).toString();
			if (this.sqlMode) {
				value = sqlEscape(value);
			}			
			output = output.replaceAll(regexEscape("${" + varName + "}"), regexReplaceEscape(value)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return output;
	}
	
	public static Set findVariableNames(String source) {
		Set vars = new HashSet();
		// The reluctant .*? stops at the first closing brace, so "${a}${b}" yields a and b rather
		// than "a}${b"; the set drops repeats.
		Pattern pat = Pattern.compile("\\$\\{(.*?)\\}"); //$NON-NLS-1$
		Matcher m = pat.matcher(source);
		while (m.find()) {
			vars.add(m.group(1));
		}
		return vars;
	}

	public Map findVariableValues(Set varNames) {
		Map vars = new HashMap();

		Iterator i = varNames.iterator();
		while (i.hasNext()) {
			String varName = (String) i.next();
			String varValue = findVariableValue(varName);
			if (varValue == null)
				varValue = ""; //$NON-NLS-1$
			vars.put(varName, varValue);
		}
		return vars;
	}
	
	public String findVariableValue(String varName) {
		if (varName == null || varName.equals("")) //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		// "content.title" splits to ["content","title"]; segments past the third are ignored, and
		// a set name with no parameter resolves to "".
		String[] props = varName.split("\\."); //$NON-NLS-1$
		String propType = props[0];
		if (TOKEN_REQUEST.equals(propType)) {
			return getRequestProperty(props);
		} else if (TOKEN_CONTENT.equals(propType)) {
			return getContentProperty(props);
		} else if (TOKEN_SYSTEM.equals(propType)) {
			return getSystemProperty(props);
		}
		// TODO: Error Handling
		return ""; //$NON-NLS-1$
	}
	
	protected String getRequestProperty(String[] props) {
		if (request == null || props.length < 2)
			return ""; //$NON-NLS-1$
		// Returns null for an absent parameter; findVariableValues turns that into "".
		return request.getParameter(props[1]);
	}

	protected String getContentProperty(String[] props) {
		if (!hasContentInstance() || props.length < 2)
			return ""; //$NON-NLS-1$
		try {
			Object val = contentInstance.getAttributeValue(props[1]);
			if (val == null)
				return ""; //$NON-NLS-1$
			return val.toString();
		} catch (Throwable t) {
			return ""; //$NON-NLS-1$
		}
	}

	protected String getSystemProperty(String[] props) {
		if (props.length < 2)
			return ""; //$NON-NLS-1$
		// No third segment or "medium" gives MEDIUM; "full", "long" and "short" pick their style;
		// any other third segment stays FULL. E.g. system.date.short, system.datetime.
		int dtFormat = DateFormat.FULL;
		if (props != null && props.length >= 3 && props[1] != null && ! "medium".equals(props[2])) { //$NON-NLS-1$
			if (SYSTEM_DT_FULL.equals(props[2])) {
				dtFormat = DateFormat.FULL;
			} else if (SYSTEM_DT_LONG.equals(props[2])) {
				dtFormat = DateFormat.LONG;
			} else if (SYSTEM_DT_SHORT.equals(props[2])) {
				dtFormat = DateFormat.SHORT;
			}
		} else {
			dtFormat = DateFormat.MEDIUM;
		}
		if (SYSTEM_DATE.equals(props[1])) {
			return DateFormat.getDateInstance(dtFormat).format(new Date());
		} else if (SYSTEM_TIME.equals(props[1])) {
			return DateFormat.getTimeInstance(dtFormat).format(new Date());
		} else if (SYSTEM_DATE_TIME.equals(props[1])) {
			return DateFormat.getDateTimeInstance(dtFormat, dtFormat).format(new Date());
		} else if (SYSTEM_USER.equals(props[1])) {
			try {
				return ConfigUtil.getAuthzOps().getCurrentUser();
			} catch (Throwable t) {
				return ""; //$NON-NLS-1$
			}
		}
		return ""; //$NON-NLS-1$
	}

	public static String regexEscape(String source) {
		if (source == null)
			return null;
		// \Q...\E quotes the whole placeholder so "$", "{" and "." match literally.
		String output = "\\Q" + source + "\\E"; //$NON-NLS-1$ //$NON-NLS-2$
		return output;
	}

	public static String regexReplaceEscape(String source) {
		if (source == null)
			return null;
		// Backslashes are doubled before dollars are escaped; the reverse order would double the
		// backslash just added before each "$". Left unescaped, "$1" in a value would be read as a
		// group reference.
		String output = source.replaceAll("\\\\", "\\\\\\\\"); //$NON-NLS-1$ //$NON-NLS-2$
		output = output.replaceAll("\\$", "\\\\\\$"); //$NON-NLS-1$ //$NON-NLS-2$
		return output;
	}

	public static String sqlEscape(String source) {
		// Only doubles single quotes, e.g. it's becomes it''s.
		String output = source.replaceAll("'", "''"); //$NON-NLS-1$ //$NON-NLS-2$
		return output;
	}
	
}
