package com.evrirex.ui.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evrirex.lib.frameutils.screen.XesBarUtils;

/**
 * A view exactly as tall as the status bar, put at the top of a page that draws under the
 * status bar. Its background (and alpha) colour the area behind the status bar.
 */
public class StatusBar2View extends View {

    public StatusBar2View(Context context) {
        super(context);
    }

    public StatusBar2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBar2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, XesBarUtils.getStatusBarHeight(getContext()));
    }
}
