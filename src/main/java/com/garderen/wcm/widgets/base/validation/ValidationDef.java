package com.garderen.wcm.widgets.base.validation;

/**
 * Definition of all possible types of supported server side validationns.
 * 
 *
 */
public interface ValidationDef {
    // Validations 

    /** No server side validation is performed, nor any client side validation is done */
    static final public String VALIDATION_TYPE_KEY_NONE = "NO";

    /**  
     * <p>
     * Valid if the current field value is equal to the selected valid value, for example, 
     * something is equal to something else. This validation type is available to all 
     * data types.
     * </p>
     */
    static final public String VALIDATION_TYPE_KEY_EQUAL = "EQ";

    /**  
     * <p> 
     * Valid if the current field value is not equal to the selected valid value, for example, 
     * something is not equal to something else. This validation type is available to all 
     * data types.
     * </p>
     */
    static final public String VALIDATION_TYPE_KEY_NOT_EQUAL = "NE";

    /**  
     * <p> 
     * Valid if the selected field value is less than a selected valid value. The valid validation 
     * is available to integer, decimal, and date/datetime data types.
     * </p>
     */
    static final public String VALIDATION_TYPE_KEY_LESS_THAN = "LT";

    /**  
     * <p> 
     * Valid if the selected field value is less than or equal to a selected valid value. 
     * The valid validation is available to integer, decimal, and date/datetime data types.
     * </p>
     */
    static final public String VALIDATION_TYPE_KEY_LESS_THAN_EQUAL = "LTE";

    /**  
     * <p> 
     * Valid if the selected field value is greater than a selected valid value. The valid 
     * validation is available to integer, decimal, and date/datetime data types.
     * </p>
     */
    static final public String VALIDATION_TYPE_KEY_GREATER_THAN = "GT";

    /**  
     * <p> 
     * Valid if the selected field value is greater than or equal to a selected valid value. The 
     * valid validation is available to integer, decimal, and date/datetime data types.
     * </p>
     */
    static final public String VALIDATION_TYPE_KEY_GREATER_THAN_EQUAL = "GTE";

    /**  
     * <p> 
     * Valid if the current field value is not empty, for example, something has been entered 
     * in the field. This option is available to string data types only.  A valid relationship 
     * is not required to use this option.
     * </p>
     */
    static final public String VALIDATION_TYPE_KEY_REQUIRED = "NN";

    /**  
     * <p> 
     * Valid if the current field value is listed in the selected valid value, for example, 
     * the comma-separated list identifies the field value. The current field value can be 
     * entered into the edit field or selected from a drop-down selection list.
     * </p>
     */
    static final public String VALIDATION_TYPE_KEY_IN = "IN";

    /**  
     * <p> 
     * Valid if the current field value lies between the selected valid value and the other 
     * valid value, both limits included. Available to numbers and dates.
     * </p>
     */
    static final public String VALIDATION_TYPE_KEY_BETWEEN = "BTWN";

    /**  
     * <p> 
     * Valid if the current field value is of the selected data type.
     * </p>
     */
    static final public String VALIDATION_TYPE_KEY_DATA_TYPE = "DT";

    /** 
     * <p> 
     * Valid if the current field value matches the regular expression typed into the edit 
     * field for Regular Expression (example: ^\d{5}$).
     * </p>
     */
    static final public String VALIDATION_TYPE_KEY_REGULAR_EXPRESSION = "RE";

    /**
     * Valid if the JavaScript given as the expression returns 'true' for the field value.
     */
    static final public String VALIDATION_TYPE_KEY_JAVA_SCRIPT_STRING = "JSSTR";

    /** 
     * <p> 
     * Valid if the current field value when type into the JavaScript URL returns 'true'. 
     * The inputted value into JavaScript function will be string. So, in order to return
     * 'true', the JavaScript needs to convert the value to an integer. If a URL is specified, 
     * the JavaScript is fetched by that URL.
     * </p>
     * <pre><code>
     *   // check_even_numeric.js
     *   if ((parseFloat(value) % 2) == 0)
     *   	return true;
     *   else
     *   	return false;
     * </code></pre>
     */
    static final public String VALIDATION_TYPE_KEY_JAVA_SCRIPT_URL = "JSURL";

    /** Reserved */
    static final public String VALIDATION_TYPE_KEY_JAVA_CLASS = "JC";

    // ++ Sub category of Java Class for validation ++

    /** Java class implementation */
    static final public String VALIDATION_IMPL_JAVA_CLASS = "VALIDATION_IMPL_JAVA_CLASS";

    // -- Sub category of Java Class for validation ++

    // Check on

    /** Checking validation is done on both client as well as server */
    static final public String CHECK_ON_KEY_BOTH = "BOTH";

    /** Checking validation is done on client only */
    static final public String CHECK_ON_KEY_BROWSER_ONLY = "BROWSER";

    /** Checking validation is done on server only */
    static final public String CHECK_ON_KEY_SERVER_ONLY = "SERVER";

    // Where failure message comes from

    static final public String FAILURE_MESSAGE_STRING_KEY = "STR";

    /**
     * FAILURE_MESSAGE_STRING_KEY holds the same text as DATA_TYPE_KEY_STR, so compare a key only
     * with keys from its own group.
     */
    static final public String FAILURE_MESSAGE_MESSAGE_BUNDLE_KEY = "MSBNDL";

    // Data type

    static final public String DATA_TYPE_KEY_STR = "STR";

    /**
     * A DT rule matches these keys against its expression. For INT the value must parse as a Java
     * int, so "-7" passes and "7.0" or "2147483648" fail.
     */
    static final public String DATA_TYPE_KEY_INT = "INT";

    /**
     * For DEC the value must parse as a BigDecimal, for example "1.5" or "1E3".
     */
    static final public String DATA_TYPE_KEY_DEC = "DEC";

    /**
     * For DATE a Date object passes, and so does text that the locale's date format parses
     * strictly and in full.
     */
    static final public String DATA_TYPE_KEY_DATE = "DATE";

    /**
     * For TIME the value must be strict "HH:mm" or "hh:mm:ss aa" text, for example "13:05" or
     * "01:05:00 PM" in an English locale.
     */
    static final public String DATA_TYPE_KEY_TIME = "TIME";

    /**
     * DATETIME uses the same locale date format as DATE, but parsing only has to succeed from the
     * start of the text.
     */
    static final public String DATA_TYPE_KEY_DATE_TIME = "DATETIME";

    /** Server side implementation of validatable interface */
    static final public String SERVER_VALIDATIONS_CLASS = com.garderen.wcm.widgets.base.validation.ValidationOnServer.class
            .getName();
}
