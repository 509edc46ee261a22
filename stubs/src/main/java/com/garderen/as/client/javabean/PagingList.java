/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.javabean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The finders' result list. */
public class PagingList implements IPagingList {
    private final List list;

    public PagingList(Collection c) {
        list = new ArrayList(c);
    }

    public List asList() {
        return list;
    }

    public Object get(int index) {
        return list.get(index);
    }

    public int size() {
        return list.size();
    }

    /** Entries from start to end, both included (as the paging code counts them). */
    public List subList(int start, int end) {
        return list.subList(start, Math.min(end + 1, list.size()));
    }
}
