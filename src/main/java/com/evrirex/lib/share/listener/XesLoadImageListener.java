package com.evrirex.lib.share.listener;

import android.graphics.drawable.Drawable;

/**
 * The result of loading the image to share.
 */
public interface XesLoadImageListener {

    void onSuccess(Drawable drawable);

    /**
     * @param errorType why it failed
     */
    void onFailed(int errorType);
}
