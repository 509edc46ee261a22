/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

import com.garderen.as.client.javabean.ManagedObject;

import java.util.Collection;

/** A condition on a management attribute. */
public abstract class SearchAttributeFilter {
    private final SearchMgmtAttr attr;

    protected SearchAttributeFilter(SearchMgmtAttr attr) {
        this.attr = attr;
    }

    /** Whether the object's value (any of them, for a multi-valued attribute) passes. */
    public boolean accepts(ManagedObject mo) throws Exception {
        Object v = attr.valueOf(mo);
        if (v instanceof Collection) {
            for (java.util.Iterator it = ((Collection) v).iterator(); it.hasNext();) {
                if (accepts(it.next())) {
                    return true;
                }
            }
            return false;
        }
        return v != null && accepts(v);
    }

    protected abstract boolean accepts(Object value);
}
