/*
 * Turns the task icons of one notification round into bitmaps. loadPic collects each item's img
 * url on the caller's thread, then a pooled background task fetches the uncached ones through
 * Glide at a fixed square size and stores copies in the cache. It records whether the round got
 * every icon and then calls the listener on the main thread. The cache is reached only through
 * synchronized methods, because the worker writes to it while other threads read with get.
 */
package com.evrirex.common.resident.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.evrirex.common.resident.entity.NotificationTaskItem;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.log.Loger;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the task icons of the resident notification (RemoteViews take bitmaps, not urls) and keeps
 * the last few in a small cache. The listener hears on the main thread when a round has ended,
 * whether every icon came or not.
 */
public class ResidentImgLoader {

    private static final int CACHE_SIZE = 6;
    private static final int ICON_SIZE_DP = 40;

    private final Context mContext;
    /**
     * Keyed by url and sized with CACHE_SIZE.
     */
    private final ResidentLRUCache mCache = new ResidentLRUCache(CACHE_SIZE);
    private OnImageLoadListener mOnImageLoadListener;
    /**
     * Volatile because the worker writes it while other threads read it.
     */
    private volatile boolean allComplete;

    public ResidentImgLoader(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setOnImageLoadListener(OnImageLoadListener onImageLoadListener) {
        mOnImageLoadListener = onImageLoadListener;
    }

    /**
     * Every task icon of the last round is in the cache.
     */
    public boolean getAllComplete() {
        return allComplete;
    }

    public synchronized Bitmap get(String url) {
        return mCache.get(url);
    }

    private synchronized boolean has(String url) {
        return mCache.get(url) != null;
    }

    private synchronized void put(String url, Bitmap bitmap) {
        mCache.put(url, bitmap);
    }

    public void loadPic(List<NotificationTaskItem> taskList) {
        final List<String> urls = new ArrayList<>();
        if (taskList != null) {
            for (NotificationTaskItem item : taskList) {
                if (item != null) {
                    urls.add(item.img);
                }
            }
        }
        // The listener is captured here, so one set after this call is not told about this round.
        final OnImageLoadListener listener = mOnImageLoadListener;
        ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // An empty list is never complete; a blank url or a failed load clears the flag,
                // while an url already cached keeps it. E.g. three items, one with an empty img,
                // end as false.
                boolean complete = !urls.isEmpty();
                // Icons are requested as 40dp squares, converted to this screen's pixels.
                int size = XesDensityUtils.dp2px(ICON_SIZE_DP);
                for (String url : urls) {
                    if (TextUtils.isEmpty(url)) {
                        complete = false;
                        continue;
                    }
                    if (has(url)) {
                        continue;
                    }
                    FutureTarget<Bitmap> target = Glide.with(mContext).asBitmap().load(url).submit(size, size);
                    try {
                        // Blocks this worker until Glide delivers or fails; any exception marks
                        // the round incomplete and moves on to the next url.
                        Bitmap bitmap = target.get();
                        // The cache recycles what it evicts, so it keeps its own copy.
                        put(url, bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false));
                    } catch (Exception e) {
                        Loger.i("ResidentNotify", "图片加载失败：" + url + " " + e.getMessage());
                        complete = false;
                    } finally {
                        // Glide's hold on its bitmap is released whether or not the load worked.
                        Glide.with(mContext).clear(target);
                    }
                }
                // Set only after the whole round, so getAllComplete reports the last finished
                // round.
                allComplete = complete;
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onDownComplete();
                        }
                    }
                });
            }
        });
    }

    public interface OnImageLoadListener {
        void onDownComplete();
    }
}
