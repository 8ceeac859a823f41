package com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen;

import android.app.Activity;
import android.content.Context;

/**
 * Whether the room plays a downloaded (offline) course: the room screen is opened with the
 * "islocal" extra then, as the playback controls read it.
 */
public class OfflineLoader {

    public static boolean isLocal(Context context) {
        if (context instanceof Activity && ((Activity) context).getIntent() != null) {
            return ((Activity) context).getIntent().getBooleanExtra("islocal", false);
        }
        return false;
    }
}
