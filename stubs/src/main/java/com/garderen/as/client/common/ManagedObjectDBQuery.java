/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

import com.garderen.as.client.javabean.ManagedObject;

/** A query on the repository's objects. */
public class ManagedObjectDBQuery {
    private ManagedObjectWhereClause where = new ManagedObjectWhereClause();

    public void setWhereClause(ManagedObjectWhereClause where) {
        this.where = where;
    }

    public boolean accepts(ManagedObject mo) {
        return where.accepts(mo);
    }
}
