/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

import java.util.Arrays;
import java.util.List;

/** Passes object ids equal to one of the given ids. */
public class ObjectIdFilter extends SearchAttributeFilter {
    private List ids;

    public ObjectIdFilter(SearchMgmtAttr attr) {
        super(attr);
    }

    public ObjectIdFilter equalsAny(String[] ids) {
        this.ids = Arrays.asList(ids);
        return this;
    }

    protected boolean accepts(Object value) {
        return ids.contains(value.toString());
    }
}
