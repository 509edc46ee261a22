package com.garderen.wcm.widgets.wcmunstructuredcontent.transformer;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.ext.link.transformer.UnstructuredContentTransformer;
import com.garderen.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * This is a custom CMAPI handler for the WindowFeatures unstructured content type. It will
 * parse a set of window features (height,width,etc), each followed by an equal sign and the value.
 * The window features will be separated by commas.
 **/
public class WindowFeaturesTransformer extends UnstructuredContentTransformer {

	private static final long serialVersionUID = -9154052630727007219L;

	/**
	 * Converts the String passed in into a Map of name/value pairs. Bad
	 * entries will be ignored.
	 * 
	 * @param ctName
	 *            Name of the content type
	 * @param contentString
	 *            String containing the content
	 * @return Map of name/value pairs
	 **/
	public Map<String, Object> toPropertyMap(String ctName, String contentString)
			throws ApplicationException, ValidationException {
		Map<String, Object> attributeMap = new HashMap<String, Object>();
		// Features are split on commas, then each on "=". Empty pieces are skipped, so "=5" reads
		// "5" as a name with no value and is dropped.
		StringTokenizer st = new StringTokenizer(contentString, ",");
		while (st.hasMoreTokens()) {
			String token = st.nextToken().trim();
			StringTokenizer st1 = new StringTokenizer(token, "=");
			if (st1.hasMoreTokens()) {
//pull out name and value of next feature
				String name = st1.nextToken().trim();
				String value = null;
				if (st1.hasMoreTokens()) {
					// Only the second piece is used, so "width=10=20" keeps "10".
					value = st1.nextToken().trim();
					value = "true".equals(value) ? "1" : value;
					// "false" maps to "0", which the positive check below then drops, so false
					// features are left out.
					value = "false".equals(value) ? "0" : value;
				}
				try {
//check to see if value (if there is one), is an integer
					if (!StringUtil.isEmpty(value)) {
						Integer intValue = Integer.parseInt(value);
						// Only values above zero are kept, and they are stored as normalised text:
						// "height=007" gives "7", "width=-5" is dropped. A repeated name keeps its
						// last positive value.
						if (intValue.intValue() > 0)
							attributeMap.put(name, intValue.toString());
					}
				} catch (NumberFormatException e) {
				}
			}
		}
		return getPropertyMap(ctName, attributeMap);
	}

	/**
	 * Generates a content string from the Map of name/value pairs passed in.
	 * Entries whose value is not an integer are left out.
	 * 
	 * @param propertyMap
	 *            Map of property names and values
	 * @return String containing the content
	 **/
	public String toContentString(Map<String, Object> propertyMap) throws ApplicationException,
			ValidationException {
		StringBuffer ret = new StringBuffer();
//replace the property names with the atts and remove any rubbish input
		Map<String, Object> attributeMap = getAttributeMap(propertyMap);
//generate the content
		String comma = "";
		// Output order follows the map's iteration order.
		for (String key : attributeMap.keySet()) {
			Object value = attributeMap.get(key);
			if (value != null) {
				try {
					// Unlike toPropertyMap, zero and negative integers are written out here.
					Integer.parseInt(value.toString());
					ret.append(comma).append(key).append("=").append(value);
					// The separator is set only after the first write, so there is no leading
					// comma.
					comma = ",";
				} catch (NumberFormatException e) {
				}
			}
		}

		return ret.toString();
	}

}
