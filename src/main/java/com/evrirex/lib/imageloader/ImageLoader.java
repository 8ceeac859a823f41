/*
 * Entry point for image loads. with() starts a fresh ConfigBuilder for each load, and
 * clearAllMemoryCaches() empties Glide's memory cache using the app context.
 */
package com.evrirex.lib.imageloader;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;

/**
 * Loads pictures into views, with Glide: {@code ImageLoader.with(context).load(url)...into(view)}.
 */
public class ImageLoader {

    public static SingleConfig.ConfigBuilder with(Context context) {
        return new SingleConfig.ConfigBuilder(context);
    }

    /**
     * Drops the pictures kept in memory.
     */
    public static void clearAllMemoryCaches() {
        final Context context = ContextManager.getContext();
        // Without an app context there is no Glide instance to clear, so the call does nothing.
        if (context == null) {
            return;
        }
        // Glide's clearMemory must run on the main thread, so calls from other threads post it
        // there instead of running it now.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        } else {
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Glide.get(context).clearMemory();
                }
            });
        }
    }
}
