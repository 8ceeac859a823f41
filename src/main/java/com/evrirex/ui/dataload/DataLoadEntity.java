package com.evrirex.ui.dataload;

import android.content.Context;

/**
 * The loading state of a part of a page, handed to {@link DataLoadManager} to show: loading,
 * loaded, failed or empty. The part is the view of {@link #getContainerId()} in the page, or the
 * whole content of the page.
 */
public class DataLoadEntity {

    static final int STATUS_LOADING = 1;
    static final int STATUS_SUCCESS = 2;
    static final int STATUS_ERROR = 3;
    static final int STATUS_EMPTY = 4;

    private Context mContext;
    private int mContainerId;
    private int mType;
    private int mCurrentLoadingStatus;
    private int mLoadingTip;
    private int mWebErrorTip;
    private int mDataIsEmptyTip;
    private String mErrorMsg;
    private String mProgressTip;
    private boolean mOverrideBackground;
    private int mOverrideBackgroundColor;
    private boolean mShowLoadingBackground = true;
    private boolean mShowWindowBackground = true;
    private boolean mInterceptTouchEvent;
    private Runnable mRunableRefresh;
    private boolean mUnbindLoading;
    private boolean mViewGroupAutoHide;

    /**
     * The whole content of the page.
     */
    public DataLoadEntity(Context context) {
        mContext = context;
    }

    /**
     * The view of the id in the page.
     */
    public DataLoadEntity(int containerId) {
        this(containerId, 0);
    }

    /**
     * @param type how the state is shown
     */
    public DataLoadEntity(int containerId, int type) {
        mContainerId = containerId;
        mType = type;
    }

    Context getContext() {
        return mContext;
    }

    int getContainerId() {
        return mContainerId;
    }

    int getType() {
        return mType;
    }

    public DataLoadEntity beginLoading() {
        mCurrentLoadingStatus = STATUS_LOADING;
        return this;
    }

    public DataLoadEntity webDataSuccess() {
        mCurrentLoadingStatus = STATUS_SUCCESS;
        return this;
    }

    public DataLoadEntity webDataError() {
        return webDataError(null);
    }

    /**
     * @param msg shown instead of the error tip when not empty
     */
    public DataLoadEntity webDataError(String msg) {
        mCurrentLoadingStatus = STATUS_ERROR;
        mErrorMsg = msg;
        return this;
    }

    public DataLoadEntity dataIsEmpty() {
        mCurrentLoadingStatus = STATUS_EMPTY;
        return this;
    }

    public int getCurrentLoadingStatus() {
        return mCurrentLoadingStatus;
    }

    public void setCurrentLoadingStatus(int status) {
        mCurrentLoadingStatus = status;
    }

    public DataLoadEntity setLoadingTip(int resId) {
        mLoadingTip = resId;
        return this;
    }

    int getLoadingTip() {
        return mLoadingTip;
    }

    public DataLoadEntity setWebErrorTip(int resId) {
        mWebErrorTip = resId;
        return this;
    }

    int getWebErrorTip() {
        return mWebErrorTip;
    }

    public DataLoadEntity setDataIsEmptyTip(int resId) {
        mDataIsEmptyTip = resId;
        return this;
    }

    int getDataIsEmptyTip() {
        return mDataIsEmptyTip;
    }

    String getErrorMsg() {
        return mErrorMsg;
    }

    /**
     * @param tip a text about the progress, shown under the loading sign
     */
    public DataLoadEntity setProgressTip(String tip) {
        mProgressTip = tip;
        return this;
    }

    String getProgressTip() {
        return mProgressTip;
    }

    /**
     * The state is shown on the page's own background colour (white) instead of the default one.
     */
    public DataLoadEntity setOverrideBackgroundColor() {
        mOverrideBackground = true;
        mOverrideBackgroundColor = 0;
        return this;
    }

    /**
     * @param colorRes the background colour of the state
     */
    public DataLoadEntity setOverrideBackgroundColor(int colorRes) {
        mOverrideBackground = true;
        mOverrideBackgroundColor = colorRes;
        return this;
    }

    boolean isOverrideBackground() {
        return mOverrideBackground;
    }

    int getOverrideBackgroundColor() {
        return mOverrideBackgroundColor;
    }

    public DataLoadEntity setShowLoadingBackground(boolean show) {
        mShowLoadingBackground = show;
        return this;
    }

    boolean isShowLoadingBackground() {
        return mShowLoadingBackground;
    }

    public DataLoadEntity setShowWindowBackground(boolean show) {
        mShowWindowBackground = show;
        return this;
    }

    boolean isShowWindowBackground() {
        return mShowWindowBackground;
    }

    /**
     * @param intercept whether the state catches the touches so the page under it gets none
     */
    public DataLoadEntity setInterceptTouchEvent(boolean intercept) {
        mInterceptTouchEvent = intercept;
        return this;
    }

    boolean isInterceptTouchEvent() {
        return mInterceptTouchEvent;
    }

    /**
     * @param unbind whether the state's view is taken out of the page once the data is loaded
     */
    public DataLoadEntity setUnbindLoading(boolean unbind) {
        mUnbindLoading = unbind;
        return this;
    }

    boolean isUnbindLoading() {
        return mUnbindLoading;
    }

    /**
     * @param autoHide whether the other views of the part are hidden while a state is shown
     */
    public DataLoadEntity setViewGroupAutoHide(boolean autoHide) {
        mViewGroupAutoHide = autoHide;
        return this;
    }

    boolean isViewGroupAutoHide() {
        return mViewGroupAutoHide;
    }

    /**
     * @param runnable run when the user asks to load again after a failure
     */
    public DataLoadEntity setRunableRefresh(Runnable runnable) {
        mRunableRefresh = runnable;
        return this;
    }

    public Runnable getRunableRefresh() {
        return mRunableRefresh;
    }
}
