/*
 * Turns search criteria into a repository SearchQuery, runs it and returns a paged list. search
 * splits the content type string into entries. It builds one filter set for each special entry
 * (all content, all content items, static files) and one multi-type set holding all remaining type
 * names. setFilters then adds the criteria's sort and attribute filters to each set. The
 * two-argument search stores its context map in an instance field before delegating, and
 * setFilters later reads that field for the request locale, so the context is shared across calls
 * on the same instance.
 */
package com.garderen.wcm.widgets.common.search;

import com.garderen.as.client.common.DateFilter;
import com.garderen.as.client.common.ObjectIdFilter;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.SearchFilterSet;
import com.garderen.as.client.common.SearchMgmtAttr;
import com.garderen.as.client.common.SearchOperator;
import com.garderen.as.client.common.SearchQueryData;
import com.garderen.as.client.common.SortFilter;
import com.garderen.as.client.common.StringFilter;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.SearchQuery;
import com.garderen.as.ui.common.selectors.datetime.DateSelectorUtil;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.VgnLocale;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>Description: Search Query methods Implementation</p>
 */
public class SearchQueryImpl implements IQuery
{
    private static ContextLogger log =  LoggingManager.getContextLogger(SearchQueryImpl.class.getName());
    /**
     * This is set only by the two-argument search and is never cleared, so a later one-argument
     * call on the same instance uses the last context. While it is null, the default locale is
     * used.
     */
    private Map context;
    
    /**
     * Any exception thrown by execute is logged, and null is returned in place of a list.
     */
    public IPagingList search(ISearchCriteria searchCriteria) throws ValidationException, ApplicationException 
    {
        
        SearchQuery searchQuery = new SearchQuery();
        SearchQueryData searchQueryData = searchQuery.getData();
        
        String contentType = searchCriteria.getContentType();
        // A value without a comma becomes a one-element array. Otherwise split(",") gives one
        // entry per part and keeps any spaces, so "article,news" gives {"article","news"} and ","
        // gives an empty array.
        String[] MIMEFilter = null;
        if (contentType != null) 
        {
             if (contentType.indexOf(",") == -1) 
             {
                 MIMEFilter = new String[1];
                 MIMEFilter[0] = contentType;
             } 
             else 
                 MIMEFilter = contentType.split(",");
        }
        
		//Set the keywords 
        String keywords = searchCriteria.getKeywords();
		// Null or empty keywords leave the query text unset.
		if ( keywords != null &&  !keywords.equalsIgnoreCase(""))
			 searchQueryData.setQueryText(keywords);
        
        // Each set collected here becomes one element of the filter set array given to the query.
        List filterSets = new ArrayList();  
        //split CTDs and StaticFile filters
        List CTDs = new ArrayList();
        // For example, "StaticFile,article,news" adds a static file set first, and after the loop
        // one multi-type set for article and news.
        for (int i = 0; i< MIMEFilter.length; i++) 
        {
            String cType = MIMEFilter[i];  
            log.debug("the cType is " + cType);
            // The break stops reading later entries, but sets and type names gathered earlier are
            // kept. For example, "article,all" yields the all-content set followed by a multi-type
            // set for article.
            if (cType.equalsIgnoreCase(ISearchService.OBJECT_TYPE_ALL)) 
            {
                SearchFilterSet ciSet = SearchFilterSet.asAllContentFilterSet();
                setFilters(ciSet, searchCriteria);
                filterSets.add(ciSet);
                break; // Break as "All" is specified. No need to process further. 
            } 
            else if (cType.equalsIgnoreCase("AllCI")) 
            {
                SearchFilterSet ciOnlySet = SearchFilterSet.asCIFilterSet(null);
                setFilters(ciOnlySet, searchCriteria);
                filterSets.add(ciOnlySet);
                break; // Break as "allCI" is specified. No need to process further. 
            } 
            else if (cType.equalsIgnoreCase("Static File")  || cType.equalsIgnoreCase("StaticFile")) 
            {
                SearchFilterSet sfSet = SearchFilterSet.asSFFilterSet();
                setFilters(sfSet, searchCriteria);
                filterSets.add(sfSet);
            } 
            else 
                CTDs.add(cType);
            
        }
        
        // Type names matching no special keyword share a single multi-type set instead of one set
        // each.
        if (CTDs.size() > 0) 
        {
            SearchFilterSet ctdSet = SearchFilterSet.asMultiTypeFilterSet( (String[]) CTDs.toArray(new String[CTDs.size()]));
            setFilters(ctdSet, searchCriteria);
            filterSets.add(ctdSet);
        }
        
        // When no entry produced a set, for example with the content type ",", an empty array is
        // passed.
        searchQueryData.setFilterSet((SearchFilterSet[]) filterSets.toArray(new SearchFilterSet[filterSets.size()]));
        
    
        RequestParameters queryParameters = RequestParameters.getImmutableInstanceTopRelationOnly();
        try 
        {
            return searchQuery.execute(queryParameters);
        } 
        catch (Exception ex) 
        {
            // The failure is written to the log only when error logging is enabled. Callers get
            // null either way, so they must check the result.
            if (log.isErrorEnabled())
                log.error("Exception in SearchQueryImpl.Query()", ex);
            return null;
        }

    }
    
