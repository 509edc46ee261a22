/*
 * Serves the taxonomy part of the hierarchy. It reports which classification capabilities pass an
 * authorization check, runs HQL queries that return taxonomy categories, and counts a category's
 * children. It extends HibernateDaoSupport directly rather than BaseVCMServiceImpl, and its
 * capability check does not look at any particular object.
 */
package com.garderen.wcm.hierarchy.service.vcm;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.javabean.Authorization;
import com.garderen.as.client.javabean.AuthzOpsCapResult;
import com.garderen.as.ui.serviceprovider.common.AuthorizedAsset;
import com.garderen.authz.client.Capability;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.wcm.hierarchy.model.VgnTaxonomyCategory;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class ClassificationService extends HibernateDaoSupport {

    private static final ContextLogger logger = LoggingManager.getContextLogger(ClassificationService.class);
    private static final String[] classificationCapabilities = {  
                  "VCM:MODIFY_TAX_ASSOCS", 
                  "VCM:CATEGORY_WRITE",
                  "VCM:CREATE_TAXONOMY"
      };
    /**
     * Converted once when the class loads from the capability names above, in the same order.
     */
    private static final Capability[] testableCapabilities = AuthorizedAsset.getCapabilitiesForStrings(classificationCapabilities);
      
 
     public Capability[] getCapabilities() throws AuthorizationException, ApplicationException {

         return testableCapabilities;
    }

    public List getAuthorizedCapabilitiesNameList( Object projectObj ) throws ApplicationException,
                                                                              AuthorizationException {
        // The object passed in is ignored; the result depends only on which of the fixed
        // capabilities pass.
        return getAuthorizedCapabilitiesNameList();
    }

    private List getAuthorizedCapabilitiesNameList() throws ApplicationException,
                                                            AuthorizationException {
        // hasCapabilities reports the capabilities that passed. Each one's name gets a "VCM:"
        // prefix, so a passed capability named CATEGORY_WRITE is listed as "VCM:CATEGORY_WRITE".
        AuthzOpsCapResult aoc = Authorization.hasCapabilities( getCapabilities() );
        Capability[] passedCapsArray = aoc.getPassedCapabilities();
        List capsList = new ArrayList();
        for ( int i = 0; i < passedCapsArray.length; i++ ) {
            capsList.add("VCM:" + passedCapsArray[i].getName());
        }
        return capsList;
    }
    
    /**
     * get children via HQL call
     * @param query
     * @return
     * @throws HibernateException
     */
    public VgnTaxonomyCategory[] runTaxonomyHQL( String query ) throws HibernateException {
        List result = null;
        VgnTaxonomyCategory[] taxonomyArray = null;
        try {
            // The query string is run exactly as given, and every row must be a
            // VgnTaxonomyCategory or the cast below fails.
            result = this.getHibernateTemplate().find(query);
            // A null or empty result returns null, not an empty array.
            if (result != null && result.size() > 0) {
                taxonomyArray = new VgnTaxonomyCategory[result.size()]; 
                for ( int i=0; i<result.size(); i++) {
                        taxonomyArray[i] = (VgnTaxonomyCategory) result.get(i);                   
                }
            }   
           
        } catch (Exception e) {
            // Any failure, including a bad cast, is logged with the query text and rethrown as a
            // HibernateException wrapping the cause.
            logger.error("Hibernate Exception while running query: " + query + ", Exception: " + e.toString());
            throw new HibernateException(e);
       }
        return taxonomyArray;
    }

    /**
     * Get count of sub items for this parent id
     * @param id parent id
     * @return
     */
    public int countSubClassifications( String id ) {
         Long count = null;

         try {
             // Counts rows whose parentId equals id. A failure is logged and reported as 0, which
             // looks the same as having no children.
             List results = this.getHibernateTemplate().find("select count(*)  from VgnTaxonomyCategory  where parentId= ?", 
                                                                    id );
             if (results != null && (results.size() > 0)) {
                 count = (Long) results.get( 0 );
             }
         } catch (Exception e) {
             logger.error("Hibernate Exception " + e);
         }
         return (count == null) ? 0 : count.intValue();
    }
    
    public Object findById( String guid ) {
        // Returns null for every GUID.
        return null;
    }

}
