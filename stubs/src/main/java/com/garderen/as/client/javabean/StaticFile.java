/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.javabean;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.common.ref.StaticFileRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.server.Repository;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

/** A static file: seed element {@code <file placement=".." project="..">} holding its content in base64. */
public class StaticFile extends ManagedObject {
    private final String placementPath;
    private final byte[] contents;

    public StaticFile(Element e) {
        super(e, "StaticFile");
        placementPath = e.getAttribute("placement");
        contents = Base64.getMimeDecoder().decode(e.getTextContent().trim());
    }

    /** The static file of that GUID, or null when that GUID is no static file. */
    public static StaticFile findByContentManagementId(ManagedObjectVCMRef ref) {
        ManagedObject mo = Repository.get().find(ref.getId());
        return mo instanceof StaticFile ? (StaticFile) mo : null;
    }

    /** The files placed at any of the paths. */
    public static IPagingList findByPlacementPath(String[] paths, RequestParameters rp) throws ApplicationException,
            ValidationException {
        return placedAt(paths);
    }

    /** The files placed at any of the paths. */
    public static IPagingList placedAt(String[] paths) {
        List list = new ArrayList();
        List wanted = Arrays.asList(paths);
        for (Iterator it = Repository.get().find(StaticFile.class).iterator(); it.hasNext();) {
            StaticFile f = (StaticFile) it.next();
            if (wanted.contains(f.placementPath)) {
                list.add(f);
            }
        }
        return new PagingList(list);
    }

    public static InputStream getFileContents(StaticFileRef ref) {
        return new ByteArrayInputStream(findByContentManagementId(ref).contents);
    }

    public String getPlacementPath() {
        return placementPath;
    }
}
