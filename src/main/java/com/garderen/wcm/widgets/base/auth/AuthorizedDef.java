/*
 * Shared constants: the three mode strings an IAuthorizable returns, the plug-in type names, and
 * the context-map keys that AuthorizedGroups reads for group lists and the user id.
 */
package com.garderen.wcm.widgets.base.auth;

public interface AuthorizedDef {
    public static final String MODE_READ_WRITE = "RW";

    public static final String MODE_READ_ONLY = "RO";

    public static final String MODE_HIDDEN = "HIDDEN";

    public static final String AUTH_TYPE_RW = "AUTH_IMPL_RW";

    public static final String AUTH_TYPE_RO = "AUTH_IMPL_RO";

    public static final String AUTH_TYPE_HIDDEN = "AUTH_IMPL_HIDDEN";

    public static final String AUTH_TYPE_GROUP = "AUTH_IMPL_GROUPS";

    /**
     * Each group key holds a comma-separated list of group names.
     */
    public static final String CONTEXT_RW_GROUPS = "CONTEXT_RW_GROUPS";

    public static final String CONTEXT_RO_GROUPS = "CONTEXT_RO_GROUPS";

    public static final String CONTEXT_HIDDEN_GROUPS = "CONTEXT_HIDDEN_GROUPS";

    public static final String CONTEXT_USER_ID = "CONTEXT_USER_ID";
}
