/*
 * Declares a search service that returns ISearchResult. It offers searches by criteria, searches
 * within a channel or project narrowed by an array of MIME types, and a search by one object type
 * string. Each of the first three has an overload that also takes a context map for extra call
 * data, such as the request stored under CONTEXT_REQUEST.
 */
package com.garderen.wcm.widgets.common.search;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;

import java.util.Map;

public interface ISearchService 
{
       /** Default Constants */
       public static final String OBJECT_TYPE_ALL = "all";
       public static final String OBJECT_TYPE_STATIC_FILES = "StaticFiles";
       
       /**
        * SearchQueryImpl looks up an HttpServletRequest in the context map under this key to get
        * the locale for date filters.
        */
       public static final String CONTEXT_REQUEST = "CONTEXT_REQUEST";

       public ISearchResult search(ISearchCriteria searchCriteria) throws ValidationException,  ApplicationException ;
       
       public ISearchResult search(ISearchCriteria searchCriteria, Map context) throws ValidationException,  ApplicationException;
       
	   public ISearchResult searchInChannel(String channelId, String[] MIMEFilter) throws ValidationException,  ApplicationException;
	    
	   public ISearchResult searchInChannel(String channelId, String[] MIMEFilter, Map context) throws ValidationException,  ApplicationException;

       /**
        * Unlike the channel search, the project search also declares AuthorizationException.
        */
       public ISearchResult searchInProject(String projectId, String[] MIMEFilter) throws ValidationException,  ApplicationException, AuthorizationException ;
	    
	   public ISearchResult searchInProject(String projectId, String[] MIMEFilter, Map context) throws ValidationException,  ApplicationException, AuthorizationException ;
	    
       public ISearchResult searchByObjectType(String MIMEFilter) throws Exception;

}
