/*
 * Keeps one ImageFetcher per whiteboard action, keyed by HistoryStackManager.getActionKey. Each
 * fetcher asks the current image loader for the picture at the action's content path and hands it
 * to an OnImageReady when it arrives.
 */
package com.evrirex.lib.graffiti;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.evrirex.lib.graffiti.process.HistoryStackManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads the pictures of image shapes through the room's image loader, one fetcher per shape.
 */
public class LoadImageManager {

    private final Map<String, ImageFetcher> fetchers = new ConcurrentHashMap<>();
    /**
     * Each fetcher reads this when it loads, so a loader set later also serves fetchers made
     * before it.
     */
    private volatile WXTGraffitiEngine.ImageLoader imageLoader;

    void setImageLoader(WXTGraffitiEngine.ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public ImageFetcher getFetcherByAction(WXWBAction action) {
        String key = HistoryStackManager.getActionKey(action);
        ImageFetcher fetcher = fetchers.get(key);
        if (fetcher == null) {
            // The path is taken from the action's content when the fetcher is first made; later
            // actions with the same key reuse it.
            fetcher = new ImageFetcher(action.getContent());
            fetchers.put(key, fetcher);
        }
        return fetcher;
    }

    /** Drops one shape's picture. */
    public void clear(WXWBAction action) {
        if (action != null) {
            ImageFetcher fetcher = fetchers.remove(HistoryStackManager.getActionKey(action));
            if (fetcher != null) {
                fetcher.recycle();
            }
        }
    }

    /** Frees the loaded pictures but keeps the fetchers, so a restored shape loads again. */
    public void recycleAll() {
        for (ImageFetcher fetcher : fetchers.values()) {
            fetcher.recycle();
        }
    }

    public void clearAll() {
        recycleAll();
        fetchers.clear();
    }

    public interface OnImageReady {
        void onReady(Drawable drawable);
    }

    public class ImageFetcher {
        private final String path;
        private volatile Drawable drawable;
        private volatile boolean loading;

        ImageFetcher(String path) {
            this.path = path;
        }

        /** The picture when loaded; otherwise starts loading it and tells the listener. */
        public Drawable get(final OnImageReady onReady) {
            // Read once into a local so the check and the return see the same value.
            Drawable d = drawable;
            if (d != null) {
                return d;
            }
            WXTGraffitiEngine.ImageLoader loader = imageLoader;
            // The loading flag keeps repeated draws from starting a second load. Until the result
            // arrives every call returns null, and with a null loader or an empty path it keeps
            // returning null.
            if (!loading && loader != null && !TextUtils.isEmpty(path)) {
                loading = true;
                loader.onLoadImage(path, new WXTGraffitiEngine.ImageLoader.ResultHandler() {
                    @Override
                    public void ready(Drawable result) {
                        drawable = result;
                        loading = false;
                        if (onReady != null) {
                            onReady.onReady(result);
                        }
                    }
                });
            }
            return null;
        }

        void recycle() {
            // Clearing loading as well lets the next get start a fresh load.
            drawable = null;
            loading = false;
        }
    }
}
