package com.garderen.wcm.util;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.util.CustomerMsg;

/**
 * Checks of required values.
 */
public class GeneralUtils {

    /**
     * @throws ApplicationException when the named value is null
     */
    public static void assertNull(String name, Object value) throws ApplicationException {
        if (value == null) {
            throw ApplicationException.getOne(VCMErrorCode.NULL_POINTER, GeneralUtils.class,
                    CustomerMsg.getMsgObject(name + " must not be null"));
        }
    }

    /**
     * @return the value, or the default when the value is null
     * @throws ApplicationException when both are null
     */
    public static Object setDefaultOnNull(String key, Object val, Object dflt) throws ApplicationException {
        Object result = val == null ? dflt : val;
        assertNull(key, result);
        return result;
    }
}
