/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

import java.util.Date;

/** Passes dates within a range (both ends included). */
public class DateFilter extends SearchAttributeFilter {
    private Date from;
    private Date to;

    public DateFilter(SearchMgmtAttr attr) {
        super(attr);
    }

    public DateFilter valueInRange(Date from, Date to) {
        this.from = from;
        this.to = to;
        return this;
    }

    protected boolean accepts(Object value) {
        Date d = (Date) value;
        return (from == null || !d.before(from)) && (to == null || !d.after(to));
    }
}
