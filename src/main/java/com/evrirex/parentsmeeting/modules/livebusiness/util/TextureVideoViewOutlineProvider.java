package com.evrirex.parentsmeeting.modules.livebusiness.util;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Clips a video view (or any view) to a rounded rectangle of its own size. Set it with
 * setOutlineProvider and setClipToOutline(true).
 */
public class TextureVideoViewOutlineProvider extends ViewOutlineProvider {
    private final float mRadius;

    public TextureVideoViewOutlineProvider(float radius) {
        this.mRadius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        int width = view.getWidth();
        int height = view.getHeight();
        outline.setRoundRect(new Rect(0, 0, width, height), mRadius);
    }
}
