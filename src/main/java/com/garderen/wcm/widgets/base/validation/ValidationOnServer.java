/*
 * Decides whether one field value satisfies the single validation rule configured on a widget,
 * with the widget and request taken from a context map. isValid stores both in fields, reads the
 * rule type and its expressions from the widget, and hands the value to validate. validate runs
 * the branch whose type key matches and returns its pass flag. Rules cover comparison, membership,
 * range, data type, regular expression and server-run script checks. Date and time parsing uses
 * the request's locale, so validate depends on isValid having set the request first.
 */
package com.garderen.wcm.widgets.base.validation;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.ui.common.selectors.datetime.DateSelectorUtil;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.VgnLocale;
import com.garderen.wcm.common.WCMJSExecutor;
import com.garderen.wcm.util.StringUtility;
import com.garderen.wcm.widgets.base.WCMBaseWidget;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * Implements server-side validation of the field.
 *
 *
 */
public class ValidationOnServer implements IValidatable {

	/**
	 * Class-wide logger; the rule details are only logged when debug is enabled.
	 */
	private static ContextLogger logger = LoggingManager.getContextLogger(ValidationOnServer.class);
	/**
	 * Widget whose rule is being checked; replaced on every isValid call and null until the first
	 * one.
	 */
	private WCMBaseWidget baseWidget = null;
	/**
	 * Request of the latest isValid call; the date, time and date-time checks read its locale
	 * through VgnLocale.
	 */
	private HttpServletRequest request = null;

	/**
	 * @see com.garderen.wcm.widgets.base.validation.IValidatable#isValid(Object, Map)
	 */
	public boolean isValid(Object fieldValue, Map context) throws ApplicationException {

		// A null value becomes empty text, so later toString calls have something to work on and a
		// Required rule fails on it.
		if (fieldValue == null)
			fieldValue = "";

		// Precondition: the context must hold the widget under CONTEXT_WIDGET, otherwise the
		// getter calls below throw a NullPointerException.
		WCMBaseWidget widget = (WCMBaseWidget) context.get("CONTEXT_WIDGET");
		setBaseWidget(widget);
		// Kept in the field so validate can take the locale from it in the date and time branches.
		request = (HttpServletRequest) context.get("CONTEXT_REQUEST");
		if (logger.isDebugEnabled())
			logger.debug("validating attrib=" + getAttributeName(context));

		/* From the widget definition.
		<validationRules>
			<validationRule>
				<camelName>ValidateName</camelName>
				<displayName>Required</displayName>
				<enableTypeKey>BOTH</enableTypeKey>
				<checkDataTypeKey>STR</checkDataTypeKey>
				<checkTypeKey>NN</checkTypeKey>
				<checkExpression></checkExpression>
				<checkExpressionOther></checkExpressionOther>
				<failureMessageTypeKey>MSBNDL</failureMessageTypeKey>
				<failureMessageSring></failureMessageSring>
				<failureMessageBuildle>INVALID_EMAIL_MSG</failureMessageBuildle>	
			</validationRule>
		</validationRules>
		 */
		String validationType = baseWidget.getValidationType();
		String validationExpr = baseWidget.getValidationExpr();
		// Only the Between rule reads this, as its upper bound.
		String validationExprOther = baseWidget.getValidationExprOther();
		// Logged only; the pass flag never depends on it.
		String failureMessageType = baseWidget.getFailureMessageType();

		// Required needs no expression; blank it so the check still runs
		if (ValidationDef.VALIDATION_TYPE_KEY_REQUIRED.equals(validationType))
			validationExpr = "";

		// A rule with no type, or any non-Required rule with no expression, counts as passed
		// without calling validate.
		if (validationType == null || validationExpr == null) {
			return true;
		}

		if (logger.isDebugEnabled()) {
			logger.debug(" validationType " + validationType);
			logger.debug(" validationExpr " + validationExpr);
			logger.debug(" validationExprOther " + validationExprOther);
			logger.debug(" failureMessageType " + failureMessageType);
			logger.debug(" fieldValue " + fieldValue);
		}

		// From here fieldValue and validationExpr are non-null, which the branches in validate
		// need for their toString and equals calls.
		return validate(fieldValue, validationType, validationExpr, validationExprOther);

	}

