/*
 * Runs a search through an IQuery and wraps the hits in a SearchResultSet, paging them when a
 * context map is present. The search entry points store the criteria, and for the context variant
 * the context, in fields, then delegate to search(IQuery, ISearchCriteria), so a stored context
 * also shapes later calls on the same instance. With a context, page size and page number come
 * from the request held in it, one page is cut from the full hit list, and a map of paging figures
 * travels with the result. Without one, the whole list is returned unpaged.
 */
package com.garderen.wcm.widgets.common.search;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.common.WCMUpConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class SearchServiceImpl implements ISearchService
{

   private static final ContextLogger logger = LoggingManager
         .getContextLogger(SearchServiceImpl.class);
   IQuery queryImpl;

   ISearchCriteria searchCriteria;

   /**
    * Set by search(criteria, context) and kept across calls; while non-null, every search on this
    * instance takes the request-driven paging path.
    */
   private Map context;

   public SearchServiceImpl()
   {}

   public SearchServiceImpl(IQuery query)
   {
      queryImpl = query;
   }

   public IQuery getQueryImpl()
   {
      return queryImpl;
   }

   public void setQueryImpl(IQuery queryImpl)
   {
      this.queryImpl = queryImpl;
   }

   public ISearchCriteria getSearchCriteria()
   {
      return searchCriteria;
   }

   public void setSearchCriteria(ISearchCriteria searchCriteria)
   {
      this.searchCriteria = searchCriteria;
   }

   public ISearchResult search(ISearchCriteria criteria) throws ValidationException,
         ApplicationException
   {
      // The criteria are stored before the null check, so even a call that returns null replaces
      // the previous criteria.
      searchCriteria = criteria;
      if ((queryImpl != null) && (searchCriteria != null))
      {
         return search(queryImpl, searchCriteria);
      }
      return null;
   }

   public ISearchResult search(ISearchCriteria criteria, Map context) throws ValidationException,
         ApplicationException
   {
      // Stored in the field rather than passed along, because the paging branch of search(IQuery,
      // ISearchCriteria) reads it from there.
      this.context = context;
      return search(criteria);
   }

   public ISearchResult searchInChannel(String channelGUID, String[] contentTypes)
         throws ValidationException, ApplicationException
   {
      return null;
   }

   public ISearchResult searchInChannel(String channelGUID, String[] contentTypes, Map context)
         throws ValidationException, ApplicationException
   {
      return null;
   }

   public ISearchResult searchInProject(String projectGUID, String[] contentTypes)
         throws ValidationException, ApplicationException, AuthorizationException
   {
      return null;
   }

   public ISearchResult searchInProject(String projectGUID, String[] contentTypes, Map context)
         throws ValidationException, ApplicationException, AuthorizationException
   {
      return null;
   }

   public ISearchResult search(IQuery queryImplementation, ISearchCriteria criteria)
         throws ValidationException, ApplicationException
   {
      if (context != null)
      {
         // The context must hold an HttpServletRequest under this key, since the request is used
         // below without a null check.
         HttpServletRequest request = (HttpServletRequest) context.get("CONTEXT_REQUEST");
         if (context.containsKey("PreviewCTDs"))
         {
            request.setAttribute("PreviewCTDs", context.get("PreviewCTDs"));
         }
         int totalPages = 1;
         String pageSizeParam = request.getParameter("PageSize");
         String currentPageParam = request.getParameter("CurrentPage");
         // Math.max keeps both values at least 1, which also keeps the divisions below free of a
         // zero divisor; a non-numeric parameter makes Integer.parseInt throw
         // NumberFormatException.
         int pageSize = Math.max(1, pageSizeParam == null ? WCMUpConfig.getSearchPageSize() : Integer.parseInt(pageSizeParam));
         int currentPage = Math.max(1, currentPageParam == null ? 1 : Integer.parseInt(currentPageParam));
         IPagingList ipl = queryImplementation.search(criteria, context);
         Map pagingMap = new HashMap();
         int totalSize = ipl.size();
         pagingMap.put("CurrentPage", new Integer(currentPage));
         pagingMap.put("PageSize", new Integer(pageSize));
         if (totalSize > 0)
         {
            // Ceiling division: 23 hits at page size 10 give 3 pages, while 20 hits give 2.
            if ((totalSize % pageSize) == 0)
            {
               totalPages = totalSize / pageSize;
            }
            else
            {
               totalPages = (totalSize / pageSize) + 1;
            }
            List page = null;
            int pageStartIdx = 0;
            int pageEndIdx = 0;

            // Pages before the last are cut by offset: with 23 hits, size 10 and page 2, indexes
            // run from 10 to 19.
            if (currentPage < totalPages)
            {
               pageStartIdx = (currentPage - 1) * pageSize;
               pageEndIdx = ((currentPage - 1) * pageSize) + (pageSize - 1);
            }
            else
            {
               // The last page, or any page number past it, is clamped to the final page and
               // CurrentPage is overwritten: with 23 hits, size 10 and page 5, indexes run from 20
               // to 22 and CurrentPage becomes 3.
               if ((totalSize % pageSize) != 0)
               {
                  pageStartIdx = totalSize - (totalSize % pageSize);
                  pageEndIdx = totalSize - 1;
                  pagingMap.put("CurrentPage", new Integer((totalSize / pageSize) + 1));
               }
               else
               {
                  // When the hits fill the pages exactly, the last page is a full one: with 20
                  // hits and size 10, indexes run from 10 to 19.
                  pageStartIdx = totalSize - pageSize;
                  pageEndIdx = totalSize - 1;
                  pagingMap.put("CurrentPage", new Integer((totalSize / pageSize)));
               }

            }
            page = ipl.subList(pageStartIdx, pageEndIdx);
            // record start/end indexes of the current range
            if (totalSize > 0)
            {
               // StartIndex and EndIndex are reported 1-based, so the indexes 20 to 22 are stored
               // as 21 to 23.
               pagingMap.put("StartIndex", new Integer(pageStartIdx + 1));
               pagingMap.put("EndIndex", new Integer(pageEndIdx + 1));
            }
            pagingMap.put("TotalSize", new Integer(totalSize));
            pagingMap.put("TotalPages", new Integer(totalPages));
            return new SearchResultSet(page, request, pagingMap);
         }
         else
         {
            // No hits still give callers a complete paging map, with one page and all counts at
            // zero, and a null page list.
            pagingMap.put("CurrentPage", new Integer(1));
            pagingMap.put("PageSize", new Integer(pageSize));
            pagingMap.put("StartIndex", new Integer(0));
            pagingMap.put("EndIndex", new Integer(0));
            pagingMap.put("TotalSize", new Integer(0));
            pagingMap.put("TotalPages", new Integer(1));
            return new SearchResultSet(null, request, pagingMap);
         }
      }
      else
      {
         // Without a context, the query runs without it and every hit is returned in one list.
         IPagingList ipl = queryImplementation.search(criteria);
         return new SearchResultSet(ipl.asList());
      }
   }

   public ISearchResult searchByObjectType(String objectType) throws Exception
   {
      return null;
   }
}
