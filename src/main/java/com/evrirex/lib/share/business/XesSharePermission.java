package com.evrirex.lib.share.business;

import com.evrirex.lib.xespermission.PermissionCallback;

/**
 * Asks for a permission the share needs (e.g. storage, to save the share image); the app sets
 * one on {@link XesShareBll#sharePermission}.
 */
public interface XesSharePermission {

    /**
     * @param permissionCode which permission (205 for storage)
     * @param callback       told when the user has answered; may be null
     * @return whether the permission is granted now; if not, it has been asked for
     */
    boolean checkAndRequestPermission(int permissionCode, PermissionCallback callback);
}
