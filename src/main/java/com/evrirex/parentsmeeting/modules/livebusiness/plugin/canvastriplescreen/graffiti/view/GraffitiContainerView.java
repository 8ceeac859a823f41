/*
 * Scroll container for the graffiti canvas that holds one full-size ConstraintLayout. The canvas
 * is placed in it at full width, with its height fixed by an aspect ratio that is 4:3 by default.
 * The sizes of the container and of that inner area are captured on each layout pass and used to
 * turn ratio-based scroll requests into pixel offsets.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.graffiti.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.parentsmeeting.modules.livebusiness.widgets.NoTouchScrollView;

public class GraffitiContainerView extends NoTouchScrollView implements IGraffitiContainerView {

    private int width;
    private int height;
    private int scrollViewWidth;
    private int scrollViewHeight;

    private ConstraintLayout graffitiArea;

    private View mCanvasView;

    public GraffitiContainerView(@NonNull Context context) {
        super(context);
        initView();
    }

    public GraffitiContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        graffitiArea = new ConstraintLayout(getContext());
        addView(graffitiArea, new ViewGroup.LayoutParams(-1, -1));

        setScrollContainer(false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // These sizes are only known after layout, so before the first pass all four are 0 and
        // scrollToContent scrolls to 0,0.
        scrollViewWidth = getWidth();
        scrollViewHeight = getHeight();

        width = graffitiArea.getWidth();
        height = graffitiArea.getHeight();
    }

    @Override
    public ViewGroup getView() {
        return this;
    }

    @Override
    public void attachCanvasView(View canvasView) {
        if (graffitiArea == null || canvasView == null) {
            return;
        }
        // Height 0 combined with a dimension ratio lets ConstraintLayout compute the height from
        // the parent width, e.g. 800 px wide at 4:3 gives 600 px.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.dimensionRatio = "4:3";
        graffitiArea.addView(canvasView, layoutParams);
        canvasView.bringToFront();
        mCanvasView = canvasView;
    }

    @Override
    public void scrollToContent(float xRatio, float yRatio) {
        // The offset is the overflow of the inner area times the ratio: area height 1000 and view
        // height 600 with yRatio 0.5 give dy 200; ratio 0 is the top and 1 the bottom.
        int dx = (int) ((width - scrollViewWidth) * xRatio);
        int dy = (int) ((height - scrollViewHeight) * yRatio);
        scrollTo(dx, dy);
    }

    @Override
    public void scrollToTop() {
        scrollTo(0, 0);
    }

    @Override
    public void resetCanvasSize(int preWidth, int preHeight) {
        if (mCanvasView != null) {
            int ratioWidth = 4;
            int ratioHeight = 3;
            // Both sizes must be positive to be used, e.g. 1920 and 1080 give "1920:1080", while 0
            // for either falls back to 4:3; the cast relies on the canvas having been added by
            // attachCanvasView.
            if (preWidth > 0 && preHeight > 0) {
                ratioWidth = preWidth;
                ratioHeight = preHeight;
            }
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mCanvasView.getLayoutParams();
            lp.dimensionRatio = ratioWidth + ":" + ratioHeight;
            mCanvasView.requestLayout();
        }
    }
}
