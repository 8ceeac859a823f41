/*
 * Sends one permission flow to several callbacks. addCallback collects them without duplicates,
 * and each PermissionCallback event is passed to every one of them in the order they were added.
 */
package com.evrirex.lib.xespermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes each event on to all the callbacks added.
 */
public class ListPermissionCallback implements PermissionCallback {

    private final List<PermissionCallback> mCallbacks = new ArrayList<>();

    public void addCallback(PermissionCallback callback) {
        // Null and a callback already in the list (by equals) are ignored, so no callback is told
        // twice.
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public void onFinish() {
        // The loop goes over a copy, so a callback that adds callbacks during the event does not
        // break it.
        for (PermissionCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onFinish();
        }
    }

    @Override
    public void onDeny(String permission, int position) {
        for (PermissionCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onDeny(permission, position);
        }
    }

    @Override
    public void onGuarantee(String permission, int position) {
        for (PermissionCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onGuarantee(permission, position);
        }
    }

    @Override
    public void onNoAlert(String title, String content) {
        for (PermissionCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onNoAlert(title, content);
        }
    }

    /**
     * The request's screen closed.
     */
    public void onClose() {
    }
}
