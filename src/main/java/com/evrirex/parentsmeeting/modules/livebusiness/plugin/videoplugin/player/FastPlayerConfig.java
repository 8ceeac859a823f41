/*
 * Holds one process-wide ExoPlayer disk cache and data source factory, created on the first init
 * call with a non-null context; both getters return null before that.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.player;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

public class FastPlayerConfig {

    private static Cache cache;
    private static DataSource.Factory dataSourceFactory;

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        // The application context is kept so the static factory does not hold on to an Activity.
        context = context.getApplicationContext();
        if (cache == null) {
            // Uses the external cache directory when available, otherwise the internal one, with
            // files in its "exo" subfolder.
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir == null) {
                cacheDir = context.getCacheDir();
            }
            // Least-recently-used files are evicted past 512 * 1024 * 1024 = 536,870,912 bytes,
            // which still fits in an int.
            cache = new SimpleCache(new File(cacheDir.getAbsolutePath() + File.separator + "exo"),
                    new LeastRecentlyUsedCacheEvictor(512 * 1024 * 1024));//512M缓存大小
        }
        if (dataSourceFactory == null) {
            dataSourceFactory = new DefaultDataSourceFactory(context,
                    Util.getUserAgent(context, "xesApp"));
        }

    }

    public static DataSource.Factory getDataSourceFactory() {
        return dataSourceFactory;
    }

    public static Cache getCache() {
        return cache;
    }

}
