/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common.ref;

import com.garderen.as.client.javabean.StaticFile;

/** Reference to a StaticFile. */
public class StaticFileRef extends ManagedObjectVCMRef {

    public StaticFileRef(StaticFile mo) {
        super(mo);
    }
}
