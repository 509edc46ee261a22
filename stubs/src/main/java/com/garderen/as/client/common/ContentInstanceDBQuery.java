/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common;

import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ManagedObject;

/** A query on the instances of one content type. */
public class ContentInstanceDBQuery extends ManagedObjectDBQuery {
    private final ContentTypeRef type;

    public ContentInstanceDBQuery(ContentTypeRef type) {
        this.type = type;
    }

    public boolean accepts(ManagedObject mo) {
        return mo instanceof ContentInstance && ((ContentInstance) mo).getContentType().getId().getId().equals(type.getId())
                && super.accepts(mo);
    }
}
