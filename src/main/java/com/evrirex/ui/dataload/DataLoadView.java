package com.evrirex.ui.dataload;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.ui.component.R;

/**
 * Covers a part of a page while its data loads: a loading sign with a tip, or, after a failure or
 * for no data, a picture, a tip and a button to load again. Hidden otherwise.
 */
public class DataLoadView extends FrameLayout {

    /**
     * Told when the user asks to load again.
     */
    public interface OnClickLoadListener extends View.OnClickListener {
    }

    /**
     * The failure is a network or server error.
     */
    private static final int ERROR_TYPE_WEB = 1;

    private LinearLayout mLoadingLayout;
    private TextView mTvLoadingTip;
    private RelativeLayout mErrorLayout;
    private ImageView mIvError;
    private TextView mTvErrorTip;
    private Button mBtnRefresh;

    private String mWebErrorTip;
    private String mDataIsEmptyTip;
    private boolean mShowLoadingBackground = true;
    private boolean mInterceptTouchEvent;
    private OnClickLoadListener mErrorRefreshListener;
    private OnClickLoadListener mEmptyListener;
    private String mBtnRefreshTips = "重新加载";
    private String mBtnEmptyTips;
    private int mLayoutType = 1;

    /** The error type showErrorView() shows (1 a network or server error, 2 no data). */
    private int mDataType = ERROR_TYPE_WEB;
    private boolean mTransparentError;
    private int mEmptyImageResId;
    private int mErrorImageResId;
    private boolean mShowingEmpty;
    private int mBackgroundColor = Color.WHITE;

    public DataLoadView(Context context) {
        this(context, null);
    }

