/*
 * Checks the XPath helpers on a document with two ref elements. A string lookup with an attribute
 * predicate should pick users, and a node lookup should match both refs.
 */
package com.garderen.wcm.xml;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XMLUtilsTest {

    private static final String XML = "<misc><ref type=\"sql\">users</ref><ref>groups</ref></misc>";

    @Test
    public void readsStringByXPath() throws Exception {
        assertEquals("users", XMLUtils.getStringByXPath(XML, "/misc/ref[@type='sql']"));
    }

    @Test
    public void readsNodesByXPath() throws Exception {
        assertEquals(2, XMLUtils.getNodeByXPath(XML, "//ref").size());
    }
}
