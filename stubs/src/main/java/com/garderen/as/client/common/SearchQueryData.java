/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

/** What a search looks for: words and filter sets. */
public class SearchQueryData {
    private String queryText;
    private SearchFilterSet[] filterSets = new SearchFilterSet[0];

    public String getQueryText() {
        return queryText;
    }

    public void setQueryText(String queryText) {
        this.queryText = queryText;
    }

    public SearchFilterSet[] getFilterSet() {
        return filterSets;
    }

    public void setFilterSet(SearchFilterSet[] filterSets) {
        this.filterSets = filterSets;
    }
}