    public DataLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        setVisibility(GONE);
    }

    private void initViews(Context context) {
        Resources res = context.getResources();
        mWebErrorTip = res.getString(R.string.web_error_tip_default);
        mDataIsEmptyTip = res.getString(R.string.data_is_empty_tip_default);
        int dp16 = dp(16);

        mLoadingLayout = new LinearLayout(context);
        mLoadingLayout.setOrientation(LinearLayout.VERTICAL);
        mLoadingLayout.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(context);
        mLoadingLayout.addView(progressBar, new LinearLayout.LayoutParams(dp(36), dp(36)));
        mTvLoadingTip = new TextView(context);
        mTvLoadingTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTvLoadingTip.setTextColor(Color.parseColor("#A2AAB8"));
        mTvLoadingTip.setText(res.getString(R.string.loading_tip_default));
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipParams.topMargin = dp(10);
        mLoadingLayout.addView(mTvLoadingTip, tipParams);
        addView(mLoadingLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mErrorLayout = new RelativeLayout(context);
        mErrorLayout.setId(R.id.rl_error_center_main);
        LinearLayout errorColumn = new LinearLayout(context);
        errorColumn.setOrientation(LinearLayout.VERTICAL);
        errorColumn.setGravity(Gravity.CENTER);
        errorColumn.setPadding(dp16, dp16, dp16, dp16);
        mIvError = new ImageView(context);
        mIvError.setId(R.id.iv_error_center_refresh);
        errorColumn.addView(mIvError, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTvErrorTip = new TextView(context);
        mTvErrorTip.setId(R.id.tv_error_center_refresh_tip);
        mTvErrorTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvErrorTip.setTextColor(Color.parseColor("#5E6166"));
        mTvErrorTip.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams errorTipParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        errorTipParams.topMargin = dp(12);
        errorColumn.addView(mTvErrorTip, errorTipParams);
        mBtnRefresh = new Button(context);
        mBtnRefresh.setId(R.id.btn_error_refresh);
        mBtnRefresh.setText("重新加载");
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnParams.topMargin = dp(16);
        errorColumn.addView(mBtnRefresh, btnParams);
        mBtnRefresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickLoadListener listener = mShowingEmpty ? mEmptyListener : mErrorRefreshListener;
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        mErrorLayout.addView(errorColumn, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mErrorLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mErrorLayout.setVisibility(GONE);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void showLoadingView() {
        mErrorLayout.setVisibility(GONE);
        mLoadingLayout.setVisibility(VISIBLE);
        setBackgroundColor(mShowLoadingBackground ? mBackgroundColor : Color.TRANSPARENT);
        setVisibility(VISIBLE);
    }

    public void hideLoadingView() {
        mLoadingLayout.setVisibility(GONE);
        if (mErrorLayout.getVisibility() != VISIBLE) {
            setVisibility(GONE);
        }
    }

    /**
     * Shows the error of the data type set (the network error unless set otherwise).
     */
    public void showErrorView() {
        showErrorView(mLayoutType, mDataType);
    }

    /**
     * As {@link #showErrorView(int, int)}, with the picture at half its size.
     */
    public void showSmallIconErrorView(int loadType, int errorType) {
        showErrorView(loadType, errorType);
        mIvError.setScaleX(0.5f);
        mIvError.setScaleY(0.5f);
    }

    /**
     * @param loadType  where the state is shown (1 a whole page, others a part of one)
     * @param errorType 1 for a network or server error, 2 for no data
     */
    public void showErrorView(int loadType, int errorType) {
        mLoadingLayout.setVisibility(GONE);
        boolean webError = errorType == ERROR_TYPE_WEB;
        mShowingEmpty = !webError;
        mTvErrorTip.setText(webError ? mWebErrorTip : mDataIsEmptyTip);
        int imageResId = webError ? mErrorImageResId : mEmptyImageResId;
        mIvError.setScaleX(1f);
        mIvError.setScaleY(1f);
        mIvError.setImageResource(imageResId);
        mIvError.setVisibility(imageResId != 0 ? VISIBLE : GONE);
        if (webError) {
            mBtnRefresh.setText(mBtnRefreshTips);
            mBtnRefresh.setVisibility(VISIBLE);
        } else {
            mBtnRefresh.setText(mBtnEmptyTips);
            mBtnRefresh.setVisibility(mEmptyListener != null && mBtnEmptyTips != null ? VISIBLE : GONE);
        }
        mErrorLayout.setVisibility(VISIBLE);
        setBackgroundColor(loadType == 1 && !mTransparentError ? mBackgroundColor : Color.TRANSPARENT);
        setVisibility(VISIBLE);
    }

    public void hideErrorView() {
        mErrorLayout.setVisibility(GONE);
        if (mLoadingLayout.getVisibility() != VISIBLE) {
            setVisibility(GONE);
        }
    }

    public DataLoadView setShowLoadingBackground(boolean show) {
        mShowLoadingBackground = show;
        return this;
    }

    public DataLoadView setLoadingTextTips(String tip) {
        mTvLoadingTip.setText(tip);
        return this;
    }

    public DataLoadView setWebErrorTipResource(String tip) {
        if (tip != null && !tip.isEmpty()) {
            mWebErrorTip = tip;
        }
        return this;
    }

    public DataLoadView setDataIsEmptyTipResource(String tip) {
        if (tip != null && !tip.isEmpty()) {
            mDataIsEmptyTip = tip;
        }
        return this;
    }

    public DataLoadView setErrorRefreshListener(OnClickLoadListener listener) {
        mErrorRefreshListener = listener;
        return this;
    }

    /**
     * @param listener told when the button of the empty state is pressed
     */
    public DataLoadView setEmptyListener(OnClickLoadListener listener) {
        mEmptyListener = listener;
        return this;
    }

    /**
     * @param tips the text of the button of the empty state
     */
    public DataLoadView setBtnEmptyTips(String tips) {
        mBtnEmptyTips = tips;
        return this;
    }

    /**
     * @param tips the text of the button of the error state
     */
    public DataLoadView setBtnRefreshTips(String tips) {
        mBtnRefreshTips = tips;
        return this;
    }

    /**
     * @param layoutType the default of where the state is shown (1 a whole page)
     */
    public void setLayoutType(int layoutType) {
        mLayoutType = layoutType;
    }

    public int getLayoutType() {
        return mLayoutType;
    }

    /**
     * @param dataType the error type showErrorView() shows (1 a network or server error, 2 no data)
     */
    public void setDataType(int dataType) {
        mDataType = dataType;
    }

    public int getDataType() {
        return mDataType;
    }

    /**
     * @param transparent whether the error and empty states leave the page visible under them
     */
    public void setTransparentError(boolean transparent) {
        mTransparentError = transparent;
    }

    public void setEmptyBackgroundImageResId(int resId) {
        mEmptyImageResId = resId;
    }

    public void setErrorBackgroundImageResId(int resId) {
        mErrorImageResId = resId;
    }

    /**
     * @param color a colour, or the id of a colour resource
     */
    public DataLoadView setBackGroundColor(int color) {
        int value = color;
        int high = color >>> 24;
        if (high >= 0x01 && high <= 0x7f) {
            try {
                value = getResources().getColor(color, getContext().getTheme());
            } catch (Resources.NotFoundException e) {
                value = color;
            }
        }
        mBackgroundColor = value;
        setBackgroundColor(value);
        return this;
    }

    /**
     * @param intercept whether the shown state catches touches meant for the page under it
     */
    void setInterceptTouchEvent(boolean intercept) {
        mInterceptTouchEvent = intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mInterceptTouchEvent || super.onTouchEvent(event);
    }
}
