package com.evrirex.lib.xespermission;

/**
 * Told how a permission request went.
 */
public interface PermissionCallback {

    /**
     * The request is over.
     */
    void onFinish();

    /**
     * @param permission the permission the user refused
     * @param position   its place in the request
     */
    void onDeny(String permission, int position);

    /**
     * @param permission the permission the user granted
     * @param position   its place in the request
     */
    void onGuarantee(String permission, int position);

    /**
     * The user refused for good, so no guide to the settings was shown.
     *
     * @param title   the title the guide would have had
     * @param content its text
     */
    default void onNoAlert(String title, String content) {
    }
}
