package com.evrirex.parentsmeeting.modules.livebusiness.util;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounds the corners of a view (and clips its content to them).
 */
public class ViewCornerUtil {

    public static void clipViewCornerByDp(View view, int dp) {
        if (view == null) {
            return;
        }
        final float radius = dp * view.getResources().getDisplayMetrics().density;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }
}
