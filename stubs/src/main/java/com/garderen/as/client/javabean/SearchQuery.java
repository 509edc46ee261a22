/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.javabean;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.SearchFilterSet;
import com.garderen.as.client.common.SearchQueryData;
import com.garderen.as.client.common.SearchResult;
import com.garderen.as.client.common.SortFilter;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.server.Repository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A keyword search over the repository: an object is found if one of the filter sets takes it and
 * each word of the query text is in its name or one of its attribute values (case ignored).
 */
public class SearchQuery {
    private final SearchQueryData data = new SearchQueryData();

    public SearchQueryData getData() {
        return data;
    }

    /** The hits ({@link SearchResult}s), each set's hits in the set's sort order. */
    public IPagingList execute(RequestParameters rp) throws ApplicationException {
        List results = new ArrayList();
        try {
            SearchFilterSet[] sets = data.getFilterSet();
            for (int s = 0; s < sets.length; s++) {
                List found = new ArrayList();
                for (Iterator it = Repository.get().find(ManagedObject.class).iterator(); it.hasNext();) {
                    ManagedObject mo = (ManagedObject) it.next();
                    if (sets[s].accepts(mo) && hasWords(mo) && !found.contains(mo)) {
                        found.add(mo);
                    }
                }
                List sorts = sets[s].getSortFilters();
                for (int i = sorts.size() - 1; i >= 0; i--) {
                    Collections.sort(found, (SortFilter) sorts.get(i));
                }
                for (Iterator it = found.iterator(); it.hasNext();) {
                    results.add(new SearchResult((ManagedObject) it.next()));
                }
            }
        } catch (Exception e) {
            throw ApplicationException.getOne(this, e);
        }
        return new PagingList(results);
    }

    private boolean hasWords(ManagedObject mo) throws ApplicationException {
        if (data.getQueryText() == null) {
            return true;
        }
        StringBuilder text = new StringBuilder(String.valueOf(mo.getName()));
        AttributeData[] attrs = mo.getAttributes();
        for (int i = 0; i < attrs.length; i++) {
            text.append(' ').append(attrs[i].getValue());
        }
        String all = text.toString().toLowerCase();
        String[] words = data.getQueryText().toLowerCase().trim().split("\\s+");
        for (int i = 0; i < words.length; i++) {
            if (!words[i].equals("*") && !all.contains(words[i])) {
                return false;
            }
        }
        return true;
    }
}
