/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

import com.garderen.util.StringQueryOp;

/** Conditions on content instances' attributes. */
public class ContentInstanceWhereClause extends ManagedObjectWhereClause {

    public void checkAttribute(String attribute, StringQueryOp op, String value) {
        check(attribute, value);
    }
}
