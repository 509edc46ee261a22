/*
 * Defines a closed set of widget error codes; each one has an int value, a display string and a
 * singleton instance. getInstance maps an int back to its singleton. readResolve calls getInstance
 * so that deserialized codes are the same objects as the constants. toString joins the int and the
 * string, for example "Error 2 (IllegalState)". Adding a code needs a new _VAL, _STR and constant,
 * plus a case in both switches; without those cases, getInstance and toString throw
 * IllegalArgumentException for it.
 */
package com.garderen.wcm.util.widgets;

import com.garderen.util.EnumObject;
import com.garderen.util.IVgnErrorCode;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

/**
 * Codes can be compared by identity: the constructor is private and readResolve restores the
 * constants, so == holds for two codes with the same value.
 */
public class WidgetErrorCode
    extends EnumObject
    implements IVgnErrorCode, Serializable {
    /**
     * Value 0 is the unknown code and the others run from 2 to 17; 1 is not used, so
     * getInstance(1) throws.
     */
    public static final int UNKNOWN_VAL = 0;

    public static final String UNKNOWN_STR = "Unknown";

    public static final WidgetErrorCode UNKNOWN = new WidgetErrorCode(
        UNKNOWN_VAL);

    /**
     * Each code is declared as a triple: the int used in the switches, the text shown by toString,
     * and the singleton built from the int.
     */
    public static final int ILLEGAL_STATE_VAL = 2;

    public static final String ILLEGAL_STATE_STR = "IllegalState";

    public static final WidgetErrorCode ILLEGAL_STATE = new WidgetErrorCode(
        ILLEGAL_STATE_VAL);

    public static final int INDEX_OUT_OF_BOUNDS_VAL = 3;

    public static final String INDEX_OUT_OF_BOUNDS_STR = "IndexOutOfBounds";

    public static final WidgetErrorCode INDEX_OUT_OF_BOUNDS = new WidgetErrorCode(
        INDEX_OUT_OF_BOUNDS_VAL);

    public static final int ILLEGAL_ARGUMENT_VAL = 4;

    public static final String ILLEGAL_ARGUMENT_STR = "IllegalArguement";

    public static final WidgetErrorCode ILLEGAL_ARGUMENT = new WidgetErrorCode(
        ILLEGAL_ARGUMENT_VAL);

    public static final int MISSING_RESOURCE_VAL = 5;

    public static final String MISSING_RESOURCE_STR = "MissingResource";

    public static final WidgetErrorCode MISSING_RESOURCE = new WidgetErrorCode(
        MISSING_RESOURCE_VAL);

    public static final int NULL_POINTER_VAL = 6;

    public static final String NULL_POINTER_STR = "NullPointer";

    public static final WidgetErrorCode NULL_POINTER = new WidgetErrorCode(
        NULL_POINTER_VAL);

    public static final int ERR_WITH_CHILD_VAL = 7;

    public static final String ERR_WITH_CHILD_STR = "NullPointer";

    public static final WidgetErrorCode ERR_WITH_CHILD = new WidgetErrorCode(
        ERR_WITH_CHILD_VAL);

    public static final int SQL_EXCEPTION_VAL = 8;

    public static final String SQL_EXCEPTION_STR = "SqlException";

    public static final WidgetErrorCode SQL_EXECPTION = new WidgetErrorCode(
        SQL_EXCEPTION_VAL);

    public static final int NUMBER_FORMAT_VAL = 9;

    public static final String NUMBER_FORMAT_STR = "NumberFormatException";

    public static final WidgetErrorCode NUMBER_FORMAT = new WidgetErrorCode(
        NUMBER_FORMAT_VAL);

    public static final int ILLEGAL_CLASS_VAL = 10;

    public static final String ILLEGAL_CLASS_STR = "IllegalClassInclusion";

    public static final WidgetErrorCode ILLEGAL_CLASS = new WidgetErrorCode(
        ILLEGAL_CLASS_VAL);

    public static final int ERR_MARSHAL_VAL = 11;

    public static final String ERR_MARSHAL_STR = "MarshalException";

    public static final WidgetErrorCode ERR_MARSHAL = new WidgetErrorCode(
        ERR_MARSHAL_VAL);

    public static final int ERR_UNMARSHAL_VAL = 12;

    public static final String ERR_UNMARSHAL_STR = "UnMarshalException";

    public static final WidgetErrorCode ERR_UNMARSHAL = new WidgetErrorCode(
        ERR_UNMARSHAL_VAL);

    public static final int ERR_VALIDATION_VAL = 13;

    public static final String ERR_VALIDATION_STR = "ValidationException";

    public static final WidgetErrorCode ERR_VALIDATION = new WidgetErrorCode(
        ERR_VALIDATION_VAL);

    public static final int ERR_REMOTE_VAL = 14;

    public static final String ERR_REMOTE_STR = "RemoteException";

    public static final WidgetErrorCode ERR_REMOTE = new WidgetErrorCode(
        ERR_REMOTE_VAL);

    public static final int ERR_SERIALIZE_WIDGET_DATA_VAL = 15;

    public static final String ERR_SERIALIZE_WIDGET_DATA_STR = "ErrorSerializeWidgetData";

    public static final WidgetErrorCode ERR_SERIALIZE_WIDGET_DATA = new WidgetErrorCode(
        ERR_SERIALIZE_WIDGET_DATA_VAL);

    public static final int ERR_REFERENCE_REMOVE_FAILED_VAL = 16;

    public static final String ERR_REFERENCE_REMOVE_FAILED_STR = "ErrorReferenceRemoveFailure";

    public static final WidgetErrorCode ERR_REFERENCE_REMOVE_FAILED = new WidgetErrorCode(
        ERR_REFERENCE_REMOVE_FAILED_VAL);

    public static final int UNSUPPORTED_ENCODE_EXCEPTION_VAL = 17;

    /**
     * The text is the exception's class name, so toString gives Error 17
     * (java.io.UnsupportedEncodingException).
     */
    public static final String UNSUPPORTED_ENCODE_EXCEPTION_STR = UnsupportedEncodingException.class.getName();

    public static final WidgetErrorCode UNSUPPORTED_ENCODE_EXCEPTION = new WidgetErrorCode(
        UNSUPPORTED_ENCODE_EXCEPTION_VAL);

    /**
     * Turns a stored or received int back into its shared constant. Any value other than 0 or 2
     * through 17 throws IllegalArgumentException naming the value, for example "Invalid value:
     * 42".
     */
    public static WidgetErrorCode getInstance(int val)
        throws IllegalArgumentException {
        // The case labels are the _VAL constants, so they must stay distinct compile-time int
        // constants; two equal values would not compile.
        switch (val) {
            case UNKNOWN_VAL:
                return UNKNOWN;
            case ILLEGAL_STATE_VAL:
                return ILLEGAL_STATE;
            case INDEX_OUT_OF_BOUNDS_VAL:
                return INDEX_OUT_OF_BOUNDS;
            case ILLEGAL_ARGUMENT_VAL:
                return ILLEGAL_ARGUMENT;
            case MISSING_RESOURCE_VAL:
                return MISSING_RESOURCE;
            case NULL_POINTER_VAL:
                return NULL_POINTER;
            case ERR_WITH_CHILD_VAL:
                return ERR_WITH_CHILD;
            case SQL_EXCEPTION_VAL:
                return SQL_EXECPTION;
            case NUMBER_FORMAT_VAL:
                return NUMBER_FORMAT;
            case ILLEGAL_CLASS_VAL:
                return ILLEGAL_CLASS;
            case ERR_MARSHAL_VAL:
                return ERR_MARSHAL;
            case ERR_UNMARSHAL_VAL:
                return ERR_UNMARSHAL;
            case ERR_VALIDATION_VAL:
                return ERR_VALIDATION;
            case ERR_REMOTE_VAL:
                return ERR_REMOTE;
            case ERR_SERIALIZE_WIDGET_DATA_VAL:
                return ERR_SERIALIZE_WIDGET_DATA;
            case ERR_REFERENCE_REMOVE_FAILED_VAL:
                return ERR_REFERENCE_REMOVE_FAILED;
            case UNSUPPORTED_ENCODE_EXCEPTION_VAL:
                return UNSUPPORTED_ENCODE_EXCEPTION;
            // Deserialization also ends up here when readResolve meets a value that is not listed.
            default:
                throw new IllegalArgumentException("Invalid value: " + val);
        }
    }

    /**
     * Private, so the listed constants are the only instances created in code. The value is handed
     * to EnumObject, and this class reads it back as _val.
     */
    private WidgetErrorCode(int val) {
        super(val);
    }

    /**
     * Java serialization calls this after reading an object. Returning the constant for _val
     * replaces the freshly read copy, so identity checks keep working; an unlisted value in the
     * stream fails with IllegalArgumentException.
     */
    public Object readResolve()
        throws ObjectStreamException {
        return getInstance(this._val);
    }

    /**
     * Produces "Error <value> (<text>)"; for example, MISSING_RESOURCE gives "Error 5
     * (MissingResource)".
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("Error ");
        buf.append(this._val);
        buf.append(" (");
        buf.append(getStringValue());
        buf.append(")");
        return buf.toString();
    }

    /**
     * Mirrors the cases in getInstance; every _VAL needs its own case mapping it to a _STR here,
     * or toString throws for that code.
     */
    private String getStringValue() {
        switch (_val) {
            case UNKNOWN_VAL:
                return UNKNOWN_STR;
            case ILLEGAL_STATE_VAL:
                return ILLEGAL_STATE_STR;
            case INDEX_OUT_OF_BOUNDS_VAL:
                return INDEX_OUT_OF_BOUNDS_STR;
            case ILLEGAL_ARGUMENT_VAL:
                return ILLEGAL_ARGUMENT_STR;
            case MISSING_RESOURCE_VAL:
                return MISSING_RESOURCE_STR;
            case NULL_POINTER_VAL:
                return NULL_POINTER_STR;
            case ERR_WITH_CHILD_VAL:
                return ERR_WITH_CHILD_STR;
            case SQL_EXCEPTION_VAL:
                return SQL_EXCEPTION_STR;
            case NUMBER_FORMAT_VAL:
                return NUMBER_FORMAT_STR;
            case ILLEGAL_CLASS_VAL:
                return ILLEGAL_CLASS_STR;
            case ERR_MARSHAL_VAL:
                return ERR_MARSHAL_STR;
            case ERR_UNMARSHAL_VAL:
                return ERR_UNMARSHAL_STR;
            case ERR_VALIDATION_VAL:
                return ERR_VALIDATION_STR;
            case ERR_REMOTE_VAL:
                return ERR_REMOTE_STR;
            case ERR_SERIALIZE_WIDGET_DATA_VAL:
                return ERR_SERIALIZE_WIDGET_DATA_STR;
            case ERR_REFERENCE_REMOVE_FAILED_VAL:
                return ERR_REFERENCE_REMOVE_FAILED_STR;
            case UNSUPPORTED_ENCODE_EXCEPTION_VAL:
                return UNSUPPORTED_ENCODE_EXCEPTION_STR;
            // Every instance made in this class has a case above, so only a value that got in some
            // other way reaches this line.
            default:
                throw new IllegalArgumentException("Invalid value: " + _val);
        }
    }
}
