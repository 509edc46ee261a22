/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

import java.io.Serializable;

/** Options of a finder: whether large objects are streamed and only the top relation is read. */
public class RequestParameters implements Serializable {
    private boolean streamLobs;
    private boolean topRelationOnly;

    public static RequestParameters getImmutableInstanceTopRelationOnly() {
        RequestParameters rp = new RequestParameters();
        rp.topRelationOnly = true;
        return rp;
    }

    public static RequestParameters getImmutableInstanceFullRelation() {
        return new RequestParameters();
    }

    public boolean isStreamLobs() {
        return streamLobs;
    }

    public void setStreamLobs(boolean streamLobs) {
        this.streamLobs = streamLobs;
    }

    public boolean isTopRelationOnly() {
        return topRelationOnly;
    }

    public void setTopRelationOnly(boolean topRelationOnly) {
        this.topRelationOnly = topRelationOnly;
    }
}
