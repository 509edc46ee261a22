/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

import java.io.Serializable;

/** Data type of an attribute: the int codes the project switches on (1 string, 2 decimal, 3 int, 10 id). */
public class DataType implements Serializable {
    private static final DataType[] ALL = {new DataType(1, "String"), new DataType(2, "Decimal"),
            new DataType(3, "Integer"), new DataType(4, "Date"), new DataType(5, "Boolean"), new DataType(6, "BLOB"),
            new DataType(7, "CLOB"), new DataType(9, "Text"), new DataType(10, "GUID")};

    private final int value;
    private final String name;

    private DataType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /** The type of the given name (case ignored), as the seed names it. */
    public static DataType getInstance(String name) {
        for (int i = 0; i < ALL.length; i++) {
            if (ALL[i].name.equalsIgnoreCase(name)) {
                return ALL[i];
            }
        }
        throw new IllegalArgumentException("Unknown data type " + name);
    }

    public int getValue() {
        return value;
    }

    public String getDisplayName() {
        return name;
    }

    public boolean isString() {
        return value == 1 || value == 9;
    }

    public boolean isNumerical() {
        return value == 2 || value == 3;
    }

    public boolean isDecimal() {
        return value == 2;
    }

    public boolean isInt() {
        return value == 3;
    }

    public boolean isDate() {
        return value == 4;
    }

    public boolean isBoolean() {
        return value == 5;
    }

    public boolean isBLOB() {
        return value == 6;
    }

    public boolean isCLOB() {
        return value == 7;
    }

    public boolean isGUID() {
        return value == 10;
    }

    /** Converts the seed's text form to a value of this type. */
    public Object parse(String s) {
        if (s == null) {
            return null;
        }
        switch (value) {
        case 2: return Double.valueOf(s);
        case 3: return Integer.valueOf(s);
        case 4: return new java.util.Date(Long.parseLong(s));
        case 5: return Boolean.valueOf(s);
        case 10: return new AppObjectId(s);
        default: return s;
        }
    }

    public String toString() {
        return name;
    }
}
