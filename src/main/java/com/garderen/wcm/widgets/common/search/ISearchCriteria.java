/*
 * Describes one search request: filters keyed by attribute name, an object type code, a content
 * type string, keywords, sort orders and a result cap. SearchQueryImpl reads only the content
 * type, keywords, filters and sort order.
 */
package com.garderen.wcm.widgets.common.search;

import java.util.Map;

public interface ISearchCriteria 
{
    public static final int OBJECT_TYPE_CONTENT = 1;
    public static final int OBJECT_TYPE_STATIC_FILES = 2;
    public static final int OBJECT_TYPE_CONTENT_AND_STATIC = 3;
    public static final int OBJECT_TYPE_CHANNEL = 4;
    public static final int OBJECT_TYPE_PROJECT = 5;
    public static final int OBJECT_TYPE_SITE  = 6;
    public static final int DB_QUERY = 7;
    
    public Map getFilters();
    public int getObjectType();
    /**
     * SearchQueryImpl treats this as a comma-separated list, splitting it on commas into separate
     * type entries.
     */
    public String getContentType();
    public String getKeywords();
    /**
     * Maps an attribute name to a Boolean, true meaning descending, and SearchQueryImpl casts each
     * value to Boolean.
     */
    public Map getSortOrder();
    
    public void setFilters(Map map);
    public void addFilter(String attributeName, String value);
    public void addSortOrder( String attributeName, boolean descending) ;

    public void setObjectType(int objectType);
    public void setContentType(String contentType);
    public void setKeywords(String keywords);
    public void setSortOrders(Map sortMap);
    
    public int getMaxResults();
    public void setMaxResults(int numResults);

}
