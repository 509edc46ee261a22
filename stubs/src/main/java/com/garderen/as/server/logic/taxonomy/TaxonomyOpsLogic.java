/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.server.logic.taxonomy;

import com.garderen.as.server.Repository;
import com.garderen.cms.client.common.CMSException;
import com.garderen.cms.client.common.ObjectId;
import com.garderen.cms.client.common.TaxonomyCategory;

import java.util.Iterator;

/** Taxonomy operations of the server. */
public class TaxonomyOpsLogic {

    public static TaxonomyOpsLogic getInstance() {
        return new TaxonomyOpsLogic();
    }

    /** The category of that id; CMSException if there is none (e.g. it was deleted). */
    public TaxonomyCategory getTaxonomyCategory(ObjectId id) throws CMSException {
        for (Iterator it = Repository.get().getCategories().iterator(); it.hasNext();) {
            TaxonomyCategory c = (TaxonomyCategory) it.next();
            if (c.getId().equals(id)) {
                return c;
            }
        }
        throw new CMSException("No taxonomy category " + id);
    }
}
