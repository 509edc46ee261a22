/*
 * Builds a selection of search results restricted to the content types listed for a widget. The
 * comma-separated type ids under "WIDGET_OBJTYPE" become a comma-separated list of type names.
 * getResults passes that list, with the wildcard keyword, to the search service. Each result
 * becomes an option whose value is the item's guid and whose name comes from its summary. Missing
 * input or a null result list returns an empty string, and a caught failure returns whatever text
 * was built so far.
 */
package com.garderen.wcm.widgets.common.referencedata;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.widgets.base.referencedata.IReferenceData;
import com.garderen.wcm.widgets.common.search.IQuery;
import com.garderen.wcm.widgets.common.search.ISearchCriteria;
import com.garderen.wcm.widgets.common.search.ISearchResult;
import com.garderen.wcm.widgets.common.search.ISearchService;
import com.garderen.wcm.widgets.common.search.SearchCriteriaImpl;
import com.garderen.wcm.widgets.common.search.SearchQueryImpl;
import com.garderen.wcm.widgets.common.search.SearchResultItem;
import com.garderen.wcm.widgets.common.search.SearchServiceImpl;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class returns data set based on the tokenized Content type names.
 *
 */
public class ContentReferenceDataImpl implements IReferenceData {

    /**
     * Logger
     */
    private static ContextLogger log = 
        LoggingManager.getContextLogger(ContentReferenceDataImpl.class.getName());


    /*
     * XML elements
     */
    private static String DOC_ELEMENT = "selection";
    /**
     * Together with DOC_ELEMENT these name the same elements as TagConstants; the tags are
     * assembled here by hand.
     */
    private static String ROW_ELEMENT = "option";
    private static String VALUE_ELEMENT = "value";
    private static String NAME_ELEMENT = "name";

    /**
     * This method will return a xml file datastring containing data
     * set based on the tokenized objtypes for the widget
     * @param context
     * @return the xml file data string
     * @throws ApplicationException
     */
    
     public Object getReferenceData(final Map context) throws ApplicationException {
         StringBuffer xmlData = new StringBuffer();
        // An absent key short-circuits to an empty string.
        if(context.get("WIDGET_OBJTYPE")==null) {
            log.debug("WIDGET_OBJTYPE is null -  returning null");
            return "";
        }
        try {
            // A value that is not a String fails this cast and reaches the ClassCastException
            // handler while the buffer is still empty, so the method returns an empty string.
            final String objectType = (String)context.get("WIDGET_OBJTYPE");
            log.debug("ContentReferenceDataImpl::getReferenceData() - ObjectType is :"+objectType);
            StringBuffer ctdNames = new StringBuffer();
            // Ids are split on commas as given.
            if(objectType!=null && !objectType.equalsIgnoreCase("")) {
                 String relatedTypeIds[] = objectType.split(",");
                 ContentType ct2 = null;
                 
                 for(int cnt = 0;cnt<relatedTypeIds.length;cnt++) {
                     String relatedTypeId = (String)relatedTypeIds[cnt];                     
                     // A comma precedes every id after the first even when that id's lookup fails,
                     // so ids X,Y with X unresolvable give ",NameOfY".
                     if(cnt > 0){
                         ctdNames.append(",");
                     }
                     // The fixed static-file id has no content type to look up, so it is named
                     // "Static File" directly.
                     if("STATICFILE00000000000000000000000000TYPE".equals(relatedTypeId)) {
                         ctdNames.append("Static File");
                     }
                     else{
                         try{
                             RequestParameters rp = RequestParameters.getImmutableInstanceTopRelationOnly();
                             //findbyid
                             ManagedObjectVCMRef vcmRef = new ManagedObjectVCMRef(relatedTypeId);
                             ct2 = (ContentType)ContentType.findByContentManagementId(vcmRef,rp);
                             ctdNames.append(ct2.getData().getName());
                         }catch(ApplicationException aex){
                             // A failed lookup is only logged at debug level; the remaining ids
                             // are still processed.
                             if(log.isDebugEnabled())
                    	     log.debug(aex.toString());
                         }catch(ValidationException vex){
                             if(log.isDebugEnabled())
                               log.debug(vex.toString());
                         }
                     }                    
                 }
            }
            else {
               // An empty type string searches across all types by passing the name "all".
               ctdNames.append("all");
            }  
           
            ISearchResult searchResults = getResults(ctdNames.toString());
            xmlData.append("<").append(DOC_ELEMENT).append(">");
            
            // A null list returns an empty string, which discards the opening tag already
            // appended.
            final List results = searchResults.getAllItems();
            if(results==null){
               log.debug("ContentReferenceDataImpl:: No Results returned.");
               return "";
            }
            
            final Iterator iter = results.iterator();
            while(iter.hasNext()) {
                SearchResultItem item = (SearchResultItem) iter.next();
                String key = item.getSummary();
                // The summary is cut to what follows "Filename:" plus one more character, so
                // "Filename: report.pdf" yields "report.pdf"; a summary without the marker is used
                // whole.
                if(key.indexOf("Filename:")>-1){
                    key = key.substring(key.indexOf("Filename:")+10);
                }
                
                String value = item.getGuid();
                xmlData.append("<").append(ROW_ELEMENT).append(">");    
                xmlData.append("<").append(VALUE_ELEMENT).append(">");
                xmlData.append(value);
                xmlData.append("</").append(VALUE_ELEMENT).append(">");
                xmlData.append("<").append(NAME_ELEMENT).append(">");
                // The name is wrapped in CDATA so that markup characters in the summary need no
                // escaping, while the guid is appended as is.
                xmlData.append("<![CDATA[").append(key).append("]]>");
                xmlData.append("</").append(NAME_ELEMENT).append(">");
                xmlData.append("</").append(ROW_ELEMENT).append(">");      
            }
            
            xmlData.append("</").append(DOC_ELEMENT).append(">");
            if(log.isDebugEnabled())
                log.debug("xmlData="+xmlData.toString());
            return xmlData.toString();

        } catch (ClassCastException e) {
            log.debug("Exception " + e);
        } catch (ValidationException e) {
            log.debug("Exception "+e);
        } catch (ApplicationException e) {
            log.debug("Exception "+e);
        }
        // Reached only after a caught exception.
        return xmlData.toString();
    }
     
    
     
    /**
     * This method returns the results for keyword search wildcard '*' based on the          
     * associated ctds for the widget.
     * @param ctdNames
     * @return ISearchResult
     * @throws ValidationException
     * @throws ApplicationException
     */ 
    private ISearchResult getResults(String ctdNames) throws ValidationException,ApplicationException {
        ISearchService search = new SearchServiceImpl();       
        // The service receives its query implementation through the concrete class before search
        // is called.
        IQuery queryImpl = new SearchQueryImpl();
        
        ((SearchServiceImpl)search).setQueryImpl(queryImpl);
        ISearchCriteria criteria = new SearchCriteriaImpl();
        
        ISearchResult result = null;
        // The single wildcard keyword matches everything, which leaves the content-type names as
        // the only restriction.
        criteria.setKeywords("*");        
        criteria.setContentType(ctdNames);
        result = (ISearchResult)search.search(criteria);
            
        return  result;
    }
}
