package com.evrirex.parentsmeeting.module.play.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A thin progress line at the bottom of a video, shown while the controller's bars are hidden:
 * the played part over the loaded part over the track.
 */
public class VideoBottomBridge {

    /** The line counts in thousandths of the video. */
    private static final int MAX = 1000;

    private FrameLayout mContainer;
    private ProgressBar mProgressBar;
    private long mDuration;

    /**
     * Adds the line to parent.
     *
     * @param heightDp height of the line in dp
     * @param params   layout of the line's container in parent (the line sits at its bottom)
     */
    public void addView(int heightDp, Context context, ViewGroup parent, ViewGroup.LayoutParams params) {
        removeView();
        mContainer = new FrameLayout(context);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(MAX);
        LayerDrawable drawable = new LayerDrawable(new android.graphics.drawable.Drawable[]{
                new ColorDrawable(Color.parseColor("#33FFFFFF")),
                new ClipDrawable(new ColorDrawable(Color.parseColor("#80FFFFFF")), Gravity.START, ClipDrawable.HORIZONTAL),
                new ClipDrawable(new ColorDrawable(Color.WHITE), Gravity.START, ClipDrawable.HORIZONTAL)});
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.secondaryProgress);
        drawable.setId(2, android.R.id.progress);
        mProgressBar.setProgressDrawable(drawable);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, context.getResources().getDisplayMetrics());
        mContainer.addView(mProgressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        parent.addView(mContainer, params);
    }

    public void setVisible(boolean visible) {
        if (mContainer != null) {
            mContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    /**
     * @param cachedDuration milliseconds loaded
     */
    public void setVideoCachedDuration(long cachedDuration) {
        if (mProgressBar != null && mDuration > 0) {
            mProgressBar.setSecondaryProgress((int) (MAX * cachedDuration / mDuration));
        }
    }

    /**
     * @param position milliseconds played
     */
    public void setSeekPos(long position) {
        if (mProgressBar != null && mDuration > 0) {
            mProgressBar.setProgress((int) (MAX * position / mDuration));
        }
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (mContainer != null) {
            mContainer.setLayoutParams(params);
        }
    }

    public void removeView() {
        if (mContainer != null && mContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
        mContainer = null;
        mProgressBar = null;
    }
}
