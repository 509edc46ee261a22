/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.common.wrapper;

/** Kind of file a wrapper content type wraps: "media" or "file". */
public class WrappedFileType {
    private final String name;

    private WrappedFileType(String name) {
        this.name = name;
    }

    public static WrappedFileType getInstance(String name) {
        return new WrappedFileType(name.toLowerCase());
    }

    public String getName() {
        return name;
    }
}
