/*
 * Checks that a widget message puts its three arguments (value, validation type and pattern) in
 * that order into the English text of the validation-failed message.
 */
package com.garderen.wcm.common;

import static org.junit.Assert.assertEquals;

import com.garderen.wcm.common.msg.WidgetMsg;

import java.util.Locale;

import org.junit.Test;

public class WidgetMsgTest {

    @Test
    public void fillsArgumentsFromWidgetBundle() {
        assertEquals("The value \"x\" failed the REGEX validation \"[0-9]+\".",
                WidgetMsg.getMsgObject(WidgetMsg.RELATOR_VALIDATION_FAILED,
                        new String[] {"x", "REGEX", "[0-9]+"}).localize(Locale.ENGLISH));
    }
}
