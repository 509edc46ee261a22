/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

import java.util.Arrays;
import java.util.List;

/** Passes values equal to one of the given strings. */
public class StringFilter extends SearchAttributeFilter {
    private List values;

    public StringFilter(SearchMgmtAttr attr) {
        super(attr);
    }

    public StringFilter exactMatchAny(String[] values) {
        this.values = Arrays.asList(values);
        return this;
    }

    protected boolean accepts(Object value) {
        return values.contains(value.toString());
    }
}
