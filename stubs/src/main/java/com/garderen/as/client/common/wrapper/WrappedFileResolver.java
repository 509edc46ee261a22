/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common.wrapper;

import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.javabean.ManagedObject;

/** Finds what a wrapper item offers for its wrapped file. */
public abstract class WrappedFileResolver {

    public static WrappedFileResolver getInstance(ManagedObject mo) throws AuthorizationException {
        return new ManagedObjectResolver(mo);
    }
}
