/*
 * Preload job that downloads a whole video URL through ExoPlayer's CacheDataSource into the shared
 * FastPlayerConfig cache, so later playback can read it locally. It checks the cancel flag before
 * starting and again after the download. It marks itself complete only when neither check saw a
 * cancel.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.precache.core;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.player.FastPlayerConfig;

import java.io.IOException;

public class ExoPreloadTask extends PreloadTask {

    public ExoPreloadTask(String path) {
        super(path);
    }

    @Override
    public void run() {
        // A task cancelled while still waiting in the queue is still run by the executor, and it
        // leaves here without touching the network.
        if(cancelFlag.get()){
            XesLog.dt("ExoPreloadTask", "cancel return:" + path);
            return;
        }
        XesLog.dt("ExoPreloadTask", "start:" + path);
        // 预加载
        boolean success = false;
        try {
            DataSpec dataSpec = new DataSpec(Uri.parse(path));
            // Redirects between http and https are followed.
            DefaultHttpDataSource.Factory okHttpDataSourceFactory = new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true);
            // 通过 CacheDataSource 来进行预加载
            CacheDataSource cacheDataSource =
                    new CacheDataSource.Factory()
                            .setCache(FastPlayerConfig.getCache())
                            .setUpstreamDataSourceFactory(okHttpDataSourceFactory)
                            .createDataSource();

            // The writer accepts content shorter than requested. null lets CacheWriter allocate its own
            // buffer. The progress listener does nothing.
            CacheWriter cacheWriter =
                    new CacheWriter(
                            cacheDataSource,
                            dataSpec,
                            null,
                            (requestLength, bytesCached, newBytesCached) -> {
                            });
            // Blocks this thread until the resource is written to the cache or an error is thrown.
            cacheWriter.cache();
            // A cancel that arrives during the download counts the run as failed, even if cache()
            // returned normally.
            success = !cancelFlag.get();
            if (!success) {
                XesLog.dt("ExoPreloadTask", "cancel interrupted:" + path);
            }
        } catch (IOException e) {
            // Errors are logged and not rethrown, so the task ends with isComplate still false.
            e.printStackTrace();
            XesLog.dt("ExoPreloadTask", "IOE:" + path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (success) {
            XesLog.dt("ExoPreloadTask", "succeed:" + path);
        }
        XesLog.dt("ExoPreloadTask", "complate:" + path);
        if (success) {
            isComplate = true;
        }
    }
}
