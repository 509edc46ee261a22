/*
 * Defines a closed set of error codes as singleton objects, each pairing an int with a display
 * name. Every code has three constants: the int value, its name string, and the single
 * VCMErrorCode instance built from that int through the private constructor. getInstance maps an
 * int back to its instance, and readResolve uses it so that deserialization yields that same
 * instance. toString joins the int and the name through getStringValue. The two switches must list
 * the same codes as the constants, because both throw for any int they do not know.
 */
package com.garderen.wcm.util;

import com.garderen.util.EnumObject;
import com.garderen.util.IVgnErrorCode;

import java.io.Serializable;

/**
 * Implements Serializable, so a code can be written as part of an object graph; readResolve below
 * keeps its identity when it is read back.
 */
public class VCMErrorCode
	extends EnumObject
	implements IVgnErrorCode, Serializable
{

	/**
	 * Values need not be contiguous: there is no code 1, so getInstance(1) throws
	 * IllegalArgumentException.
	 */
	public static final int	  UNKNOWN_VAL              = 0;
	public static final String	UNKNOWN_STR              = "Unknown";
	/**
	 * Built once at class initialization; the private constructor keeps these as the only
	 * instances, apart from objects that deserialization creates before readResolve replaces them.
	 */
	public static final VCMErrorCode UNKNOWN			   = new VCMErrorCode(UNKNOWN_VAL);

	/**
	 * The VAL fields are compile-time constants, which is what lets them serve as case labels in
	 * the switches below.
	 */
	public static final int ILLEGAL_STATE_VAL        = 2;
	public static final String ILLEGAL_STATE_STR     = "IllegalState";
	public static final VCMErrorCode ILLEGAL_STATE		= new VCMErrorCode(ILLEGAL_STATE_VAL);

	public static final int INDEX_OUT_OF_BOUNDS_VAL = 3;
	public static final String INDEX_OUT_OF_BOUNDS_STR      = "IndexOutOfBounds";
	public static final VCMErrorCode INDEX_OUT_OF_BOUNDS	 = new VCMErrorCode(INDEX_OUT_OF_BOUNDS_VAL);

	public static final int ILLEGAL_ARGUMENT_VAL = 4;
	public static final String ILLEGAL_ARGUMENT_STR      = "IllegalArguement";
	public static final VCMErrorCode ILLEGAL_ARGUMENT           = new VCMErrorCode(ILLEGAL_ARGUMENT_VAL);

	public static final int MISSING_RESOURCE_VAL = 5;
	public static final String MISSING_RESOURCE_STR      = "MissingResource";
	public static final VCMErrorCode MISSING_RESOURCE           = new VCMErrorCode(MISSING_RESOURCE_VAL);

	public static final int NULL_POINTER_VAL = 6;
	public static final String NULL_POINTER_STR      = "NullPointer";
	public static final VCMErrorCode NULL_POINTER              = new VCMErrorCode(NULL_POINTER_VAL);

	public static final int ERR_WITH_CHILD_VAL   = 7;
	public static final String ERR_WITH_CHILD_STR        = "WithChildError";
	public static final VCMErrorCode  ERR_WITH_CHILD 			= new VCMErrorCode(ERR_WITH_CHILD_VAL);

	public static final int SQL_EXCEPTION_VAL = 8;
	/**
	 * Some names come from a class name rather than a literal; this one is
	 * "java.sql.SQLException". Such fields are not compile-time constants, but they are set during
	 * class initialization, before any call can read them.
	 */
	public static final String SQL_EXCEPTION_STR      = java.sql.SQLException.class.getName();
	public static final VCMErrorCode SQL_EXCEPTION           = new VCMErrorCode(SQL_EXCEPTION_VAL);

	public static final int NUMBER_FORMAT_VAL = 9;
	public static final String NUMBER_FORMAT_STR      = java.lang.NumberFormatException.class.getName();
	public static final VCMErrorCode NUMBER_FORMAT           = new VCMErrorCode(NUMBER_FORMAT_VAL);

	public static final int ILLEGAL_CLASS_VAL = 10;
	public static final String ILLEGAL_CLASS_STR      = "IllegalClassInclusion";
	public static final VCMErrorCode ILLEGAL_CLASS           = new VCMErrorCode(ILLEGAL_CLASS_VAL);

	public static final int ERR_MARSHAL_VAL = 11;
	public static final String ERR_MARSHAL_STR      = "MarshalException";
	public static final VCMErrorCode ERR_MARSHAL            = new VCMErrorCode(ERR_MARSHAL_VAL);

	public static final int ERR_UNMARSHAL_VAL = 12;
	public static final String ERR_UNMARSHAL_STR      = "UnMarshalException";
	public static final VCMErrorCode ERR_UNMARSHAL           = new VCMErrorCode(ERR_UNMARSHAL_VAL);

	public static final int ERR_CMS_OBJECT_NOT_FOUND_VAL = 13;
	public static final String ERR_CMS_OBJECT_NOT_FOUND_STR      = "CmsObjectNotFound";
	public static final VCMErrorCode ERR_CMS_OBJECT_NOT_FOUND           = new VCMErrorCode(ERR_CMS_OBJECT_NOT_FOUND_VAL);

	public static final int APPLICATION_ERROR_VAL = 14;
	public static final String APPLICATION_ERROR_STR      = "ApplicationError";
	public static final VCMErrorCode APPLICATION_ERROR           = new VCMErrorCode(APPLICATION_ERROR_VAL);

	public static final int VALIDATION_ERROR_VAL = 15;
	public static final String VALIDATION_ERROR_STR      = "ValidationError";
	public static final VCMErrorCode VALIDATION_ERROR           = new VCMErrorCode(VALIDATION_ERROR_VAL);

	public static final int ERR_ASSERTION_VAL = 16;
	public static final String ERR_ASSERTION_STR      = "AssertionError";
	public static final VCMErrorCode ERR_ASSERTION           = new VCMErrorCode(ERR_ASSERTION_VAL);

	public static final int ERR_PKEY_NULL_VAL = 17;
	public static final String ERR_PKEY_NULL_STR      = "ErrorPrimaryKeyIsNull";
	public static final VCMErrorCode ERR_PKEY_NULL           = new VCMErrorCode(ERR_PKEY_NULL_VAL);

	public static final int ERR_PKEY_NONE_VAL = 18;
	public static final String ERR_PKEY_NONE_STR      = "ErrorPrimaryKeyIsNone";
	public static final VCMErrorCode ERR_PKEY_NONE           = new VCMErrorCode(ERR_PKEY_NONE_VAL);

	public static final int ERR_PKEY_COMPOUND_VAL = 19;
	public static final String ERR_PKEY_COMPOUND_STR      = "ErrorPrimaryKeyIsCompound";
	public static final  VCMErrorCode ERR_PKEY_COMPOUND        = new VCMErrorCode(ERR_PKEY_COMPOUND_VAL);

	public static final int REMOTE_EXCEPTION_VAL = 20;
	public static final String REMOTE_EXCEPTION_STR      = "RemoteException";
	public static final  VCMErrorCode REMOTE_EXCEPTION        = new VCMErrorCode(REMOTE_EXCEPTION_VAL);

    /**
     * The codes from 21 on follow the same three-constant pattern, and each one has a case in both
     * switches.
     */
    public static final int AUTHORIZATION_EXCEPTION_VAL = 21;
    public static final String AUTHORIZATION_EXCEPTION_STR      = "AuthorizationException";
    public static final  VCMErrorCode AUTHORIZATION_EXCEPTION        = new VCMErrorCode(AUTHORIZATION_EXCEPTION_VAL);

    public static final int CONFIG_EXCEPTION_VAL = 22;
    /**
     * Reading this class name needs ConfigException to be loadable when this class is initialized.
     */
    public static final String CONFIG_EXCEPTION_STR      = com.garderen.config.client.common.ConfigException.class.getName();
    public static final  VCMErrorCode CONFIG_EXCEPTION        = new VCMErrorCode(CONFIG_EXCEPTION_VAL);

    public static final int UNSUPPORTED_ENCODE_EXCEPTION_VAL = 23;
    public static final String UNSUPPORTED_ENCODE_EXCEPTION_STR      = java.io.UnsupportedEncodingException.class.getName();
    public static final  VCMErrorCode UNSUPPORTED_ENCODE_EXCEPTION        = new VCMErrorCode(UNSUPPORTED_ENCODE_EXCEPTION_VAL);

    public static final int FILE_NOT_FOUND_EXCEPTION_VAL = 24;
    public static final String FILE_NOT_FOUND_EXCEPTION_STR      = java.io.FileNotFoundException.class.getName();
    public static final  VCMErrorCode FILE_NOT_FOUND_EXCEPTION        = new VCMErrorCode(FILE_NOT_FOUND_EXCEPTION_VAL);

    public static final int IO_EXCEPTION_VAL = 25;
    public static final String IO_EXCEPTION_STR      = java.io.IOException.class.getName();
    public static final  VCMErrorCode IO_EXCEPTION        = new VCMErrorCode(IO_EXCEPTION_VAL);



    /**
     * Private, so no code outside this class can create further instances.
     */
    private VCMErrorCode(int val)
	{
		super(val);
	}

	/**
	 * Lookup by value: getInstance(8) returns SQL_EXCEPTION. Any value without a case, such as 1
	 * or a negative number, throws IllegalArgumentException, which is unchecked and is declared
	 * here only for documentation.
	 */
	public static VCMErrorCode getInstance(int val) throws IllegalArgumentException
	{
		// Each case returns the shared constant, never a new object.
		switch (val)
		{
			case UNKNOWN_VAL					:  return UNKNOWN;
			case ILLEGAL_STATE_VAL            :  return ILLEGAL_STATE;
			case INDEX_OUT_OF_BOUNDS_VAL      :  return INDEX_OUT_OF_BOUNDS;
			case ILLEGAL_ARGUMENT_VAL         :  return ILLEGAL_ARGUMENT;
			case MISSING_RESOURCE_VAL         :  return MISSING_RESOURCE;
			case NULL_POINTER_VAL             :  return NULL_POINTER;
			case ERR_WITH_CHILD_VAL           :  return ERR_WITH_CHILD;
			case SQL_EXCEPTION_VAL            :  return SQL_EXCEPTION;
			case NUMBER_FORMAT_VAL            :  return NUMBER_FORMAT;
			case ILLEGAL_CLASS_VAL            :  return ILLEGAL_CLASS;
			case ERR_MARSHAL_VAL              :  return ERR_MARSHAL;
			case ERR_UNMARSHAL_VAL            :  return ERR_UNMARSHAL;
			case ERR_CMS_OBJECT_NOT_FOUND_VAL :  return ERR_CMS_OBJECT_NOT_FOUND;
			case APPLICATION_ERROR_VAL        :  return APPLICATION_ERROR;
			case VALIDATION_ERROR_VAL         :  return VALIDATION_ERROR;
			case ERR_ASSERTION_VAL            :  return ERR_ASSERTION;
			case ERR_PKEY_NULL_VAL            :  return ERR_PKEY_NULL;
			case ERR_PKEY_NONE_VAL            :  return ERR_PKEY_NONE;
			case ERR_PKEY_COMPOUND_VAL		   :  return ERR_PKEY_COMPOUND;
			case REMOTE_EXCEPTION_VAL         :  return REMOTE_EXCEPTION;
			case AUTHORIZATION_EXCEPTION_VAL  :  return AUTHORIZATION_EXCEPTION;
            case CONFIG_EXCEPTION_VAL         :  return CONFIG_EXCEPTION;
            case UNSUPPORTED_ENCODE_EXCEPTION_VAL  :  return UNSUPPORTED_ENCODE_EXCEPTION;
            case FILE_NOT_FOUND_EXCEPTION_VAL  :  return FILE_NOT_FOUND_EXCEPTION;
            case IO_EXCEPTION_VAL              :  return IO_EXCEPTION;





			// A new code needs a case here and in getStringValue, or lookups of its value fail.
			default: throw new IllegalArgumentException("Invalid value: " + val);
		}
	}

	/**
	 * Serialization calls this after reading an object and substitutes the returned object. A
	 * deserialized code is therefore the same instance as the constant, and == comparisons keep
	 * working. An unknown _val in the stream makes getInstance throw.
	 */
	public Object readResolve() throws java.io.ObjectStreamException
	{
		return getInstance(_val);
	}

	/**
	 * Formats as "Error <value> (<name>)"; for SQL_EXCEPTION, with _val 8, the result is "Error 8
	 * (java.sql.SQLException)".
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("Error ");
		buf.append(_val);
		buf.append(" (");
		buf.append(getStringValue());
		buf.append(")");
		return buf.toString();
	}

	/**
	 * Maps _val to its name string using the same case list as getInstance. Because it is private,
	 * names are visible only through toString or the public STR fields.
	 */
	private String getStringValue()
	{
		switch (_val)
		{
			case UNKNOWN_VAL					:  return UNKNOWN_STR;
			case ILLEGAL_STATE_VAL            :  return ILLEGAL_STATE_STR;
			case INDEX_OUT_OF_BOUNDS_VAL      :  return INDEX_OUT_OF_BOUNDS_STR;
			case ILLEGAL_ARGUMENT_VAL         :  return ILLEGAL_ARGUMENT_STR;
			case MISSING_RESOURCE_VAL         :  return MISSING_RESOURCE_STR;
			case NULL_POINTER_VAL             :  return NULL_POINTER_STR;
			case ERR_WITH_CHILD_VAL           :  return ERR_WITH_CHILD_STR;
			case SQL_EXCEPTION_VAL            :  return SQL_EXCEPTION_STR;
			case NUMBER_FORMAT_VAL            :  return NUMBER_FORMAT_STR;
			case ILLEGAL_CLASS_VAL            :  return ILLEGAL_CLASS_STR;
			case ERR_MARSHAL_VAL              :  return ERR_MARSHAL_STR;
			case ERR_UNMARSHAL_VAL            :  return ERR_UNMARSHAL_STR;
			case ERR_CMS_OBJECT_NOT_FOUND_VAL :  return ERR_CMS_OBJECT_NOT_FOUND_STR;
			case APPLICATION_ERROR_VAL        :  return APPLICATION_ERROR_STR;
			case VALIDATION_ERROR_VAL         :  return VALIDATION_ERROR_STR;
			case ERR_ASSERTION_VAL            :  return ERR_ASSERTION_STR;
			case ERR_PKEY_NULL_VAL            :  return ERR_PKEY_NULL_STR;
			case ERR_PKEY_NONE_VAL            :  return ERR_PKEY_NONE_STR;
			case ERR_PKEY_COMPOUND_VAL		   :  return ERR_PKEY_COMPOUND_STR;
			case REMOTE_EXCEPTION_VAL         :  return REMOTE_EXCEPTION_STR;
			case AUTHORIZATION_EXCEPTION_VAL  :  return AUTHORIZATION_EXCEPTION_STR;
            case CONFIG_EXCEPTION_VAL         :  return CONFIG_EXCEPTION_STR;
            case UNSUPPORTED_ENCODE_EXCEPTION_VAL        :  return UNSUPPORTED_ENCODE_EXCEPTION_STR;
            case FILE_NOT_FOUND_EXCEPTION_VAL        :  return FILE_NOT_FOUND_EXCEPTION_STR;
            case IO_EXCEPTION_VAL                    :  return IO_EXCEPTION_STR;

			// Reached only if _val holds a value with no case, and then toString throws as well.
			default: throw new IllegalArgumentException("Invalid value: " + _val);
		}
	}

}
