/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.cms.client.common;

import com.garderen.as.client.javabean.StaticFile;

/** The asked-for fields of a static file. */
public class StaticFileBundle extends ProjectItemBundle {
    private final String placementPath;

    public StaticFileBundle(StaticFile file, StaticFileBundleFlags flags) {
        super(file, flags);
        placementPath = flags.placementPath ? file.getPlacementPath() : null;
    }

    public String getPlacementPath() {
        return placementPath;
    }
}
