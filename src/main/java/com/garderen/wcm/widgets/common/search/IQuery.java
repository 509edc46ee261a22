/*
 * Declares a search that turns criteria into a paged list, optionally with a context map, and the
 * attribute-name keys for creator, creation time, modifier, modification time and two status
 * values.
 */
package com.garderen.wcm.widgets.common.search;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.IPagingList;

import java.util.Map;

public interface IQuery 
{
    /**
     * SearchQueryImpl matches these creator, created, modifier and modified names
     * case-insensitively, both as filter keys and as sort keys.
     */
    public static final String CREATOR = "vcmSys-creator";
    public static final String CREATED = "vcmSys-created";

    public static final String MODIFIER = "vcmSys-modifier";
    public static final String MODIFIED = "vcmSys-modified";

    public static final String APPROVAL_STATUS = "approvalstatus";
    public static final String PUBLISHED_STATUS = "publishedstatus";

    public IPagingList search(ISearchCriteria searchCriteria) throws ValidationException,  ApplicationException ;
    /**
     * SearchQueryImpl keeps this map and reads a request from it to choose the locale for parsing
     * date filters.
     */
    public IPagingList search(ISearchCriteria searchCriteria, Map context) throws ValidationException,  ApplicationException ;
}
