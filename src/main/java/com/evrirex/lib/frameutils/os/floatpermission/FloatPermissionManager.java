package com.evrirex.lib.frameutils.os.floatpermission;

/**
 * The permission to show windows over other apps.
 */
public class FloatPermissionManager {

    /**
     * Told when the business agreed to the floating window.
     */
    public interface OnBusinessConfirmResult {
        void confirmResult();
    }
}