    public IPagingList search(ISearchCriteria searchCriteria, Map context) throws ValidationException, ApplicationException 
    {
        // The context is kept in the field for setFilters to read, and the one-argument search
        // then does all the work.
        this.context = context;
        return search( searchCriteria);
    }
    
    


    /**
     * This is called once for every filter set, so each set gets the same sort and attribute
     * filters, and date strings are parsed again for each set.
     */
    private void setFilters(SearchFilterSet filterSet, ISearchCriteria searchCriteria) 
    {      
        Map sortFilters = searchCriteria.getSortOrder();
        if( sortFilters != null )
        {
	        Iterator sortFilterIter = sortFilters.keySet().iterator();
	        while ( sortFilterIter.hasNext() )
	        {
	            String sortAttributeName =  (String) sortFilterIter.next();
	            // Each sort value must be a Boolean, or the cast throws ClassCastException.
	            boolean descending =  ((Boolean)sortFilters.get( sortAttributeName)).booleanValue();
	            
	            // A name that matches none of the known keys sorts by NAME. For example, "title"
	            // becomes a name sort.
	            SearchMgmtAttr sortAttribute = SearchMgmtAttr.NAME;
	            if( "vcmSys-typeName".equalsIgnoreCase( sortAttributeName) )
	            	sortAttribute = SearchMgmtAttr.OBJECT_TYPE_DISPLAY_NAME;
	            else if ("vcmSys-status".equalsIgnoreCase( sortAttributeName) )
	            	sortAttribute = SearchMgmtAttr.STATUS;
	            else if ("vcmSys-project".equalsIgnoreCase( sortAttributeName) )
	            	sortAttribute = SearchMgmtAttr.PROJECT;
	            else if( "vcmSys-created".equalsIgnoreCase( sortAttributeName) )
	            	sortAttribute = SearchMgmtAttr.CREATION_TIME;
	            else if( "vcmSys-creator".equalsIgnoreCase( sortAttributeName) )
	            	sortAttribute = SearchMgmtAttr.CREATOR;
	            else if(  "vcmSys-modified".equalsIgnoreCase( sortAttributeName)  )
	            	sortAttribute = SearchMgmtAttr.LAST_MOD_TIME;
	            else if(  "vcmSys-modifier".equalsIgnoreCase( sortAttributeName)  )
	            	sortAttribute = SearchMgmtAttr.LAST_MODIFIER;
	                	  
	            SortFilter sortFilter = new SortFilter( sortAttribute );
	            sortFilter.setDescending( descending );
	            filterSet.addSortFilter( sortFilter);
	        }

        }
        
        // Filter values must be Strings. Each known attribute name adds one filter to the set, and
        // other names are ignored.
        Map filters = searchCriteria.getFilters();
        if( filters != null )
        {
	        Iterator filterIter = filters.keySet().iterator();
	        while ( filterIter.hasNext() )
	        {
	            String filterAttributeName =  (String) filterIter.next();
	            String filterAttributeValue = (String) filters.get( filterAttributeName );
	            
	            // The value is parsed with DateSelectorUtil's format for the chosen locale, and
	            // the resulting range covers the day that was parsed.
	            if( "vcmSys-created".equalsIgnoreCase( filterAttributeName) ||
	            	 "vcmSys-modified".equalsIgnoreCase( filterAttributeName) )
	            {
                                                                                       
                     Date dateValue = null;
                     Date dateValue2 = null;
                     Locale loc = null;
                     // With a context, its CONTEXT_REQUEST entry is cast to HttpServletRequest and
                     // passed to VgnLocale to get the locale. Without one, the JVM default locale
                     // is used.
                     if (context != null) 
                     {
                         loc = VgnLocale.getLocale((HttpServletRequest) context.get(ISearchService.CONTEXT_REQUEST));
                     } 
                     else 
                     {
                         loc = Locale.getDefault();
                     }
                     
                     DateFormat df = DateSelectorUtil.getDateFormat(loc);
                                    
                     try 
                     {
                         dateValue = df.parse(filterAttributeValue);
                         // range end: last second of the selected day
                         Calendar calendar = Calendar.getInstance();
                         calendar.setTime(dateValue);
                         // If the parsed date is 00:00:00, adding 23 hours, 59 minutes and 59
                         // seconds gives 23:59:59 of the same day, so the range spans that whole
                         // day.
                         calendar.add(Calendar.HOUR_OF_DAY, 23);
                         calendar.add(Calendar.MINUTE, 59);
                         calendar.add(Calendar.SECOND, 59);
                         dateValue2 = calendar.getTime();
                         
                         } 
                     catch (ParseException e) 
                     {
                         // On a parse failure both dates stay null, and the range filter below is
                         // still built from them.
                         e.printStackTrace();
                     }
                    
                    // The filter is on creation time for the created key and on last modification
                    // time otherwise.
                    if( "vcmSys-created".equalsIgnoreCase( filterAttributeName) ) 
                    {
                        DateFilter dateFilter = new DateFilter(SearchMgmtAttr.CREATION_TIME).valueInRange(dateValue,dateValue2);
                        filterSet.addSearchAttributeFilter(dateFilter, SearchOperator.AND);
                    } 
                    else 
                    {
                        DateFilter dateFilter = new DateFilter(SearchMgmtAttr.LAST_MOD_TIME).valueInRange(dateValue,dateValue2);
                        filterSet.addSearchAttributeFilter(dateFilter, SearchOperator.AND);
                    }
	                    
	
	            }
	            else if( "vcmSys-creator".equalsIgnoreCase( filterAttributeName) )
	            {
	                // The single value is wrapped in a one-element array, so only exact matches of
	                // that value pass, joined with AND.
	                filterSet.addSearchAttributeFilter(  new StringFilter(SearchMgmtAttr.CREATOR).exactMatchAny( new String[] {  filterAttributeValue} ), SearchOperator.AND );
	            }
	            else if(  "vcmSys-modifier".equalsIgnoreCase( filterAttributeName)  ) 
	            {
	                filterSet.addSearchAttributeFilter(  new StringFilter(SearchMgmtAttr.LAST_MODIFIER).exactMatchAny( new String[] {  filterAttributeValue} ), SearchOperator.AND );
	            }
	            else if (  "vcmSys-project".equalsIgnoreCase( filterAttributeName)  )
	            {
	                // The project id filter is added through the overload that takes no operator.
	                filterSet.addSearchAttributeFilter(new ObjectIdFilter(SearchMgmtAttr.PROJECT).equalsAny( new String[] { filterAttributeValue }) );
	            }
	            else if( "vcmSys-channel".equalsIgnoreCase( filterAttributeName)   ) 
	            {
	
	                	    Channel channel = null;
	                	    try 
	                	    {
	                	        // The value is read as a content-management id and resolved to a
	                	        // channel, and the channel's own id is used in the filter.
	                	        channel = (Channel)Channel.findByContentManagementId( new ManagedObjectVCMRef(filterAttributeValue));
	                	    } 
	                	    catch (ApplicationException ae) 
	                	    {
	                	        // A lookup error is logged and the channel stays null, so no
	                	        // channel filter is added and the search is not limited by
	                	        // channel.
	                	        log.error("The Channel GUID " + filterAttributeValue + " is not valid." + ae);
	                	    } 
	                	    catch (ValidationException ve) 
	                	    {
	                	        log.error("The Channel GUID " + filterAttributeValue + " is not valid." + ve);                              
	                	    }
	                	    if (channel != null)
	                	        filterSet.addSearchAttributeFilter(new ObjectIdFilter(SearchMgmtAttr.CHANNEL).equalsAny( new String[] {   channel.getData().getId().getId() }  ) );      
	            }  
	        } //end of loop
        }//end if ( filters != null )

    }   
}
