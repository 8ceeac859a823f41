/*
 * A RelativeLayout that keeps one content child and lays at most one state page (loading, empty,
 * network error or server error) over it. initAttrs reads the XML attributes that pick the
 * layouts, hints, backgrounds, paddings and clickability. The public show methods all lead to
 * showPage, which strips every child but the content, records the state, builds the new page in
 * handPageByState and tells the change listener. Loading can also appear as a dialog, which needs
 * attachToActivity first, or as nothing at all. Animations and the dialog stop when the state
 * leaves loading or the view detaches, and they resume on reattach while the state is still
 * loading.
 */
package com.evrirex.parentsmeeting.modules.creative.common.widget.pageState;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.ui.dataload.XesCommonLoadingView;

public class CtPageStateLayout extends RelativeLayout implements CtPageStateChange {

    /**
     * page status constants
     */
    public final static int PAGE_STATE_ERROR_NET = -1;//network error
    public final static int PAGE_STATE_ERROR_SERVER = -2;//server end error
    public final static int PAGE_STATE_EMPTY = -3;//data null status
    public final static int PAGE_STATE_LOADING = -4;//loading status
    public final static int PAGE_STATE_CONTENT = 0;//display content view

    /**
     * loading style constants
     */
    public final static int LOADING_STYLE_NORMAL = 1;
    /**
     * In handPageByState, 2 opens a dialog and 3 shows nothing. Any other value, 1 included, uses
     * the embedded loading layout.
     */
    public final static int LOADING_STYLE_DIALOG = 2;
    public final static int LOADING_STYLE_NULL = 3;
    /**
     * These only matter for the default loading layout. Type 2 gives a transparent page with a
     * backed container and a visible hint. Type 1 fills the page with loadingBgColor and hides the
     * hint.
     */
    public final static int LOADING_TYPE_CONTENT = 2;//embedded loading
    public final static int LOADING_TYPE_EMPTY = 1;//full screen loading
    /**
     * Used when the loadingHint attribute is missing or empty.
     */
    public static final String DEFAULT_LOADING_HINT = "加载中...";
    protected Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    /**
     * The one child kept through every state change. While it is null, showPage returns without
     * doing anything.
     */
    protected ViewGroup contentLayout;
    /**
     * A layout id of 0 or less turns that state page off, and showing the state then leaves the
     * content visible.
     */
    protected int emptyResId;
    protected int errorNetResId;
    protected int errorServerResId;
    protected int loadingResId;
    protected int loadingStyle;
    protected int loadingType;
    /**
     * Both default to the same retry button id, and each is looked up inside its own error layout.
     */
    protected int errorServerClickResId;
    protected int errorNetClickResId;
    protected String loadingHint;
    protected String emptyHint;
    protected String errorNetHint;
    protected String errorServerHint;
    /**
     * Colors are applied only to the default layouts. A value of 0 is skipped for the empty and
     * error pages.
     */
    protected int loadingBgColor;
    protected int emptyBgColor;
    protected int errorNetBgColor;
    protected int errorServerBgColor;
    /**
     * Applied as top and bottom padding to every state page, which resets its left and right
     * padding to 0.
     */
    protected int childViewPaddingTop;
    protected int childViewPaddingBottom = 0;
    /**
     * When true, the content and each state page are made clickable, so they take touches instead
     * of passing them to views beneath.
     */
    protected boolean isChildClickable = true;
    /**
     * The state page now shown. It is null for content, dialog loading, null-style loading and
     * pages that are turned off.
     */
    protected View curExtraPageView;
    /**
     * Starts as loading, so onAttachedToWindow treats a layout that showPage has never touched as
     * loading.
     */
    protected int curPageState = PAGE_STATE_LOADING;
    protected OnStatePageClickListener onStatePageClickListener;
    protected OnPageStateChangeListener onPageStateChangeListener;
    protected LayoutInflater layoutInflater;
    /**
     * Needed for the dialog loading style. Without it, dialog loading shows nothing and leaves the
     * content visible.
     */
    protected Activity mActivity;
    /**
     * Animation view of the latest default loading layout. The field keeps it after that layout is
     * removed, so it can still be stopped or restarted.
     */
    private XesCommonLoadingView loadingView;
    /**
     * Replaced by a new dialog each time dialog-style loading is shown.
     */
    private CtPageLoadingDialog ctPageLoadingDialog;

