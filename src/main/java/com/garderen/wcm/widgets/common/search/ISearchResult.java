/*
 * Holds search result items, read by index or as a list, with an XML form and appending.
 */
package com.garderen.wcm.widgets.common.search;

import java.util.List;

public interface ISearchResult 
{
    public int getSize();
    
    public SearchResultItem getItem(int index);    
    public List getAllItems();   
    
    public String getXML();
    
   public void appendItems(List items);
}
