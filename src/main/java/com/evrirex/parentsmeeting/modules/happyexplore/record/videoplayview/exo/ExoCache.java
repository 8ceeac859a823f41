/*
 * Lazily creates one shared SimpleCache in the app's external files folder, evicting least
 * recently used entries above 512 MiB; every later call returns that same instance.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.videoplayview.exo;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.evrirex.lib.framework.are.ContextManager;

public class ExoCache {

    private static SimpleCache cache;

    public static SimpleCache getCache() {
        if (cache == null) {
            cache = new SimpleCache(
                    ContextManager.getContext().getExternalFilesDir("happyExploreVideoCache"),
                    new LeastRecentlyUsedCacheEvictor(512L * 1024 * 1024)); //最大缓存大小为512M
        }
        return cache;
    }
}
