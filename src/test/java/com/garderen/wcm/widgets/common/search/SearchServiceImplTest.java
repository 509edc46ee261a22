/*
 * Builds search criteria from keywords and a content type, runs them through SearchServiceImpl
 * over SearchQueryImpl, and checks the hit count, the XML of an article hit and the summary text
 * of a static file hit.
 */
package com.garderen.wcm.widgets.common.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SearchServiceImplTest {

    private ISearchResult search(String keywords, String contentType) throws Exception {
        ISearchCriteria criteria = new SearchCriteriaImpl();
        criteria.setKeywords(keywords);
        criteria.setContentType(contentType);
        return new SearchServiceImpl(new SearchQueryImpl()).search(criteria);
    }

    @Test
    public void keywordSearchByContentType() throws Exception {
        ISearchResult result = search("football", "Article");
        assertEquals(1, result.getSize());
        // Each hit is written as a result element with guid, summary, approval, object type and
        // project name in this order.
        assertTrue(result.getXML(), result.getXML().contains("<result><guid>itemarticle1000000000000000000000000RCRD</guid>"
                + "<summary><![CDATA[Cup final won]]></summary><approval>Approved</approval><objectType>Article</objectType>"
                + "<projectName><![CDATA[News]]></projectName>"));
    }

    @Test
    public void imageSummaryListsTitleDescriptionAndFileName() throws Exception {
        ISearchResult result = search("logo", "StaticFile");
        assertEquals("Title: logo.png\nDescription Company logo\nFilename: logo.png", result.getItem(0).getSummary());
    }
}
