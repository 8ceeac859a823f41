package com.evrirex.parentsmeeting.modules.livebusiness.widgets;

import android.content.Context;

import java.io.File;

/**
 * Cache folders of the live room's businesses (recordings, speech files...), one per business
 * name, under the app's external cache folder (the internal one when there is no external
 * storage).
 */
public class LiveCacheFile {
    private static final String LIVE_DIR = "live";

    private static File root(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, LIVE_DIR);
    }

    /**
     * The folder of the business, created when missing.
     */
    public static File getCacheDir(Context context, String name) {
        File dir = new File(root(context), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The folder of the business, left as it is: callers create it when they need it.
     */
    public static File geCacheFile(Context context, String name) {
        return new File(root(context), name);
    }
}
