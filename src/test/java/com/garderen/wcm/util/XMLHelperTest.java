/*
 * Marshals a plain bean with XMLHelper and reads it back with XPath: the string getter becomes a
 * key attribute on row-data, and the array getter becomes repeated columns elements.
 */
package com.garderen.wcm.util;

import static org.junit.Assert.assertEquals;

import com.garderen.wcm.xml.XMLUtils;

import org.junit.Test;

public class XMLHelperTest {

    public static class RowData {
        public String getKey() { return "a&b"; }
        public String[] getColumns() { return new String[] {"one", "two"}; }
    }

    @Test
    public void marshalsBeanToXml() throws Exception {
        String xml = XMLHelper.marshalToString(new RowData());
        assertEquals("a&b", XMLUtils.getStringByXPath(xml, "/row-data/@key"));
        // XPath counts from one, so columns[2] is the second array entry.
        assertEquals("two", XMLUtils.getStringByXPath(xml, "/row-data/columns[2]"));
    }
}
