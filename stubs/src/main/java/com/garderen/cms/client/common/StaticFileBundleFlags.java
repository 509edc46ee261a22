/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.cms.client.common;

/** Which fields of a static file bundle to fill. */
public class StaticFileBundleFlags extends ProjectItemBundleFlags {
    boolean placementPath;

    public void setPlacementPath() {
        placementPath = true;
    }
}
