/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

/** How a filter joins the ones before it. */
public class SearchOperator {
    public static final SearchOperator AND = new SearchOperator();
    public static final SearchOperator OR = new SearchOperator();
}
