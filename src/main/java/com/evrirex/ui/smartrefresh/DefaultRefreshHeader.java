/*
 * Builds in code a header with a small spinner and a title text, centred in a row at least 60dp
 * high, and updates it from the refresh layout's callbacks. onStateChanged switches the title
 * between the pull, release and refreshing texts. onStartAnimator shows the spinner; onFinish
 * hides it, shows the finish or failure text, and returns FINISH_DURATION, the ms the layout waits
 * before closing. The remaining callbacks are empty, so the header follows no drag offset, colours
 * or horizontal drag.
 */
package com.evrirex.ui.smartrefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evrirex.ui.smartrefresh.api.RefreshHeader;
import com.evrirex.ui.smartrefresh.api.RefreshKernel;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.constant.RefreshState;
import com.evrirex.ui.smartrefresh.constant.SpinnerStyle;

/**
 * The header a refresh layout shows when the page sets none: a line of text saying what
 * pulling does, with a spinner while the page reloads.
 */
class DefaultRefreshHeader extends LinearLayout implements RefreshHeader {

    /**
     * These are the title texts, one per stage. onStateChanged picks the first three and onFinish
     * the last two.
     */
    private static final String PULLING = "下拉刷新";
    private static final String RELEASE = "释放立即刷新";
    private static final String REFRESHING = "正在刷新...";
    private static final String FINISH = "刷新完成";
    private static final String FAILED = "刷新失败";

    /**
     * Sizes are in dp and become px through the display density in the constructor. For example,
     * at density 3 the 60dp minimum height is 180px.
     */
    private static final int DEFAULT_HEIGHT_DP = 60;
    private static final int PROGRESS_SIZE_DP = 20;
    /** How long the finish text stays before the header closes. */
    private static final int FINISH_DURATION = 500;

    private final TextView mTitleText;
    private final ProgressBar mProgress;

    DefaultRefreshHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (DEFAULT_HEIGHT_DP * density));

        mProgress = new ProgressBar(context);
        int size = (int) (PROGRESS_SIZE_DP * density);
        LayoutParams progressParams = new LayoutParams(size, size);
        // Leaves an 8dp gap between the spinner and the title.
        progressParams.rightMargin = (int) (8 * density);
        // GONE rather than INVISIBLE, so until a refresh starts the title alone is centred.
        mProgress.setVisibility(GONE);
        addView(mProgress, progressParams);

        mTitleText = new TextView(context);
        mTitleText.setTextColor(Color.parseColor("#666666"));
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Starts on the pull text, the first state a new pull enters.
        mTitleText.setText(PULLING);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Runs once a refresh starts. The layout's startRefresh calls onReleased and then this, so
        // the spinner shows for the whole reload.
        mProgress.setVisibility(VISIBLE);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        mProgress.setVisibility(GONE);
        // The success flag picks between the FINISH and FAILED texts.
        mTitleText.setText(success ? FINISH : FAILED);
        // The layout waits this many ms, with the finish text showing, before it closes the
        // header.
        return FINISH_DURATION;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                // At rest or on a new pull, the spinner is hidden and the pull text restored,
                // undoing what a previous refresh left.
                mProgress.setVisibility(GONE);
                mTitleText.setText(PULLING);
                break;
            case ReleaseToRefresh:
                mTitleText.setText(RELEASE);
                break;
            case Refreshing:
                mTitleText.setText(REFRESHING);
                break;
            // Finish states keep the text onFinish set, and the loading states leave the header as
            // it is.
            default:
                break;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // With false here, the layout never calls onHorizontalDrag.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }
}
