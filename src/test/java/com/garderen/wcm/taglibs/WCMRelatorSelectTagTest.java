/*
 * Sets up the console's property page for the Article type's articleRef relator and runs the
 * relator-select tag. It checks that the select written lists the relation's columns, with the
 * given sub-table value column marked selected.
 */
package com.garderen.wcm.taglibs;

import static org.junit.Assert.assertEquals;

import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.ui.common.property.PropertyPage;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/** The relator-select tag on the relator's configuration page, as the console opens it for Article's articleRef. */
public class WCMRelatorSelectTagTest {

    @Test
    public void listsTheOtherColumnsOfTheRelationWithTheCurrentOneSelected() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The pageKey parameter names the property page built next, which holds the content type
        // and the relator's component id.
        request.addParameter("pageKey", "cte");
        PropertyPage page = new PropertyPage(request, "cte");
        page.setAttribute("vgnASContentType", ContentType.findByName("Article"));
        page.setAttribute("ComponentId", "articleRef");
        MockPageContext context = new MockPageContext(new MockServletContext(), request, response);
        WCMRelatorSelectTag tag = new WCMRelatorSelectTag();
        tag.setPageContext(context);
        tag.setSelectName("orderingColumn");
        // Naming URL as the value column gives that option the selected mark, and the LABEL and
        // SORT_ORDER options stay unmarked.
        tag.setSubTableValueColumn("ARTICLE_LINK.URL");
        tag.doStartTag();
        context.getOut().flush();
        // The spaces inside each option tag are matched exactly. Everything from the first script
        // tag on is cut off first, so only the select markup is compared.
        assertEquals("<select name=\"orderingColumn\" class=\"vign-formElementControl\">"
            + "<option value=\"ARTICLE_LINK.LABEL\"   >ARTICLE_LINK.LABEL</option>"
            + "<option value=\"ARTICLE_LINK.URL\" selected >ARTICLE_LINK.URL</option>"
            + "<option value=\"ARTICLE_LINK.SORT_ORDER\"   >ARTICLE_LINK.SORT_ORDER</option></select>",
            response.getContentAsString().replaceAll("(?s)<script>.*", ""));
    }
}
