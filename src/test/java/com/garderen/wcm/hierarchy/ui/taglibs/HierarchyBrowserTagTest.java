/*
 * Runs the hierarchy browser tag on a mock page and checks the HTML it writes. The output has a
 * div named after divName, checkboxes turned on for the tree, and a loadXML call that asks
 * getXML.jsp for the root of the Classification tree.
 */
package com.garderen.wcm.hierarchy.ui.taglibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.servlet.jsp.tagext.Tag;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

public class HierarchyBrowserTagTest {

    @Test
    public void writesTheTreeLoadingGetXml() throws Exception {
        MockPageContext page = new MockPageContext();
        HierarchyBrowserTag tag = new HierarchyBrowserTag();
        tag.setPageContext(page);
        tag.setDivName("Topics");
        tag.setDataSource("Classification");
        tag.setHierarchyBrowserPath("/app/hierarchy");
        tag.setWithCheckbox(true);
        assertEquals(Tag.EVAL_BODY_INCLUDE, tag.doStartTag());
        // The tag's after-body step runs too, as it would in a page, before the output is read.
        tag.doAfterBody();
        page.getOut().flush();
        String html = ((MockHttpServletResponse) page.getResponse()).getContentAsString();
        assertTrue(html.startsWith("<div id='Topics'"));
        assertTrue(html.contains("TopicsDHTMLxTree.enableCheckBoxes(true);"));
        // The tree variable is divName followed by DHTMLxTree, and the URL joins the browser path,
        // the data source type and id=0.
        assertTrue(html.contains("TopicsDHTMLxTree.loadXML(\"/app/hierarchy/getXML.jsp?type=Classification&id=0\");"));
    }
}
