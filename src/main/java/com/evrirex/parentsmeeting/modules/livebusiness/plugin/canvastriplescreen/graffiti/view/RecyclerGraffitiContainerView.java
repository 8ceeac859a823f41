/*
 * Frame layout that hosts the graffiti canvas at full size. Unlike the scroll-based container, it
 * leaves scrolling to the canvas itself by passing the ratios on, and resizing the canvas does
 * nothing here.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.graffiti.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrirex.lib.graffiti.view.CanvasView;

public class RecyclerGraffitiContainerView extends FrameLayout implements IGraffitiContainerView {

    private View mCanvasView;

    public RecyclerGraffitiContainerView(@NonNull Context context) {
        super(context);
    }

    public RecyclerGraffitiContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void attachCanvasView(View canvasView) {
        mCanvasView = canvasView;
        // Each call adds another child, and only the latest canvas is kept for scrolling.
        addView(canvasView, new FrameLayout.LayoutParams(-1, -1));
    }

    @Override
    public void scrollToContent(float xRatio, float YRatio) {
        scrollToInternal(xRatio, YRatio);
    }

    private void scrollToInternal(float xRatio, float YRatio) {
        // Only a CanvasView can scroll its content; any other attached view, or none, makes
        // scrolling do nothing, and scrollToTop passes 0,0.
        if(mCanvasView instanceof CanvasView){
            ((CanvasView) mCanvasView).scrollContent(xRatio, YRatio);
        }
    }

    @Override
    public void scrollToTop() {
        scrollToInternal(0,0);
    }

    @Override
    public ViewGroup getView() {
        return this;
    }

    @Override
    public void resetCanvasSize(int preWidth, int preHeight) {

    }
}
