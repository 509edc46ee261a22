/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

import java.io.Serializable;

/**
 * Options of a finder: whether large objects are streamed and only the top relation is read. The
 * in-memory repository always hands out whole objects, so the options change nothing.
 */
public class RequestParameters implements Serializable {

    public static RequestParameters getImmutableInstanceTopRelationOnly() {
        return new RequestParameters();
    }

    public static RequestParameters getImmutableInstanceFullRelation() {
        return new RequestParameters();
    }

    public void setStreamLobs(boolean streamLobs) {
    }

    public void setTopRelationOnly(boolean topRelationOnly) {
    }
}
