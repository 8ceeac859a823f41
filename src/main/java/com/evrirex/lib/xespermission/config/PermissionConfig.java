package com.evrirex.lib.xespermission.config;

/**
 * Settings of the permission module.
 */
public class PermissionConfig {

    /**
     * Event id of the permission errors in the analytics log.
     */
    public static final String LOG_PERM_ERROR = "xes_permission_error";
}