	/**
	 * Each rule is an independent if on the type key. A type matching none of them leaves the flag
	 * at its initial false.
	 */
	private boolean validate(Object fieldValue, String validationType, String validationExpr,
			String validationExprOther) throws ApplicationException {
		// Starts as fail, so a branch that finds nothing to accept returns false.
		boolean validationPass = false;

		// No Validation
		if (validationType.equals(ValidationDef.VALIDATION_TYPE_KEY_NONE)) {
			validationPass = true;
		}

		// Comparator functions
		// First, get the comparison result, then from the type decide what result indicates pass or fail
		// The result is validValue.compareTo(fieldValue): -1 if validValue is lower than fieldValue,
		// 0 if they are equal, 1 if greater.

		// -1 less than, 0 equal, 1 greater than, 99 (default) its broke
		int compare = 99;
		// Numbers compare as doubles and Strings as text after unescaping the expression. Dates
		// compare after parsing the expression with the locale's date format. Any other value type
		// leaves compare at 99.
		if (validationType.equals(ValidationDef.VALIDATION_TYPE_KEY_NOT_EQUAL)
				|| validationType.equals(ValidationDef.VALIDATION_TYPE_KEY_EQUAL)
				|| validationType.equals(ValidationDef.VALIDATION_TYPE_KEY_LESS_THAN)
				|| validationType.equals(ValidationDef.VALIDATION_TYPE_KEY_GREATER_THAN)
				|| validationType.equals(ValidationDef.VALIDATION_TYPE_KEY_GREATER_THAN_EQUAL)
				|| validationType.equals(ValidationDef.VALIDATION_TYPE_KEY_LESS_THAN_EQUAL)) {

			// If validating number
			if (fieldValue instanceof Number) {
				// Convert validation Expression string to a number, double
				Double compareNum = new Double(validationExpr);
				//This is to recognize if the input is a string
            	Double fValue = null;
            	// Parsed from the value's text form, so Integer, Long and BigDecimal values all
            	// compare as double.
            	try{
            	   fValue = new Double(fieldValue.toString());
            	} catch (NumberFormatException e) {
            		logger.debug("Field value was not a number");
            		validationPass = false;
            	}

				// Get comparison result
				compare = compareNum.compareTo(fValue);
				logger.debug("compare validValue.compareTo(fieldValue)=" + compare);

				// If validating strings
			} else if (fieldValue instanceof String) {
				// Comparison is case-sensitive and lexicographic. For expression "apple" and value
				// "banana", compareTo is negative, signum gives -1, and Greater Than passes.
				String compareString = new String(StringUtility.unescapeHTML(validationExpr));
				// String comparison may return any magnitude, reduce it to -1, 0 or 1
				compare = Integer.signum(compareString.compareTo(fieldValue.toString()));
				logger.debug("compare validValue.compareTo(fieldValue)=" + compare);

				// If validating date
			} else if (fieldValue instanceof Date) {
				//Set up Date formatter
	            Locale currLocale = VgnLocale.getLocale(request);
	            DateFormat dateFormat = DateSelectorUtil.getDateFormat(currLocale);
	            // Non-lenient parsing rejects out-of-range parts such as a 13th month instead of
	            // rolling them over.
	            dateFormat.setLenient(false);
	            ParsePosition pos = new ParsePosition(0);
	            // Parsing starts at index 0 and returns null on failure instead of throwing;
	            // trailing text after a valid date is not checked here.
	            Date validationDate = dateFormat.parse(validationExpr, pos);
				
				// An unparseable expression keeps compare at 99, which is none of -1, 0 or 1, so
				// of the six comparator rules only Not Equal can pass.
				if (validationDate != null)
					compare = validationDate.compareTo((Date) fieldValue);

			} else {
				// The same 99 outcome applies to value types other than Number, String and Date.
				logger
						.error("Unsupported data type for comparator validation, type="
								+ fieldValue.getClass().getName());
			}

			// Example with expression "10" and value 5: compare is 1, so Not Equal, Less Than and
			// Less Than Equal pass. With value 10, compare is 0, so Equal, Less Than Equal and
			// Greater Than Equal pass.
			if (validationType.equals(ValidationDef.VALIDATION_TYPE_KEY_EQUAL))
				validationPass = compare == 0;
			if (validationType.equals(ValidationDef.VALIDATION_TYPE_KEY_NOT_EQUAL))
				validationPass = compare != 0;
			// Less Than means the field value is below the expression; because compare is taken
			// from the expression's side, that is compare 1.
			if (validationType.equals(ValidationDef.VALIDATION_TYPE_KEY_LESS_THAN))
				validationPass = compare == 1;
			if (validationType.equals(ValidationDef.VALIDATION_TYPE_KEY_LESS_THAN_EQUAL))
				validationPass = compare == 1 || compare == 0;
			if (validationType.equals(ValidationDef.VALIDATION_TYPE_KEY_GREATER_THAN))
				validationPass = compare == -1;
			if (validationType.equals(ValidationDef.VALIDATION_TYPE_KEY_GREATER_THAN_EQUAL))
				validationPass = compare == -1 || compare == 0;
		} // End Comparator functions

		// Required
		if (validationType.equals(ValidationDef.VALIDATION_TYPE_KEY_REQUIRED)) {
			// Fails only on empty text; a value made only of spaces passes, since length counts
			// whitespace.
			validationPass = (fieldValue != null && fieldValue.toString().length() > 0);
		}

		// In
		if (validationType.equals(ValidationDef.VALIDATION_TYPE_KEY_IN)) {

			// The expression is a comma-separated list. A Number passes if any entry equals it as
			// a double, so "1,2.0,3" accepts the Integer 2.
			if (fieldValue instanceof Number) {
				Double intValue = Double.valueOf(fieldValue.toString());
				StringTokenizer token = new StringTokenizer(validationExpr, ",");
				// The loop keeps going after a match, but the flag only ever moves from false to
				// true.
				while (token.hasMoreTokens()) {
					String element = token.nextToken();
					Double validationValue = Double.valueOf(element);
					if (validationValue.doubleValue() == intValue.doubleValue())
						validationPass = true;
				}

			} else if (fieldValue instanceof String) {
				StringTokenizer token = new StringTokenizer(
						StringUtility.unescapeHTML(validationExpr), ",");
				// Entries are compared exactly and untrimmed, so with "a, b" the value "b" fails
				// because the token is " b". StringTokenizer skips empty entries, so empty text
				// never matches. The loop stops at the first match.
				while (token.hasMoreTokens() && !validationPass) {
					String checkString = token.nextToken();
					if (checkString.equals(fieldValue.toString()))
						validationPass = true;
				}

			} else if (fieldValue instanceof Date) {
				Locale currLocale = VgnLocale.getLocale(request);

				StringTokenizer token = new StringTokenizer(validationExpr, ",");
				while (token.hasMoreTokens()) {
					String element = token.nextToken();

					//Set up Date formatter
		            DateFormat dateFormat = DateSelectorUtil.getDateFormat(currLocale);
		            dateFormat.setLenient(false);
		            ParsePosition pos = new ParsePosition(0);

		            Date validationDate = dateFormat.parse(element, pos);
		            if (validationDate != null && validationDate.compareTo((Date) fieldValue) == 0) {
						validationPass = true;
		            }
				}

			}
		}// End In

		// Between
		if (validationType.equals(ValidationDef.VALIDATION_TYPE_KEY_BETWEEN)) {
			// Bounds are inclusive, with the expression as lower and the second expression as
			// upper bound. With 1 and 10, the values 1 and 10 pass and 10.5 fails. String values
			// leave the flag false.
			if (fieldValue instanceof Number) {
				try {
					Double intValue = new Double(fieldValue.toString());
					Double exprValue = new Double(validationExpr);
					Double exprValueOther = new Double(validationExprOther);

					int comparison1 = intValue.compareTo(exprValue);
					int comparison2 = intValue.compareTo(exprValueOther);
					validationPass = comparison1 >= 0 && comparison2 <= 0; //lower and upper limit
				} catch (NumberFormatException exp) {
					if (logger.isDebugEnabled())
						logger.debug(exp);
					validationPass = false;
				}
			} else if (fieldValue instanceof Date) {
				
				Locale currLocale = VgnLocale.getLocale(request);

				//Set up Date formatter
				DateFormat dateFormat = DateSelectorUtil.getDateFormat(currLocale);
	            dateFormat.setLenient(false);
	            ParsePosition pos = new ParsePosition(0);
			    Date beginDate = dateFormat.parse(validationExpr, pos);
            	// A second ParsePosition is needed because pos has already been advanced past the
            	// begin date.
            	DateFormat dateFormat1 = DateSelectorUtil.getDateFormat(currLocale);
				dateFormat1.setLenient(false);
				ParsePosition pos1 = new ParsePosition(0);
				Date endDate = dateFormat1.parse(validationExprOther, pos1);
				// If either bound fails to parse, the flag stays false.
				if (beginDate != null && endDate != null) {
				// The comparison would look like, is fieldValue newer than beginDate and older than endDate
				int comparison1 = ((Date)fieldValue).compareTo(beginDate);
				int comparison2 = ((Date)fieldValue).compareTo(endDate);
				// Ok if before the end date and after the begin date
				validationPass = comparison1 >= 0 && comparison2 <= 0;
				}
			}
		} // between

		// Data Type Check
		if (validationType.equals(ValidationDef.VALIDATION_TYPE_KEY_DATA_TYPE)) {
			
			// String - Validate any character 
			if (validationExpr.equals(ValidationDef.DATA_TYPE_KEY_STR)) {
				// Accepts any value, including empty text.
				validationPass = true;

			// Integer - Validate numbers
			} else if (validationExpr.equals(ValidationDef.DATA_TYPE_KEY_INT)) {
				// Only whole numbers within int range pass: "42" passes, while "4.2" and
				// "3000000000" fail.
				try {
					// fail or succeed on integer parse
					Integer.parseInt(fieldValue.toString());
					validationPass = true;
				} catch (NumberFormatException exp) {
					if (logger.isDebugEnabled())
						logger.debug(exp);
					validationPass = false;
				}

			} else if (validationExpr.equals(ValidationDef.DATA_TYPE_KEY_DEC)) {
				// Accepts BigDecimal literals such as "-0.5" or "1.2E3"; empty text fails.
				try {
					// fail or succeed on big decimal parse
					new BigDecimal(fieldValue.toString());
					validationPass = true;
				} catch (NumberFormatException exp) {
					if (logger.isDebugEnabled())
						logger.debug(exp);
					validationPass = false;
				}

			// Date
			} else if (validationExpr.equals(ValidationDef.DATA_TYPE_KEY_DATE)) {

				// If was Date or SQL date, they pass
				if ((fieldValue instanceof Date) || (fieldValue instanceof java.sql.Date)) { 
					validationPass = true;
				} else {
					//Try to get a date from this String
		            Locale currLocale = VgnLocale.getLocale(request);
		            //Set up Date formatter
		            DateFormat dateFormat = DateSelectorUtil.getDateFormat(currLocale);
		            dateFormat.setLenient(false);
		            ParsePosition pos = new ParsePosition(0);
		            Date dateValue = dateFormat.parse(fieldValue.toString(), pos);
		            // Requiring pos to reach the text's length rejects trailing characters after a
		            // valid date, which parse alone would ignore.
		            if (dateValue == null || pos.getIndex() != fieldValue.toString().length()) {
		            	validationPass = false;
		            } else {
		            	validationPass = true;
		            }

				}
			} else if (validationExpr.equals(ValidationDef.DATA_TYPE_KEY_TIME)) {
	            Locale currLocale = VgnLocale.getLocale(request);

	            // "14:30" passes the 24-hour pattern. The 12-hour pattern needs seconds and the
	            // locale's AM/PM marker, as in "02:30:00 PM".
	            SimpleDateFormat dateFormat24Hr = new SimpleDateFormat("HH:mm", currLocale);
				dateFormat24Hr.setLenient(false);
	            SimpleDateFormat dateFormat12Hr = new SimpleDateFormat("hh:mm:ss aa", currLocale);
				dateFormat12Hr.setLenient(false);

				ParsePosition pos = new ParsePosition(0);
	            
	            boolean isValid24Hr = dateFormat24Hr.parse(fieldValue.toString(), pos) != null
	            		&& pos.getIndex() == fieldValue.toString().length();
	            // A fresh position is needed because the 24-hour attempt can move pos. On
	            // "02:30:00 PM" it reads "02:30" and stops at 5, which also makes isValid24Hr
	            // false because 5 is not 11.
	            ParsePosition pos12 = new ParsePosition(0);
	            boolean isValid12Hr = dateFormat12Hr.parse(fieldValue.toString(), pos12) != null
	            		&& pos12.getIndex() == fieldValue.toString().length();
	            
	            validationPass = isValid24Hr || isValid12Hr;
	        } else if (validationExpr.equals(ValidationDef.DATA_TYPE_KEY_DATE_TIME)) {
	        	//Set up Date formatter
	            Locale currLocale = VgnLocale.getLocale(request);
	            // Only the leading date must fully parse. The remainder after pos, trimmed, goes
	            // through a recursive call with the time key as expression, which runs the time
	            // branch above. An empty remainder fails.
	            DateFormat dateFormat = DateSelectorUtil.getDateFormat(currLocale);
	            dateFormat.setLenient(false);
	            ParsePosition pos = new ParsePosition(0);
	            Date dateValue = dateFormat.parse(fieldValue.toString(), pos);
	            if (dateValue == null) {
	            	validationPass = false;
	            } else {
	            	// the date is followed by a time, checked as the time type
	            	validationPass = validate(fieldValue.toString().substring(pos.getIndex()).trim(), validationType,
	            			ValidationDef.DATA_TYPE_KEY_TIME, validationExprOther);
	            }

	        }

		} // data type check


		// Regular Expression
		// Validate for pattern
		if (validationType.equals(ValidationDef.VALIDATION_TYPE_KEY_REGULAR_EXPRESSION)) {
			// An empty pattern fails the rule rather than matching only empty text.
			if (validationExpr != null && validationExpr.length() > 0) {
				logger.warn("Executing custom Regular Expression: " + validationExpr
						+ " fieldValue is " + fieldValue.toString());

				// The whole value must match: "[0-9]+" accepts "123" but not "a123".
				validationPass = Pattern.matches(StringUtility.unescapeHTML(validationExpr), fieldValue.toString());
			} else {
				validationPass = false;
			}
		} // regular expression


		// Javascript, given inline or fetched from a URL
		if (validationType.equals(ValidationDef.VALIDATION_TYPE_KEY_JAVA_SCRIPT_STRING)
				|| validationType.equals(ValidationDef.VALIDATION_TYPE_KEY_JAVA_SCRIPT_URL)) {

			String script = null;
			// For the URL type the expression names a location, and the script text fetched from
			// it replaces the expression; a null fetch fails the rule.
			if (validationType.equals(ValidationDef.VALIDATION_TYPE_KEY_JAVA_SCRIPT_URL))
				validationExpr = StringUtility.getStringByURI(validationExpr);

			if (validationExpr == null)
				validationPass = false;
			else {
				// The expression may be HTML-escaped
				validationExpr = StringUtility.unescapeHTML(validationExpr);

				// Compose script from the expression and the current value to be checked
				script = "function _validateJavaScript(value) {\n" + validationExpr + "\n }";
				// The expression becomes a function body that sees the value as the parameter
				// named value and should return true or false, e.g. "return value.length > 3;".
				String result = null;

				// The value always reaches the script as a single-quoted string literal escaped by
				// escapeJavaLiteral, so numbers and dates arrive as text.
				String call = "_validateJavaScript('"
						+ StringUtility.escapeJavaLiteral(fieldValue.toString()) + "')";

				logger.warn("Executing custom Javascript on the server: " + script);

				// Call this function
				result = WCMJSExecutor.executeJS(script, call);

				// Only the exact text "true" passes. "false" fails quietly, while null or any
				// other text such as "TRUE" fails with a warning.
				if (result != null && result.equals("true"))
					validationPass = true;
				else {
					if (result != null && result.equals("false"))
						validationPass = false;
					else {
						logger.warn("validation result was not boolean will treat as false, result="
								+ result);
						validationPass = false;
					}
				}

				logger.debug("validation result=" + validationPass);
			}
		} // Javascript //////////////////////////////

		return validationPass;
	}

	/**
	 * The widget from the latest isValid call, or null before any.
	 */
	public WCMBaseWidget getBaseWidget() throws ApplicationException {
		return baseWidget;
	}

	public void setBaseWidget(WCMBaseWidget baseWidget) {
		this.baseWidget = baseWidget;
	}

	/**
	 * Used only for the debug message in isValid. Falls back to "[No-Name]" when the context lacks
	 * CONTEXT_ATTRIB_NAME.
	 */
	protected String getAttributeName(Map context) {
		String attribName = null;

		if (attribName == null)
			attribName = (String) context.get("CONTEXT_ATTRIB_NAME");

		if (attribName == null)
			attribName = "[No-Name]";

		return attribName;
	}

}
