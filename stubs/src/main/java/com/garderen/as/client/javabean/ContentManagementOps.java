/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.javabean;

import com.garderen.as.client.common.ref.ManagedObjectRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.common.ref.StaticFileRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.server.Repository;

import java.io.InputStream;

/** Content-management operations on repository objects. */
public class ContentManagementOps {

    public static ManagedObjectSystemMetadata getManagedObjectSystemMetadata(ManagedObjectVCMRef ref)
            throws ApplicationException, ValidationException {
        return Repository.get().find(ref.getId()).getMetadata();
    }

    /** The file's content at that version (the repository keeps version 1 only), or null. */
    public static InputStream getStaticFileVersionToInputStream(StaticFileRef ref, int version) {
        return version == 1 ? StaticFile.getFileContents(ref) : null;
    }

    /** Paths of the taxonomy categories the item is classified in. */
    public static String[] getTaxonomyClassifications(ManagedObjectRef ref) {
        return ((ContentItem) Repository.get().find(ref.getId())).getCategoryPaths();
    }
}
