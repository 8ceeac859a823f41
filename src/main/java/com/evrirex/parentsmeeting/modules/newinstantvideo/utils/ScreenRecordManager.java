/*
 * Process-wide singleton that hands a MediaProjection to the last registered Callback. getInstance
 * uses double-checked locking on a volatile field. setCallback replaces any earlier listener, and
 * release clears it.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.utils;

import android.media.projection.MediaProjection;

public class ScreenRecordManager {

    private static volatile ScreenRecordManager screenRecordManager;

    public static ScreenRecordManager getInstance() {
        if (screenRecordManager == null) {
            synchronized (ScreenRecordManager.class) {
                if (screenRecordManager == null) {
                    screenRecordManager = new ScreenRecordManager();
                }
            }
        }

        return screenRecordManager;
    }

    private ScreenRecordManager() {
    }

    public interface Callback {
        void initMediaProjection(MediaProjection mediaProjection);
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void initMediaProjection(MediaProjection mediaProjection) {
        // With no callback set, the projection is dropped without any notice.
        if (callback != null) {
            callback.initMediaProjection(mediaProjection);
        }
    }

    public void release() {
        this.callback = null;
    }
}
