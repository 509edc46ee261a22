/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.cms.client.common;

import com.garderen.as.client.common.AppObjectId;

/** Id of a repository object (the same id space as the application ids). */
public class ObjectId extends AppObjectId {

    public ObjectId(String id) {
        super(id);
    }
}
