/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.StaticFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Which objects a search looks at (content instances of some types, static files), its filters and order. */
public class SearchFilterSet {
    private final boolean items;
    private final boolean files;
    private final List types;
    private final List filters = new ArrayList();
    private final List operators = new ArrayList();
    private final List sorts = new ArrayList();

    private SearchFilterSet(boolean items, boolean files, String[] types) {
        this.items = items;
        this.files = files;
        this.types = types == null ? null : Arrays.asList(types);
    }

    public static SearchFilterSet asAllContentFilterSet() {
        return new SearchFilterSet(true, true, null);
    }

    /** Content instances of the types named (all types if null). */
    public static SearchFilterSet asCIFilterSet(String[] types) {
        return new SearchFilterSet(true, false, types);
    }

    public static SearchFilterSet asSFFilterSet() {
        return new SearchFilterSet(false, true, null);
    }

    public static SearchFilterSet asMultiTypeFilterSet(String[] types) {
        return asCIFilterSet(types);
    }

    public void addSortFilter(SortFilter sort) {
        sorts.add(sort);
    }

    public void addSearchAttributeFilter(SearchAttributeFilter filter) {
        addSearchAttributeFilter(filter, SearchOperator.AND);
    }

    public void addSearchAttributeFilter(SearchAttributeFilter filter, SearchOperator op) {
        filters.add(filter);
        operators.add(op);
    }

    public List getSortFilters() {
        return sorts;
    }

    /** Whether the object is of the kinds and types of the set and passes its filters. */
    public boolean accepts(ManagedObject mo) throws Exception {
        boolean kind = mo instanceof StaticFile ? files : items && mo instanceof ContentInstance
                && (types == null || types.contains(mo.getObjectType().getData().getName())
                        || types.contains(mo.getObjectType().getData().getDisplayName()));
        boolean ok = kind;
        for (int i = 0; i < filters.size(); i++) {
            boolean pass = ((SearchAttributeFilter) filters.get(i)).accepts(mo);
            ok = operators.get(i) == SearchOperator.OR ? ok || kind && pass : ok && pass;
        }
        return ok;
    }
}
