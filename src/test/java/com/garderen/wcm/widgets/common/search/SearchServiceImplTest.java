/*
 * Tests SearchServiceImpl backed by SearchQueryImpl, searching by keywords and content type. One
 * test checks the hit count and a result's XML fields, another the text summary built for a static
 * file, and a third that a context holding a request without paging parameters still returns the
 * first page.
 */
package com.garderen.wcm.widgets.common.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class SearchServiceImplTest {

    /**
     * A null context runs the search without a request, and so without paging.
     */
    private ISearchResult search(String keywords, String contentType, Map context) throws Exception {
        ISearchCriteria criteria = new SearchCriteriaImpl();
        criteria.setKeywords(keywords);
        criteria.setContentType(contentType);
        return new SearchServiceImpl(new SearchQueryImpl()).search(criteria, context);
    }

    @Test
    public void keywordSearchByContentType() throws Exception {
        ISearchResult result = search("football", "Article", null);
        assertEquals(1, result.getSize());
        assertTrue(result.getXML(), result.getXML().contains("<result><guid>itemarticle1000000000000000000000000RCRD</guid>"
                + "<summary><![CDATA[Cup final won]]></summary><approval>Approved</approval><objectType>Article</objectType>"
                + "<projectName><![CDATA[News]]></projectName>"));
    }

    @Test
    public void imageSummaryListsTitleDescriptionAndFileName() throws Exception {
        ISearchResult result = search("logo", "StaticFile", null);
        // The summary joins three labelled lines with newlines; the Description label has no
        // colon.
        assertEquals("Title: logo.png\nDescription Company logo\nFilename: logo.png", result.getItem(0).getSummary());
    }

    @Test
    public void pagedSearchWithoutPagingParametersGivesTheFirstPage() throws Exception {
        // The request carries no parameters, so paging falls back to the first page and the single
        // hit is still returned.
        ISearchResult result = search("football", "Article",
                Collections.singletonMap(ISearchService.CONTEXT_REQUEST, new MockHttpServletRequest()));
        assertEquals(1, result.getSize());
    }
}
