package com.evrirex.common.util;

import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Memory care of the image loader (Glide).
 */
public class ImageLoaderExtUtil {

    /** Stops the view's pending load and frees its image. */
    public static void clear(Context context, ImageView imageView) {
        Glide.with(context).clear(imageView);
    }

    /** Passes the system's memory trim level on to the image caches. */
    public static void trimMemory(Application application, int level) {
        Glide.get(application).trimMemory(level);
    }

    public static void clearMemory(Application application) {
        Glide.get(application).clearMemory();
    }
}
