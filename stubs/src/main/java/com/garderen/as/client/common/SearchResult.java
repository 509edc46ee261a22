/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

import com.garderen.as.client.javabean.ManagedObject;

/** One hit of a search. */
public class SearchResult {
    private final ManagedObject mo;

    public SearchResult(ManagedObject mo) {
        this.mo = mo;
    }

    public ManagedObject getManagedObject() {
        return mo;
    }
}
