package com.garderen.wcm.hierarchy.model;

/**
 * A channel row of the content-management database, read through Hibernate
 * (only its id and its parent channel's id are queried).
 */
public class VgnAsChannel {

    private String id;

    private String parentChannelId;
}
