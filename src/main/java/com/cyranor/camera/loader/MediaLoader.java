package com.cyranor.camera.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Loads pictures and video thumbnails into image views.
 */
public interface MediaLoader {

    /** @param radius corner radius in pixels */
    void loadThumbnail(Context context, ImageView view, String fileUrl, int placeHolder, int radius);

    void loadThumbnail(Context context, ImageView view, Uri uri, int placeHolder, int radius);

    void loadThumbnail(Context context, ImageView view, String fileUrl, int placeHolder);

    void loadThumbnail(Context context, Drawable placeholder, ImageView view, Uri uri);

    void loadImage(Context context, int resizeX, int resizeY, ImageView view, Uri uri);

    void loadGifThumbnail(Context context, Drawable placeholder, ImageView view, Uri uri);

    void loadGif(Context context, int resizeX, int resizeY, ImageView view, Uri uri);
}