    public CtPageStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflater must be ready before anything calls the get*Layout methods.
        layoutInflater = LayoutInflater.from(getContext());
        initAttrs(context, attrs, defStyleAttr);
    }

    public CtPageStateLayout(Context context) {
        this(context, null);
    }

    public CtPageStateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        // 0 is passed for both default-style arguments, so only the XML attributes and the theme
        // supply values, and defStyleAttr is ignored.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CtPageStateLayout, 0, 0);
        try {
            emptyResId = typedArray.getResourceId(R.styleable.CtPageStateLayout_emptyLayoutId, R.layout.ct_ctcommon_layout_default_page_state_empty);
            errorNetResId = typedArray.getResourceId(R.styleable.CtPageStateLayout_errorNetLayoutId, R.layout.ct_ctcommon_layout_default_page_state_error_net);
            errorServerResId = typedArray.getResourceId(R.styleable.CtPageStateLayout_errorServerLayoutId, R.layout.ct_ctcommon_layout_default_page_state_error_server);
            loadingResId = typedArray.getResourceId(R.styleable.CtPageStateLayout_loadingLayoutId, R.layout.ct_ctcommon_layout_default_page_state_loading);
            errorServerClickResId = typedArray.getResourceId(R.styleable.CtPageStateLayout_errorServerClickId, R.id.ct_ctcommon_btn_error_retry);
            errorNetClickResId = typedArray.getResourceId(R.styleable.CtPageStateLayout_errorNetClickId, R.id.ct_ctcommon_btn_error_retry);
            loadingStyle = typedArray.getInt(R.styleable.CtPageStateLayout_loadingStyle, LOADING_STYLE_NORMAL);
            loadingType = typedArray.getInt(R.styleable.CtPageStateLayout_loadingType, LOADING_TYPE_EMPTY);
            loadingHint = typedArray.getString(R.styleable.CtPageStateLayout_loadingHint);
            emptyHint = typedArray.getString(R.styleable.CtPageStateLayout_emptyHint);
            errorNetHint = typedArray.getString(R.styleable.CtPageStateLayout_errorNetHint);
            errorServerHint = typedArray.getString(R.styleable.CtPageStateLayout_errorServerHint);
            int defaultPageBgColor = getResources().getColor(R.color.ct_ctcommon_color_page_bg_default);
            loadingBgColor = typedArray.getColor(R.styleable.CtPageStateLayout_loadingLayoutBg, defaultPageBgColor);
            emptyBgColor = typedArray.getColor(R.styleable.CtPageStateLayout_emptyLayoutBg, defaultPageBgColor);
            errorNetBgColor = typedArray.getColor(R.styleable.CtPageStateLayout_errorNetLayoutBg, defaultPageBgColor);
            errorServerBgColor = typedArray.getColor(R.styleable.CtPageStateLayout_errorServerLayoutBg, defaultPageBgColor);
            childViewPaddingTop = typedArray.getDimensionPixelSize(R.styleable.CtPageStateLayout_childViewPaddingTop, 0);
            childViewPaddingBottom = typedArray.getDimensionPixelSize(R.styleable.CtPageStateLayout_childViewPaddingBottom, 0);
            isChildClickable = typedArray.getBoolean(R.styleable.CtPageStateLayout_isChildClickable, true);
            // This also replaces a hint attribute that is set but empty.
            if (TextUtils.isEmpty(loadingHint)) {
                loadingHint = DEFAULT_LOADING_HINT;
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            typedArray.recycle();
        }
    }

    public void setErrorServerHint(String errorServerHint) {
        this.errorServerHint = errorServerHint;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        onContentViewAdded();
    }

    /**
     * Acts only when there is exactly one child. An XML body with two children, for example,
     * leaves contentLayout null, so every showPage call then returns early.
     */
    public void onContentViewAdded() {
        int count = getChildCount();
        if (count != 1) {
            return;
        }
        // The single child must be a ViewGroup, or the cast throws.
        contentLayout = (ViewGroup) getChildAt(0);
        if (isChildClickable) {
            contentLayout.setClickable(true);
        }
    }

    public void setContentView(int contentLayoutResId) {
        setContentView(contentLayoutResId, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContentView(int contentLayoutResId, LayoutParams contentLayoutParams) {
        // The parent is passed only so the layout's XML params are resolved. The view is not
        // attached here, because the next call adds it with contentLayoutParams.
        ViewGroup contentLayout = (ViewGroup) layoutInflater.inflate(contentLayoutResId, this, false);
        setContentView(contentLayout, contentLayoutParams);

    }

    public void setContentView(ViewGroup contentLayout) {
        setContentView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContentView(ViewGroup contentLayout, LayoutParams contentLayoutParams) {
        // This is read before addView, because the insert shifts the old content from index 0 to
        // index 1.
        boolean hasContentLayout = this.contentLayout != null;
        // Index 0 keeps the content beneath any state page added later with a plain addView.
        addView(contentLayout, 0, contentLayoutParams);
        if (hasContentLayout) {
            // Example: old content at 0 with a loading page at 1. After the insert the new content
            // is at 0, the old at 1 and the page at 2. The old content is removed, and two
            // children remain, so onContentViewAdded skips the clickable step.
            View view = getChildAt(1);
            if (view == this.contentLayout) {
                removeView(view);
            }
        }
        this.contentLayout = contentLayout;
        onContentViewAdded();
    }

    public void setOnStatePageClickListener(OnStatePageClickListener onStatePageClickListener) {
        this.onStatePageClickListener = onStatePageClickListener;
    }

    /**
     * Display content
     */
    @Override
    public void showContent() {
        showPage(CtPageStateLayout.PAGE_STATE_CONTENT);
    }

    /**
     * Show error by error status object
     * @param error
     */
    @Override
    public void showError(CtPageError error) {
        // Any other code, such as 0, changes nothing: showPage is not called and the listener is
        // not told.
        if (error.getErrCode() == CtPageError.ERROR_CODE_NETWORK) {
            showErrorNet();
        } else if (error.getErrCode() == CtPageError.ERROR_CODE_SERVER) {
            showErrorServer();
        } else if (error.getErrCode() == CtPageError.ERROR_CODE_CODE) {
            showErrorCode();
        }
    }

    /**
     * Display server error
     */
    public void showErrorServer() {
        showError(CtPageStateLayout.PAGE_STATE_ERROR_SERVER);
    }

    /**
     * Display network error
     */
    public void showErrorNet() {
        showError(CtPageStateLayout.PAGE_STATE_ERROR_NET);
    }

    /**
     * Display status code error
     */
    public void showErrorCode() {
        // Status-code errors share the server error state and page. The net and server click
        // callbacks are the only ones defined.
        showError(CtPageStateLayout.PAGE_STATE_ERROR_SERVER);
    }

    /**
     * Show error status
     */
    public void showError(int errorPageState) {
        showPage(errorPageState);
    }

    /**
     * Show data null status
     */
    @Override
    public void showEmpty() {
        showPage(CtPageStateLayout.PAGE_STATE_EMPTY);
    }

    /**
     * Show page with loading style and loading type
     * @param loadingStyle 1,2,3
     * @param loadingType 1,2
     */
    @Override
    public void showLoading(int loadingStyle, int loadingType) {
        // Stored in fields, so later showPage(PAGE_STATE_LOADING) calls and onAttachedToWindow use
        // this style and type too.
        this.loadingStyle = loadingStyle;
        this.loadingType = loadingType;
        showPage(CtPageStateLayout.PAGE_STATE_LOADING);
    }

    /**
     * Handle status view by status code
     */
    public void showPage(int pageState) {
        int count = getChildCount();
        // Both early returns skip the state update and the listener, so curPageState keeps its old
        // value.
        if (count < 1) {
            return;
        }
        if (contentLayout == null) {
            return;
        }
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            if (childView != contentLayout) {
                removeView(childView);
            }
        }
        // The listener gets the raw PAGE_STATE_ value only after the new state page has been
        // added.
        curPageState = pageState;
        curExtraPageView = handPageByState(pageState);
        if (onPageStateChangeListener != null) {
            onPageStateChangeListener.onPageStateChanged(pageState);
        }
    }

    public void attachToActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Handle status view and set internal view visibility visible / invisible
     * @param pageState
     * @return extraView
     */
    protected View handPageByState(int pageState) {
        View extraView = null;
        // Error and empty pages hide the content only when their page exists. Every loading style
        // and any unknown state keep the content visible.
        boolean isContentVisible = false;
        switch (pageState) {
            case CtPageStateLayout.PAGE_STATE_CONTENT:
                isContentVisible = true;
                break;
            case CtPageStateLayout.PAGE_STATE_ERROR_NET:
                extraView = getErrorNetLayout();
                if (extraView != null) {
                    addView(extraView);
                } else {
                    isContentVisible = true;
                }
                break;
            case CtPageStateLayout.PAGE_STATE_ERROR_SERVER:
                extraView = getErrorServerLayout();
                if (extraView != null) {
                    addView(extraView);
                } else {
                    isContentVisible = true;
                }
                break;
            case CtPageStateLayout.PAGE_STATE_EMPTY:
                extraView = getEmptyLayout();
                if (extraView != null) {
                    addView(extraView);
                } else {
                    isContentVisible = true;
                }
                break;
            case CtPageStateLayout.PAGE_STATE_LOADING:
                if (loadingStyle == LOADING_STYLE_DIALOG) {
                    if (mActivity != null) {
                        // Any earlier dialog is dismissed before being replaced, so this layout
                        // shows at most one dialog. The new one has no tip text.
                        if (ctPageLoadingDialog != null) {
                            ctPageLoadingDialog.dismiss();
                        }
                        ctPageLoadingDialog = new CtPageLoadingDialog(mActivity);
                        ctPageLoadingDialog.show();
                    }
                } else if (loadingStyle == LOADING_STYLE_NULL) {
                    //nothing
                } else {
                    // If inflating or adding the loading layout throws, the trace is printed and
                    // the content stays visible with no overlay.
                    try {
                        extraView = getLoadingLayout();
                        if (extraView != null) {
                            addView(extraView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                isContentVisible = true;
                break;
            default:
                isContentVisible = true;
                break;
        }
        // INVISIBLE rather than GONE, so the content keeps its size and position under the state
        // page.
        contentLayout.setVisibility(isContentVisible ? VISIBLE : INVISIBLE);
        // Stops the earlier loading animation when leaving loading. When going from loading to
        // loading, the field already points at the new layout's running view.
        if (loadingView != null && pageState != PAGE_STATE_LOADING) {
            loadingView.stopLoadingView();
        }

        // Dismissed but kept, so onAttachedToWindow can show it again only while the state is
        // loading.
        if (ctPageLoadingDialog != null && pageState != PAGE_STATE_LOADING) {
            ctPageLoadingDialog.dismiss();
        }

        if (extraView != null && isChildClickable) {
            // Makes the page take touches so they do not reach the content beneath it.
            extraView.setClickable(true);
        }
        return extraView;
    }

    /**
     * Return the layout view when the network is incorrect
     * <p>
     * return net error layout
     */
    protected ViewGroup getErrorNetLayout() {
        // Returning null makes handPageByState keep the content visible instead.
        if (errorNetResId <= 0) {
            return null;
        }
        ViewGroup errorNetLayout = (ViewGroup) layoutInflater.inflate(errorNetResId, this, false);
        // Background color and hint apply only to the default layout. Colors are ARGB ints, so
        // only a value of 0 (fully transparent) is skipped.
        if (errorNetResId == R.layout.ct_ctcommon_layout_default_page_state_error_net) {
            if (errorNetBgColor != 0) {
                errorNetLayout.setBackgroundColor(errorNetBgColor);
            }
            if (!TextUtils.isEmpty(errorNetHint)) {
                ((TextView) errorNetLayout.findViewById(R.id.ct_ctcommon_tv_error_msg)).setText(errorNetHint);
            }
        }
        // If the click id is not in the layout, nothing is wired. The listener field is read at
        // click time, so setting it after the page is built still works.
        View backBtn = errorNetLayout.findViewById(errorNetClickResId);
        if (backBtn != null) {
            backBtn.setOnClickListener(v -> {
                if (onStatePageClickListener != null) {
                    onStatePageClickListener.onErrorNetStateClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        errorNetLayout.setPadding(0, childViewPaddingTop, 0, childViewPaddingBottom);
        return errorNetLayout;
    }

    /**
     * Return the layout view when the server exception
     * <p>
     * return server error layout
     */
    protected ViewGroup getErrorServerLayout() {
        // Returning null makes handPageByState keep the content visible.
        if (errorServerResId <= 0) {
            return null;
        }
        ViewGroup errorServerLayout = (ViewGroup) layoutInflater.inflate(errorServerResId, this, false);
        // Same rules as the network error page, including the check on the color.
        if (errorServerResId == R.layout.ct_ctcommon_layout_default_page_state_error_server) {
            if (errorServerBgColor != 0) {
                errorServerLayout.setBackgroundColor(errorServerBgColor);
            }
            if (!TextUtils.isEmpty(errorServerHint)) {
                ((TextView) errorServerLayout.findViewById(R.id.ct_ctcommon_tv_error_msg)).setText(errorServerHint);
            }
        }
        // Same wiring as the network page, but it calls onErrorServerStateClick, which status-code
        // errors also reach.
        View backBtn = errorServerLayout.findViewById(errorServerClickResId);
        if (backBtn != null) {
            backBtn.setOnClickListener(v -> {
                if (onStatePageClickListener != null) {
                    onStatePageClickListener.onErrorServerStateClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        errorServerLayout.setPadding(0, childViewPaddingTop, 0, childViewPaddingBottom);
        return errorServerLayout;
    }

    /**
     * Return data null status view
     */
    protected ViewGroup getEmptyLayout() {
        if (emptyResId <= 0) {
            return null;
        }
        // The empty page gets no click handling.
        ViewGroup emptyLayout = (ViewGroup) layoutInflater.inflate(emptyResId, this, false);
        if (emptyResId == R.layout.ct_ctcommon_layout_default_page_state_empty) {
            // Same check on the color as the error pages.
            if (emptyBgColor != 0) {
                emptyLayout.setBackgroundColor(emptyBgColor);
            }
            if (!TextUtils.isEmpty(emptyHint)) {
                ((TextView) emptyLayout.findViewById(R.id.ct_ctcommon_tv_empty_msg)).setText(emptyHint);
            }
        }
        emptyLayout.setPadding(0, childViewPaddingTop, 0, childViewPaddingBottom);
        return emptyLayout;
    }

    /**
     * Return loading view
     */
    protected ViewGroup getLoadingLayout() {
        if (loadingResId <= 0) {
            return null;
        }
        // Padding is set on every loading layout, custom ones too.
        ViewGroup loadingLayout = (ViewGroup) layoutInflater.inflate(loadingResId, this, false);
        loadingLayout.setPadding(0, childViewPaddingTop, 0, childViewPaddingBottom);
        //default loading view set hint
        if (loadingResId == R.layout.ct_ctcommon_layout_default_page_state_loading) {
            // Custom loading layouts skip this block, so they get no hint, no backgrounds and no
            // animation start, and loadingView is left unchanged.
            TextView tvLoadHint = ((TextView) loadingLayout.findViewById(R.id.ct_ctcommon_tv_loading_msg));
            tvLoadHint.setText(loadingHint);
            ViewGroup llContainer = ((ViewGroup) loadingLayout.findViewById(R.id.ct_ctcommon_ll_container));
            //Backgrounds and hint visibility depend on the loading type
            if (loadingType == LOADING_TYPE_CONTENT) {
                loadingLayout.setBackgroundColor(Color.TRANSPARENT);
                llContainer.setBackgroundResource(R.drawable.ic_common_loading_bg);
                tvLoadHint.setVisibility(VISIBLE);
            } else if (loadingType == LOADING_TYPE_EMPTY) {
                llContainer.setBackgroundColor(Color.TRANSPARENT);
                loadingLayout.setBackgroundColor(loadingBgColor);
                tvLoadHint.setVisibility(INVISIBLE);
            }
            // The field now tracks this layout's view, so the stop calls in handPageByState and
            // onDetachedFromWindow act on it.
            loadingView = loadingLayout.findViewById(R.id.ct_ctcommon_load_view);
            loadingView.startLoadingView();
        }
        return loadingLayout;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the animation that onDetachedFromWindow stopped, but only while the state is
        // still loading.
        if (loadingView != null) {
            if (curPageState == PAGE_STATE_LOADING) {
                loadingView.startLoadingView();
            }
        }
        // The dialog is shown again only if the style is still dialog. Without a dialog created by
        // handPageByState, nothing happens.
        if (ctPageLoadingDialog != null && curPageState == PAGE_STATE_LOADING && loadingStyle == LOADING_STYLE_DIALOG) {
            ctPageLoadingDialog.show();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops both on detach whatever the state. curPageState is kept, so a reattach can resume
        // loading.
        if (loadingView != null) {
            loadingView.stopLoadingView();
        }
        if (ctPageLoadingDialog != null) {
            ctPageLoadingDialog.dismiss();
        }
    }

    @Override
    public void dispatchWindowVisibilityChanged(int visibility) {
        try {
            // Exceptions from dispatching window visibility to children are sent to XrsCrashReport
            // and not rethrown.
            super.dispatchWindowVisibilityChanged(visibility);
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }

    /**
     * Called when the retry view of the network or server error page is clicked, before the click
     * is tracked.
     */
    public interface OnStatePageClickListener {
        //Net work error callback
        void onErrorNetStateClick();

        //Server error callback
        void onErrorServerStateClick();
    }

    /**
     * Called at the end of each showPage that gets past its checks.
     */
    public interface OnPageStateChangeListener {
        void onPageStateChanged(int pageState);
    }
}
