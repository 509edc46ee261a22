/*
 * Holds one search hit as mutable properties with no checks: each setter stores its argument as
 * given, each getter returns it unchanged, and every property stays null until set.
 */
package com.garderen.wcm.widgets.common.search;

import java.util.Date;

/**
 * <p>Description: One row of a search result, filled by SearchResultSet </p>
 */
public class SearchResultItem
{
    /**
     * Nothing here checks that this identifier is present, non-blank or unique among the items of
     * one result.
     */
    private String guid;
    private String summary;
    private String objectType;
    private String projectName;
    private String approvalStatus;
    private String creator;
    /**
     * The setter keeps the caller's Date object itself, not a copy, so later changes to that Date
     * also change this item; the same holds for modified and for the Dates the getters return.
     */
    private Date created;
    private String modifier;
    private Date modified;

    public String getGuid() { return guid; }
    public void setGuid(String guid) { this.guid = guid; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getObjectType() { return objectType; }
    public void setObjectType(String objectType) { this.objectType = objectType; }
    public String getProjectName() { return projectName; }
    public void setProjectName(String projectName) { this.projectName = projectName; }
    public String getApprovalStatus() { return approvalStatus; }
    public void setApprovalStatus(String approvalStatus) { this.approvalStatus = approvalStatus; }
    public String getCreator() { return creator; }
    public void setCreator(String creator) { this.creator = creator; }
    public Date getCreated() { return created; }
    public void setCreated(Date created) { this.created = created; }
    public String getModifier() { return modifier; }
    public void setModifier(String modifier) { this.modifier = modifier; }
    public Date getModified() { return modified; }
    public void setModified(Date modified) { this.modified = modified; }
}
