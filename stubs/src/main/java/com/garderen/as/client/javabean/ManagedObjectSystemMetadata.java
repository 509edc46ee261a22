/* Stand-in of the content-management server's API (written from the project's calls). */
package com.garderen.as.client.javabean;

import java.io.Serializable;
import java.util.Date;

/** Who made and last changed an object, and when. */
public class ManagedObjectSystemMetadata implements Serializable {
    private final String creator;
    private final Date creationTime;
    private String lastModifier;
    private Date lastModTime;
    private String lastModComment;

    ManagedObjectSystemMetadata(String creator, Date creationTime, String lastModifier, Date lastModTime,
            String lastModComment) {
        this.creator = creator;
        this.creationTime = creationTime;
        this.lastModifier = lastModifier;
        this.lastModTime = lastModTime;
        this.lastModComment = lastModComment;
    }

    public String getCreator() {
        return creator;
    }

    public Date getCreationTime() {
        return creationTime;
    }

    public String getLastModifier() {
        return lastModifier;
    }

    public Date getLastModTime() {
        return lastModTime;
    }

    public String getLastModComment() {
        return lastModComment;
    }

    void modified(String user, String comment) {
        lastModifier = user;
        lastModTime = new Date();
        lastModComment = comment;
    }
}
