package com.evrirex.ui.smartrefresh.footer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrirex.ui.smartrefresh.constant.RefreshState;

/**
 * The footer under the list: a line of text saying what pulling up does, with a spinner while
 * the next page loads.
 */
public class ClassicsFooter extends LinearLayout {

    private static final String REFRESH_FOOTER_PULLING = "上拉加载更多";
    private static final String REFRESH_FOOTER_RELEASE = "释放立即加载";
    private static final String REFRESH_FOOTER_LOADING = "正在加载...";
    private static final String REFRESH_FOOTER_FINISH = "加载完成";
    private static final String REFRESH_FOOTER_FAILED = "加载失败";
    /** Shown once the list has no more pages; the pages set their own words. */
    public static String REFRESH_FOOTER_NOTHING = "没有更多数据了";

    private static final int DEFAULT_HEIGHT_DP = 60;
    private static final int PROGRESS_SIZE_DP = 20;
    /** How long the finish text stays before the footer closes. */
    private static final int FINISH_DURATION = 300;

    private final TextView mTitleText;
    private final ProgressBar mProgress;
    private boolean mNoMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (DEFAULT_HEIGHT_DP * density));

        mProgress = new ProgressBar(context);
        int size = (int) (PROGRESS_SIZE_DP * density);
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.rightMargin = (int) (8 * density);
        mProgress.setVisibility(GONE);
        addView(mProgress, progressParams);

        mTitleText = new TextView(context);
        mTitleText.setTextColor(Color.parseColor("#666666"));
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleText.setText(REFRESH_FOOTER_PULLING);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param size text size in sp
     */
    public ClassicsFooter setTextSizeTitle(int size) {
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    /**
     * Shows (or stops showing) that the list has no more pages.
     */
    public void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (noMoreData) {
            mProgress.setVisibility(GONE);
            mTitleText.setText(REFRESH_FOOTER_NOTHING);
        } else {
            mTitleText.setText(REFRESH_FOOTER_PULLING);
        }
    }

    /**
     * Follows the refresh layout's state.
     */
    public void onStateChanged(RefreshState newState) {
        if (mNoMoreData) {
            mTitleText.setText(REFRESH_FOOTER_NOTHING);
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                mProgress.setVisibility(GONE);
                mTitleText.setText(REFRESH_FOOTER_PULLING);
                break;
            case ReleaseToLoad:
                mTitleText.setText(REFRESH_FOOTER_RELEASE);
                break;
            case Loading:
                mProgress.setVisibility(VISIBLE);
                mTitleText.setText(REFRESH_FOOTER_LOADING);
                break;
            default:
                break;
        }
    }

    /**
     * The next page has loaded (or failed).
     *
     * @return how many ms the footer stays out before it closes
     */
    public int onFinish(boolean success) {
        mProgress.setVisibility(GONE);
        if (mNoMoreData) {
            mTitleText.setText(REFRESH_FOOTER_NOTHING);
        } else {
            mTitleText.setText(success ? REFRESH_FOOTER_FINISH : REFRESH_FOOTER_FAILED);
        }
        return FINISH_DURATION;
    }
}
