/*
 * Loads images and video thumbnails into ImageView widgets through Glide, each method building one
 * request from a String path or a Uri. The thumbnail methods decode to a still bitmap and
 * center-crop it, and some also round its corners. The full-image methods decode at a requested
 * size and fit the whole picture inside it. Every request is tied to the given Context and
 * delivers straight into the view, so each call returns before loading finishes.
 */
package com.cyranor.camera.loader.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cyranor.camera.loader.MediaLoader;

/**
 * 图片加载（该过程包含了视频缩略图的加载）
 */
public class CameraMediaLoader implements MediaLoader {

    @Override
    public void loadThumbnail(Context context, ImageView view, String fileUrl,
                              int placeHolder, int radius) {
        // MultiTransformation applies CenterCrop first and RoundedCorners second, so the radius,
        // in pixels, is cut on the already cropped bitmap; the placeholder resource shows until
        // the load completes.
        Glide.with(context)
                .asBitmap()
                .load(fileUrl)
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(
                        new CenterCrop(), new RoundedCorners(radius)))
                        .placeholder(placeHolder))
                .into(view);
    }

    @Override
    public void loadThumbnail(Context context, ImageView view, Uri uri,
                              int placeHolder, int radius) {
        // Same pipeline as the String overload, taking a Uri as the source.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(
                        new CenterCrop(), new RoundedCorners(radius)))
                        .placeholder(placeHolder))
                .into(view);
    }

    @Override
    public void loadThumbnail(Context context, ImageView view, String fileUrl,
                              int placeHolder) {
        // No corner rounding here; centerCrop fills the view and trims whatever overflows its
        // bounds.
        Glide.with(context)
                .asBitmap()
                .load(fileUrl)
                .apply(new RequestOptions()
                        .placeholder(placeHolder)
                        .centerCrop())
                .into(view);
    }

    @Override
    public void loadThumbnail(Context context, Drawable placeholder,
                              ImageView view, Uri uri) {
        // Same as the plain thumbnail load, but the placeholder is given as a Drawable rather than
        // a resource id.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .placeholder(placeholder)
                        .centerCrop())
                .into(view);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY,
                          ImageView view, Uri uri) {
        // Without asBitmap, Glide produces a Drawable, so an animated source can play. override
        // decodes at resizeX by resizeY, fitCenter keeps the whole image visible, and HIGH
        // priority moves the request ahead of normal-priority ones.
        Glide.with(context)
                .load(uri)
                .apply(new RequestOptions()
                .override(resizeX, resizeY)
                .priority(Priority.HIGH)
                .fitCenter())
                .into(view);
    }

    @Override
    public void loadGifThumbnail(Context context, Drawable placeholder,
                                 ImageView view, Uri uri) {
        // asBitmap turns a GIF into a single still frame, which suits a thumbnail.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                .placeholder(placeholder)
                .centerCrop())
                .into(view);
    }

    @Override
    public void loadGif(Context context, int resizeX, int resizeY,
                        ImageView view, Uri uri) {
        // asGif keeps the animation, while sizing, fitting and priority match loadImage.
        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(new RequestOptions()
                .override(resizeX, resizeY)
                .priority(Priority.HIGH)
                .fitCenter())
                .into(view);
    }
}
