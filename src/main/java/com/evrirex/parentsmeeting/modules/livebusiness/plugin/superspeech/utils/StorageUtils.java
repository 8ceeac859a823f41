/*
 * Keeps the recording at one fixed path under the app's private files directory and stores each
 * interaction's upload state in a private SharedPreferences file keyed by live and interaction id.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrirex.lib.framework.are.ContextManager;

import java.io.File;

/**
 * Where the super-speaker recording is kept (one file, replaced by each recording) and each
 * interaction's upload state (1 uploading, 2 accepted, 0 failed).
 */
public class StorageUtils {

    private static final String SP_NAME = "live_super_speaker";

    public static String getVideoPath() {
        Context context = ContextManager.getContext();
        File dir = new File(context.getFilesDir(), "superspeaker");
        if (!dir.exists()) {
            // Created on first use so the recorder can write straight into the returned path.
            dir.mkdirs();
        }
        return new File(dir, "speech.mp4").getAbsolutePath();
    }

    public static void setStorageSPKey(String liveId, String interactionId, int status) {
        SharedPreferences sp = ContextManager.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // The key joins both ids with an underscore, e.g. liveId "123" and interactionId "7" give
        // "123_7".
        sp.edit().putInt(liveId + "_" + interactionId, status).apply();
    }

    public static int getStorageSPKey(String liveId, String interactionId) {
        SharedPreferences sp = ContextManager.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // An interaction never stored reads as 0, the same value as a failed upload.
        return sp.getInt(liveId + "_" + interactionId, 0);
    }
}
