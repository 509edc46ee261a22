/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.javabean;

import java.util.List;

/** A page-able result list. */
public interface IPagingList {
    List asList();

    Object get(int index);

    int size();

    /** Entries from start to end, both included. */
    List subList(int start, int end);
}
