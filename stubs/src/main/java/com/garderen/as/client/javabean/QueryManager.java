/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.javabean;

import com.garderen.as.client.common.ManagedObjectDBQuery;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.server.Repository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Runs queries on the repository. */
public class QueryManager {

    /** The objects the query accepts, in repository order. */
    public static IPagingList execute(ManagedObjectDBQuery query) throws ApplicationException, ValidationException {
        List found = new ArrayList();
        for (Iterator it = Repository.get().find(ManagedObject.class).iterator(); it.hasNext();) {
            ManagedObject mo = (ManagedObject) it.next();
            if (query.accepts(mo)) {
                found.add(mo);
            }
        }
        return new PagingList(found);
    }
}
