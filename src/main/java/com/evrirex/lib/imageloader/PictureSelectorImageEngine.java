package com.evrirex.lib.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * The album picker (PictureSelector 2.7.3, the served version) refuses to open without an image engine;
 * this one draws its thumbnails and previews through the app's own ImageLoader.
 */
public class PictureSelectorImageEngine implements ImageEngine {

    public static final PictureSelectorImageEngine INSTANCE = new PictureSelectorImageEngine();

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        ImageLoader.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView,
                          OnImageCompleteCallback callback) {
        loadImage(context, url, imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }
}
