package com.evrirex.parentsmeeting.modules.contentcenter.template.live;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounded-rectangle outline, so that a clipped video view gets the card's round corners.
 */
public class CornerVideoViewOutlineProvider extends ViewOutlineProvider {

    private final float radius;

    /**
     * @param radius corner radius in pixels
     */
    public CornerVideoViewOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
