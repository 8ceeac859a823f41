package com.evrirex.parentsmeeting.modules.livebusiness.util;

import android.app.Activity;

import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;

/**
 * Asks for the live-room permissions (camera 201 and microphone 202 unless others are given) and
 * reports once whether all of them are granted.
 */
public class PermissionChecker {
    private static final int[] DEFAULT_PERMISSIONS = new int[]{201, 202};

    public interface OnPermissionFinish {
        /**
         * @param allGranted true when every asked permission is held
         */
        void onFinish(boolean allGranted);
    }

    /**
     * When everything is already granted, onFinish(true) runs at once on this thread; otherwise it
     * runs after the user has answered the permission request.
     */
    public static void getStatus(Activity activity, final OnPermissionFinish onPermissionFinish, int... permissions) {
        int[] asked = permissions == null || permissions.length == 0 ? DEFAULT_PERMISSIONS : permissions;
        final boolean[] allGranted = {true};
        boolean have = XesPermission.checkPermission(activity, new PermissionCallback() {
            @Override
            public void onDeny(String permission, int position) {
                allGranted[0] = false;
            }

            @Override
            public void onGuarantee(String permission, int position) {
            }

            @Override
            public void onFinish() {
                if (onPermissionFinish != null) {
                    onPermissionFinish.onFinish(allGranted[0]);
                }
            }
        }, asked);
        if (have && onPermissionFinish != null) {
            onPermissionFinish.onFinish(true);
        }
    }
}
