/*
 * Runs the message tag on a mock page and checks that it prints the text of one key from the named
 * bundle and skips its body.
 */
package com.garderen.wcm.common.taglibs;

import static org.junit.Assert.assertEquals;

import javax.servlet.jsp.tagext.Tag;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

public class WCMMessageTagTest {

    @Test
    public void printsTheMessageOfTheProjectBundle() throws Exception {
        MockPageContext page = new MockPageContext();
        WCMMessageTag tag = new WCMMessageTag();
        tag.setPageContext(page);
        tag.setBundle("com.garderen.wcm.common.localization.wcm-classification-localized-messages");
        tag.setKey("3");
        assertEquals(Tag.SKIP_BODY, tag.doStartTag());
        // The tag writes to the page's JspWriter, which must be flushed before the mock response
        // holds the text.
        page.getOut().flush();
        assertEquals("Associate", ((MockHttpServletResponse) page.getResponse()).getContentAsString());
    }
}
