/*
 * Looks up a seeded article by its id and checks its title, its type name and its full name. It
 * also checks that an unknown id gives an ApplicationException.
 */
package com.garderen.wcm.util;

import static org.junit.Assert.assertEquals;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ContentInstance;

import org.junit.Test;

public class VCMUtilsTest {
    private static final String ARTICLE = "itemarticle1000000000000000000000000RCRD";

    @Test
    public void looksUpSeededItemByGuid() throws Exception {
        ContentInstance ci = VCMUtils.lookupContentInstance(ARTICLE);
        assertEquals("Cup final won", ci.getAttributeValue("title"));
        assertEquals("Article", VCMUtils.getContentTypeNameById(ci.getObjectTypeRef().getId()));
        // With true the name comes back with its project path in front of the item's name.
        assertEquals("/Content/News/Cup final won", VCMUtils.getVCMObjectNameById(ARTICLE, true));
    }

    @Test(expected = ApplicationException.class)
    public void unknownObjectNameIsAnError() throws Exception {
        VCMUtils.getVCMObjectNameById("nosuch00000000000000000000000000000000RCRD", false);
    }
}
