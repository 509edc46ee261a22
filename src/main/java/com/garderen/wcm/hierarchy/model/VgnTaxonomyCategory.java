/*
 * Exposes one category's columns through getters only; no method here sets any field, so each
 * value stays null unless the fields are filled by reflection.
 */
package com.garderen.wcm.hierarchy.model;

/**
 * A taxonomy category row of the content-management database, read through Hibernate.
 */
public class VgnTaxonomyCategory {

    private String id;

    private String parentId;

    private String name;

    private String path;

    private String description;

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getDescription() {
        return description;
    }
}
