/*
 * A mutable bean holding the search criteria. The filter and sort maps are created as HashMaps on
 * the first add call. Filters map attribute names to string values, and sort orders map attribute
 * names to Boolean descending flags. The object type and max results default to 0 and are only
 * stored and returned.
 */
package com.garderen.wcm.widgets.common.search;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Description: The Search filter class </p>
 */
public class SearchCriteriaImpl implements ISearchCriteria 
{
    
    private Map filters;
	private int objectType;
    private String contentType;
    private String keywords;
    private Map sortOrders;
    private int maxResults;
    
    public void setFilters( Map filters )
    {
        // A null argument is replaced by an empty map, so getFilters then returns an empty map
        // instead of null.
        if( filters == null )
        	filters = new HashMap();
        
        this.filters = filters;
    }
    
    public void addFilter( String attributeName, String value)
    {
        if( filters == null )
            filters = new HashMap();
        
        filters.put( attributeName, value);
    }

    /**
     * Adding the same attribute twice keeps only the last direction, because HashMap.put replaces
     * the earlier value.
     */
    public void addSortOrder( String attributeName, boolean descending) 
    {
        if( sortOrders == null )
        	sortOrders = new HashMap();
		
        sortOrders.put( attributeName, Boolean.valueOf(descending) );
    }
    

    public void setObjectType( int objectType )
    {
        this.objectType = objectType;
    }
    
    public void setContentType( String contentType )
    {
        this.contentType = contentType;
    }
    
    public void setKeywords( String keywords )
    {
        this.keywords = keywords;
    }
    
    /**
     * Unlike setFilters, a null map is stored as given, and SearchQueryImpl then skips sorting.
     */
    public void setSortOrders(Map sortMap) 
    {
        this.sortOrders = sortMap;    
    }
    
    public int getMaxResults()
    {
        return maxResults;
    }
    
    public void setMaxResults( int numResults )
    {
        this.maxResults = numResults;
    }
    
    /**
     * The map is null until setFilters or addFilter runs, and the stored map itself is returned,
     * so a caller's changes affect these criteria.
     */
    public Map getFilters()
    {
        return filters;
    }
    
    public int getObjectType()
    {
        return this.objectType;     
    }
    
    public String getContentType()
    {
        return this.contentType;     
    }
    
    public String getKeywords()
    {
        return this.keywords;     
    }
    
    public Map getSortOrder()
    {
       return sortOrders;
    }
    
}// end of class
