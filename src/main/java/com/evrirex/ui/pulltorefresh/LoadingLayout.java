/*
 * A centred horizontal row holding a hidden ProgressBar and then a TextView. PullToRefreshBase
 * builds one for the header and one for the footer and drives it through pullToRefresh,
 * releaseToRefresh, refreshing and reset as its state changes. Only the text and the spinner's
 * visibility change.
 */
package com.evrirex.ui.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The header or footer of a {@link PullToRefreshBase}: what pulling does now, with a spinner
 * while it refreshes.
 */
class LoadingLayout extends LinearLayout {

    /**
     * Sizes in dp, turned into px by the screen density: at density 3 the row is at least 180 px
     * tall and the spinner 60 px square, and this height is how far a pull must go.
     */
    private static final int HEIGHT_DP = 60;
    private static final int PROGRESS_SIZE_DP = 20;

    private final TextView text;
    private final ProgressBar progress;
    private final String pullLabel;
    private final String releaseLabel;
    private final String refreshingLabel;

    /**
     * @param header whether it is above the content (else below)
     */
    LoadingLayout(Context context, boolean header) {
        super(context);
        // Each instance picks its three labels once from header, so header and footer wording
        // differ and never switch later.
        pullLabel = header ? "下拉刷新" : "上拉加载更多";
        releaseLabel = header ? "释放立即刷新" : "释放立即加载";
        refreshingLabel = header ? "正在刷新..." : "正在加载...";
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight(Math.round(HEIGHT_DP * density));

        progress = new ProgressBar(context);
        int size = Math.round(PROGRESS_SIZE_DP * density);
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.rightMargin = Math.round(8 * density);
        progress.setVisibility(GONE);
        addView(progress, progressParams);

        text = new TextView(context);
        text.setTextColor(Color.parseColor("#666666"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setText(pullLabel);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void pullToRefresh() {
        progress.setVisibility(GONE);
        text.setText(pullLabel);
    }

    /**
     * Only the text changes here; the spinner keeps whatever visibility it had.
     */
    void releaseToRefresh() {
        text.setText(releaseLabel);
    }

    void refreshing() {
        progress.setVisibility(VISIBLE);
        text.setText(refreshingLabel);
    }

    /**
     * Same effect as pullToRefresh; the base calls it on both the header and the footer when it
     * returns to rest.
     */
    void reset() {
        progress.setVisibility(GONE);
        text.setText(pullLabel);
    }
}
