/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

import com.garderen.as.client.javabean.ManagedObject;

import java.util.Comparator;

/** Orders results by a management attribute. */
public class SortFilter implements Comparator {
    private final SearchMgmtAttr attr;
    private boolean descending;

    public SortFilter(SearchMgmtAttr attr) {
        this.attr = attr;
    }

    public void setDescending(boolean descending) {
        this.descending = descending;
    }

    public int compare(Object a, Object b) {
        try {
            Object va = attr.valueOf((ManagedObject) a);
            Object vb = attr.valueOf((ManagedObject) b);
            int c = va == null ? (vb == null ? 0 : -1) : vb == null ? 1
                    : va instanceof Comparable ? ((Comparable) va).compareTo(vb) : va.toString().compareTo(vb.toString());
            return descending ? -c : c;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
