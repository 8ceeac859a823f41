/*
 * Lays out one content view with a header above and a footer below, and moves all three by one
 * signed offset, mSpinner: a positive value shows the header and a negative value the footer. A
 * pull comes from raw touches or, when nested scrolling is on and the content supports it, from
 * the scroll the content leaves unconsumed. Both paths run through dragBy and dragTo, which set
 * the pull state. onRelease then starts a reload or a load, or animates closed; finishRefresh and
 * finishLoadMore close after the header's or footer's stay time. A view-tree scroll listener also
 * loads when the content reaches its end. mState, changed only through setState, gates each step.
 */
package com.evrirex.ui.smartrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.ui.smartrefresh.api.RefreshHeader;
import com.evrirex.ui.smartrefresh.api.RefreshKernel;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.api.ScrollBoundaryDecider;
import com.evrirex.ui.smartrefresh.constant.RefreshState;
import com.evrirex.ui.smartrefresh.footer.ClassicsFooter;
import com.evrirex.ui.smartrefresh.listener.OnLoadMoreListener;
import com.evrirex.ui.smartrefresh.listener.OnRefreshListener;
import com.evrirex.ui.smartrefresh.listener.OnRefreshLoadMoreListener;

/**
 * A layout around one scrolling view, the content. Pulled down at the top, a header comes out
 * above the content and the page reloads; pulled up at the end (or scrolled to the end), a footer
 * comes out below and the next page loads. The page ends either with finishRefresh /
 * finishLoadMore.
 * <p>
 * The pull is taken from the content's touches; with nested scrolling on and a content that
 * scrolls nested (RecyclerView, NestedScrollView), it is taken from what the content does not
 * scroll itself, and the layout's own parents (e.g. an app bar) get their share first.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, NestedScrollingParent2 {

    /** Finger distance to spinner distance, at the start of a pull. */
    private static final float DRAG_RATE = 0.5f;
    /** How far a header or footer can be pulled, in its heights. */
    private static final float MAX_DRAG_RATE = 2.5f;
    /** Pull room when the header or footer is lower than this. */
    private static final int MIN_PULL_HEIGHT_DP = 60;
    /** The furthest a fling bounces the content past its edge. */
    private static final int MAX_BOUNCE_DP = 40;
    /**
     * Length in ms of each spinner animation, whether opening, closing or bouncing, since all of
     * them go through animateSpinner.
     */
    private static final int ANIMATION_DURATION = 250;

    /**
     * Set by the page or, if still null when attached, a DefaultRefreshHeader. Its view is one of
     * this layout's children.
     */
    private RefreshHeader mRefreshHeader;
    /**
     * Set by the page or, if still null when attached, a new ClassicsFooter added as a child.
     */
    private ClassicsFooter mRefreshFooter;
    /**
     * The one child that is neither header nor footer. findContent caches it and finds it again if
     * it leaves the layout.
     */
    private View mContent;
    /**
     * Measured heights, refreshed by each onMeasure. They are the open positions of the spinner:
     * mHeaderHeight for the header and -mFooterHeight for the footer.
     */
    private int mHeaderHeight;
    private int mFooterHeight;
    /** The footer's height set by the page, in px; -1 for its own. */
    private int mFixedFooterHeight = -1;
    /**
     * The header height last passed to onInitialized. -1 forces a new call at the next layout.
     */
    private int mInitializedHeaderHeight = -1;

    /** How far the content is moved: down (header out) when positive, up (footer out) when negative. */
    private int mSpinner;
    private RefreshState mState = RefreshState.None;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    /**
     * Once the page calls setEnableLoadMore, setting a listener no longer switches load-more on or
     * off.
     */
    private boolean mLoadMoreSetByPage;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private boolean mEnableOverScrollBounce = true;
    private boolean mEnableOverScrollDrag;
    private boolean mEnableNestedScroll;
    private boolean mEnableFooterTranslationContent = true;
    private boolean mEnableFooterFollowWhenLoadFinished;
    private boolean mDisableContentWhenRefresh;
    private boolean mDisableContentWhenLoading;
    /**
     * While set, the footer enters no pull state and no automatic or early load starts.
     */
    private boolean mNoMoreData;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private ScrollBoundaryDecider mScrollBoundaryDecider;

    private final int mTouchSlop;
    private final float mDensity;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    /**
     * True from the move that passes startDragIfPulled until the finger lifts. While it is true,
     * automatic loads and setNoMoreData's closing wait.
     */
    private boolean mIsBeingDragged;
    /** The side of the current pull: 1 for the header, -1 for the footer. */
    private int mDragDirection;
    /** The spinner of the current pull, unrounded. */
    private float mDragSpinner;

    private final NestedScrollingParentHelper mParentHelper;
    private final NestedScrollingChildHelper mChildHelper;
    /**
     * Scratch arrays reused for each dispatch to this layout's own nested-scrolling parent, so
     * nothing is allocated per scroll event.
     */
    private final int[] mParentConsumed = new int[2];
    private final int[] mParentOffsetInWindow = new int[2];
    /**
     * True while a touch-driven nested scroll moves the spinner. onStopNestedScroll releases only
     * in that case.
     */
    private boolean mNestedDragging;
    /**
     * Set after one bounce so the same fling does not bounce again. Cleared when each new
     * non-touch nested scroll is accepted.
     */
    private boolean mBounced;

    /**
     * The running spinner animation, or null.
     */
    private ValueAnimator mAnimator;
    /**
     * An autoRefresh asked for before layout. onLayout posts it once.
     */
    private boolean mPendingAutoRefresh;

    /**
     * An empty kernel, handed to the header's onInitialized.
     */
    private final RefreshKernel mKernel = new RefreshKernel() {
    };

    /**
     * Any scroll in this window's view tree, the content's included, checks whether the next page
     * should load.
     */
    private final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkAutoLoadMore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The slop is how far a finger must move before a move counts as a drag. The density turns
        // the dp constants into px.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDensity = getResources().getDisplayMetrics().density;
        mParentHelper = new NestedScrollingParentHelper(this);
        mChildHelper = new NestedScrollingChildHelper(this);
        // Enabled so this layout can pass nested scrolls on to its own parents.
        mChildHelper.setNestedScrollingEnabled(true);
    }

    // ---------------------------------------------------------------- header, footer, content

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        // The old header's view is removed first, so at most one header view is a child.
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        // Forces onInitialized for the new header at the next layout.
        mInitializedHeaderHeight = -1;
        View view = header.getView();
        LayoutParams params = view.getLayoutParams();
        // The view's own params are kept; otherwise it gets full width and its own height.
        addView(view, params != null ? params : new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        updatePullViews();
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(ClassicsFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter);
        }
        mRefreshFooter = footer;
        // The new footer starts with the layout's current no-more flag.
        footer.setNoMoreData(mNoMoreData);
        LayoutParams params = footer.getLayoutParams();
        addView(footer, params != null ? params : new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        updatePullViews();
        return this;
    }

    /**
     * @param heightDp the footer's height in dp; 0 hides it while the next page still loads
     */
    public SmartRefreshLayout setFooterHeight(float heightDp) {
        // Converted to px and rounded. For example, 45dp at density 2.75 is 123.75, rounded to
        // 124. Any value of 0 or more then fixes the footer's measured height in place of its own.
        mFixedFooterHeight = Math.round(heightDp * mDensity);
        requestLayout();
        return this;
    }

    private View findContent() {
        // The cached content is reused while it is still a child. Otherwise the first child that
        // is neither the header nor the footer is taken, or null if there is none.
        if (mContent != null && mContent.getParent() == this) {
            return mContent;
        }
        mContent = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((mRefreshHeader == null || child != mRefreshHeader.getView()) && child != mRefreshFooter) {
                mContent = child;
                break;
            }
        }
        return mContent;
    }

    private void updatePullViews() {
        // Hidden with INVISIBLE, so a disabled side is still measured and laid out, just not
        // drawn.
        if (mRefreshHeader != null) {
            mRefreshHeader.getView().setVisibility(mEnableRefresh ? VISIBLE : INVISIBLE);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.setVisibility(mEnableLoadMore ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Defaults are added only for a side the page did not set before attaching.
        if (mRefreshHeader == null) {
            setRefreshHeader(new DefaultRefreshHeader(getContext()));
        }
        if (mRefreshFooter == null) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
        // Added on each attach and removed on detach, so the listener only runs while the layout
        // is attached.
        getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        // A running spinner animation is stopped, so it does not go on moving views after detach.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    // ---------------------------------------------------------------- measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        // Only the content decides the layout's own size. The header and footer are measured
        // afterwards at its width and sit outside it.
        View content = findContent();
        int width = 0;
        int height = 0;
        if (content != null && content.getVisibility() != GONE) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            width = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        // The size is the content plus padding, at least the suggested minimum, fitted to the
        // parent's spec by resolveSize.
        setMeasuredDimension(resolveSize(Math.max(width + horizontalPadding, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height + verticalPadding, getSuggestedMinimumHeight()), heightMeasureSpec));

        if (content != null && content.getVisibility() != GONE) {
            // a content that matches the layout fills what the layout finally took
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int innerWidth = getMeasuredWidth() - horizontalPadding - lp.leftMargin - lp.rightMargin;
            int innerHeight = getMeasuredHeight() - verticalPadding - lp.topMargin - lp.bottomMargin;
            boolean widthDiffers = lp.width == LayoutParams.MATCH_PARENT && content.getMeasuredWidth() != innerWidth;
            boolean heightDiffers = lp.height == LayoutParams.MATCH_PARENT && content.getMeasuredHeight() != innerHeight;
            // Measure again only when a MATCH_PARENT side came out different. For example, a
            // content measured 300 tall in a layout whose minimum height made it 400 is measured
            // again EXACTLY at 400 less padding and margins.
            if (widthDiffers || heightDiffers) {
                int childWidthSpec = lp.width == LayoutParams.MATCH_PARENT
                        ? MeasureSpec.makeMeasureSpec(Math.max(0, innerWidth), MeasureSpec.EXACTLY)
                        : getChildMeasureSpec(widthMeasureSpec, horizontalPadding + lp.leftMargin + lp.rightMargin, lp.width);
                int childHeightSpec = lp.height == LayoutParams.MATCH_PARENT
                        ? MeasureSpec.makeMeasureSpec(Math.max(0, innerHeight), MeasureSpec.EXACTLY)
                        : getChildMeasureSpec(heightMeasureSpec, verticalPadding + lp.topMargin + lp.bottomMargin, lp.height);
                content.measure(childWidthSpec, childHeightSpec);
            }
        }

        // The header and footer always take exactly the layout's inner width.
        int pullWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - horizontalPadding), MeasureSpec.EXACTLY);
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            // -1 means no fixed height, so the header's params or its own wish decide.
            header.measure(pullWidthSpec, pullHeightSpec(header, -1));
            mHeaderHeight = header.getMeasuredHeight();
        }
        if (mRefreshFooter != null) {
            // mFixedFooterHeight, when it is 0 or more, overrides the footer's own height.
            mRefreshFooter.measure(pullWidthSpec, pullHeightSpec(mRefreshFooter, mFixedFooterHeight));
            mFooterHeight = mRefreshFooter.getMeasuredHeight();
        }
    }

    /**
     * Returns the height spec for a header or footer.
     */
    private static int pullHeightSpec(View view, int fixedHeight) {
        // A fixed height wins, then a positive params height. Otherwise UNSPECIFIED lets the view
        // take its natural height; MATCH_PARENT and WRAP_CONTENT are negative constants, so both
        // end up here.
        if (fixedHeight >= 0) {
            return MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY);
        }
        LayoutParams params = view.getLayoutParams();
        if (params != null && params.height > 0) {
            return MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getMeasuredWidth() - getPaddingRight();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        View content = findContent();
        // The content is placed by its measured size at the padded top-left. The spinner moves it
        // later through translationY, not through layout.
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int contentLeft = left + lp.leftMargin;
            int contentTop = top + lp.topMargin;
            content.layout(contentLeft, contentTop, contentLeft + content.getMeasuredWidth(), contentTop + content.getMeasuredHeight());
        }
        if (mRefreshHeader != null) {
            // above the content, out of sight until the spinner moves it in
            mRefreshHeader.getView().layout(left, top - mHeaderHeight, right, top);
            // onInitialized is called again only when the header's height changes, or after a new
            // header is set.
            if (mInitializedHeaderHeight != mHeaderHeight) {
                mInitializedHeaderHeight = mHeaderHeight;
                mRefreshHeader.onInitialized(mKernel, mHeaderHeight, getHeaderMaxDrag());
            }
        }
        if (mRefreshFooter != null) {
            // The footer sits just below the padded bottom edge, where a negative spinner
            // translates it up.
            mRefreshFooter.layout(left, bottom, right, bottom + mFooterHeight);
        }
        // The current offset is applied after each layout, so a newly found content gets it too.
        applySpinner();
        if (mPendingAutoRefresh) {
            mPendingAutoRefresh = false;
            // Posted rather than run here, so the refresh, with its animation and listener call,
            // starts after this layout pass.
            post(new Runnable() {
                @Override
                public void run() {
                    autoRefresh();
                }
            });
        }
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Only MarginLayoutParams pass; others are converted by generateLayoutParams, since
        // onMeasure and onLayout cast the content's params to MarginLayoutParams.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // A child added without params fills the layout.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    // ---------------------------------------------------------------- settings

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        updatePullViews();
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        // Records that the page decided, so setOnLoadMoreListener leaves the flag alone from now
        // on.
        mLoadMoreSetByPage = true;
        mEnableLoadMore = enabled;
        updatePullViews();
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        mEnableOverScrollDrag = enabled;
        return this;
    }

    /**
     * Whether the next page loads by itself when the list is scrolled to its end (else only by a
     * pull up).
     */
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    /**
     * Whether a list shorter than the layout may load a next page.
     */
    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    /**
     * Whether a fling that reaches an edge bounces the content past it.
     */
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        mEnableOverScrollBounce = enabled;
        return this;
    }

    /**
     * Whether the pull is taken from the content's nested scrolling, shared with the layout's
     * parents.
     */
    public SmartRefreshLayout setEnableNestedScroll(boolean enabled) {
        mEnableNestedScroll = enabled;
        return this;
    }

    /**
     * Whether the footer pushes the content up (else it comes out over the content's end).
     */
    public SmartRefreshLayout setEnableFooterTranslationContent(boolean enabled) {
        mEnableFooterTranslationContent = enabled;
        applySpinner();
        return this;
    }

    /**
     * Whether, once there is no more data, the footer stays out at the list's end saying so.
     */
    public SmartRefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        mEnableFooterFollowWhenLoadFinished = enabled;
        return this;
    }

    /**
     * Whether the content takes no touches while the page reloads.
     */
    public SmartRefreshLayout setDisableContentWhenRefresh(boolean disable) {
        mDisableContentWhenRefresh = disable;
        return this;
    }

    /**
     * Whether the content takes no touches while the next page loads.
     */
    public SmartRefreshLayout setDisableContentWhenLoading(boolean disable) {
        mDisableContentWhenLoading = disable;
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mRefreshFooter != null) {
            mRefreshFooter.setNoMoreData(noMoreData);
        }
        // Only when the layout is idle, the footer is out (negative spinner), and neither a touch
        // nor a nested drag holds it.
        if (!noMoreData && mState == RefreshState.None && mSpinner < 0 && !mIsBeingDragged && !mNestedDragging) {
            // the footer kept out for "no more" goes back
            animateSpinner(0, null);
        }
        return this;
    }

    public SmartRefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider decider) {
        mScrollBoundaryDecider = decider;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /**
     * Also turns the next page on, unless the page has set that itself.
     */
    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        // Until the page sets load-more itself, a listener turns it on and null turns it off.
        if (!mLoadMoreSetByPage) {
            mEnableLoadMore = listener != null;
            updatePullViews();
        }
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        // One object serves as both listeners, and the load-more call may also switch load-more
        // on.
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    // ---------------------------------------------------------------- reload and next page

    /**
     * Opens the header and reloads the page as if the user had pulled.
     */
    public void autoRefresh() {
        // Only from rest with refresh enabled. A call during a pull, reload or load is dropped.
        if (mState != RefreshState.None || !mEnableRefresh) {
            return;
        }
        // Deferred, not dropped: onLayout posts autoRefresh once, and the checks above run again
        // then.
        if (mRefreshHeader == null || !isLaidOut()) {
            // once laid out the header's height is known
            mPendingAutoRefresh = true;
            return;
        }
        startRefresh();
    }

    /**
     * Starts loading the next page early, before the list's end is reached; the footer does
     * not come out.
     */
    public void preLoadMore() {
        // Does nothing unless the layout is idle, load-more is on and more data is left.
        // startLoadMore gets false, so the footer stays closed.
        if (mState == RefreshState.None && mEnableLoadMore && !mNoMoreData) {
            startLoadMore(false);
        }
    }

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    private SmartRefreshLayout finishRefresh(int delayed, final boolean success) {
        // Posted even with no delay, so the finish runs after the current event. The state is
        // checked then, and if no reload is running the call does nothing.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Refreshing) {
                    return;
                }
                // The header's onFinish result is how long its finish text stays; a negative value
                // counts as 0 below.
                int stay = mRefreshHeader != null ? mRefreshHeader.onFinish(SmartRefreshLayout.this, success) : 0;
                // RefreshFinish blocks new pulls and grabs until the header has closed and the
                // state is back at None.
                setState(RefreshState.RefreshFinish);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateSpinner(0, new Runnable() {
                            @Override
                            public void run() {
                                setState(RefreshState.None);
                            }
                        });
                    }
                }, Math.max(0, stay));
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    /**
     * @param delayed ms to wait first
     */
    public SmartRefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // With no load running, only the no-more flag is applied, so a late finish still
                // marks the list as complete.
                if (mState != RefreshState.Loading) {
                    if (noMoreData) {
                        setNoMoreData(true);
                    }
                    return;
                }
                // The footer's onFinish result is the wait before closing; a negative value counts
                // as 0.
                int stay = mRefreshFooter != null ? mRefreshFooter.onFinish(success) : 0;
                setState(RefreshState.LoadFinish);
                // Set while the state is LoadFinish, so setNoMoreData does not close the footer
                // itself and closeFooterAfterLoad decides.
                if (noMoreData) {
                    setNoMoreData(true);
                }
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeFooterAfterLoad(success);
                    }
                }, Math.max(0, stay));
            }
        }, Math.max(0, delayed));
        return this;
    }

    /**
     * The second step of a finished load, run after the footer's stay time.
     */
    private void closeFooterAfterLoad(boolean success) {
        // Another close may have run during the wait, leaving nothing to do.
        if (mState != RefreshState.LoadFinish) {
            return;
        }
        // The footer stays out only when there is no more data, the follow option is on, and the
        // footer is still open.
        boolean keepOut = mNoMoreData && mEnableFooterFollowWhenLoadFinished && mSpinner < 0;
        View content = findContent();
        // Applies only to a successful load whose footer pushed the content up, when the content
        // can now scroll further down.
        if (success && !keepOut && mSpinner < 0 && mEnableFooterTranslationContent
                && content != null && content.canScrollVertically(1)) {
            // the new items take the footer's place: scroll them in by what the footer took
            scrollContentBy(content, -mSpinner);
            // Jumps instead of animating. For example, with the spinner at -120 the content
            // scrolls by 120 while its translation goes from -120 to 0, so the items stay in place
            // on screen.
            moveSpinner(0, false);
            setState(RefreshState.None);
            return;
        }
        // Otherwise the spinner animates to the footer's open height when kept out, or to 0. The
        // state becomes None only if that animation ends without being cancelled.
        animateSpinner(keepOut ? -mFooterHeight : 0, new Runnable() {
            @Override
            public void run() {
                setState(RefreshState.None);
            }
        });
    }

    private static void scrollContentBy(View content, int dy) {
        // AbsListView moves its items with scrollListBy; every other view uses scrollBy.
        if (content instanceof RecyclerView) {
            content.scrollBy(0, dy);
        } else if (content instanceof AbsListView) {
            ((AbsListView) content).scrollListBy(dy);
        } else {
            content.scrollBy(0, dy);
        }
    }

    /**
     * Closes the header or footer now, ending a reload or a next page without waiting.
     */
    public void closeHeaderOrFooter() {
        // Tells the header or footer the work succeeded, then moves to the finish state. In any
        // other state only the spinner closes.
        if (mState == RefreshState.Refreshing) {
            if (mRefreshHeader != null) {
                mRefreshHeader.onFinish(this, true);
            }
            setState(RefreshState.RefreshFinish);
        } else if (mState == RefreshState.Loading) {
            if (mRefreshFooter != null) {
                mRefreshFooter.onFinish(true);
            }
            setState(RefreshState.LoadFinish);
        }
        // Closes at once, without the stay time that finishRefresh and finishLoadMore wait.
        animateSpinner(0, new Runnable() {
            @Override
            public void run() {
                setState(RefreshState.None);
            }
        });
    }

    private void startRefresh() {
        // The state changes first, so the header hears Refreshing before onReleased and
        // onStartAnimator.
        setState(RefreshState.Refreshing);
        if (mRefreshHeader != null) {
            mRefreshHeader.onReleased(this, mHeaderHeight, getHeaderMaxDrag());
            mRefreshHeader.onStartAnimator(this, mHeaderHeight, getHeaderMaxDrag());
        }
        // Opens the header to exactly its height.
        animateSpinner(mHeaderHeight, null);
        // The page's listener runs last. A finishRefresh called inside it is still posted, so it
        // sees Refreshing.
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    /**
     * @param showFooter whether the footer comes out while the page loads
     */
    private void startLoadMore(boolean showFooter) {
        setState(RefreshState.Loading);
        if (showFooter) {
            // With showFooter, the spinner opens to minus the footer height.
            animateSpinner(-mFooterHeight, null);
        }
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    /**
     * Runs on each view-tree scroll and starts a load, with the footer shown, when a scrolled
     * content reaches its end.
     */
    private void checkAutoLoadMore() {
        // Skipped when disabled, when there is no more data, with no listener, or while a pull,
        // reload or load is going on.
        if (!mEnableAutoLoadMore || !mEnableLoadMore || mNoMoreData || mState != RefreshState.None
                || mLoadMoreListener == null || mIsBeingDragged || mNestedDragging) {
            return;
        }
        View content = findContent();
        // isShown also requires every ancestor to be visible, so a hidden page does not load.
        if (content == null || !content.isShown()) {
            return;
        }
        // A decider, if set, says whether the end is reached. By default the end is where the
        // content can no longer scroll down.
        boolean atEnd = mScrollBoundaryDecider != null ? mScrollBoundaryDecider.canLoadMore(content) : !content.canScrollVertically(1);
        // only a list that was scrolled there: a short list waits for a pull
        if (atEnd && content.canScrollVertically(-1)) {
            startLoadMore(true);
        }
    }

    private void setState(RefreshState state) {
        RefreshState oldState = mState;
        // Setting the same state twice is ignored, so the header and footer hear each change once.
        if (oldState == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, oldState, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(state);
        }
    }

    // ---------------------------------------------------------------- spinner

    private int getHeaderMaxDrag() {
        // At least 60dp of height counts, times 2.5. For example, a 50dp header at density 2
        // (100px) counts as 120px, giving a 300px maximum.
        return (int) (Math.max(mHeaderHeight, MIN_PULL_HEIGHT_DP * mDensity) * MAX_DRAG_RATE);
    }

    /**
     * The footer's pull limit, worked out the same way as the header's.
     */
    private int getFooterMaxDrag() {
        return (int) (Math.max(mFooterHeight, MIN_PULL_HEIGHT_DP * mDensity) * MAX_DRAG_RATE);
    }

    private void applySpinner() {
        View content = findContent();
        if (content != null) {
            // A positive spinner always moves the content down. A negative one moves it up only
            // when the footer pushes the content; otherwise the footer slides over the content's
            // end.
            content.setTranslationY(mSpinner > 0 || mEnableFooterTranslationContent ? mSpinner : 0);
        }
        if (mRefreshHeader != null) {
            // The header gets only the positive part and the footer only the negative part, so the
            // other side stays in its resting place.
            mRefreshHeader.getView().setTranslationY(Math.max(mSpinner, 0));
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.setTranslationY(Math.min(mSpinner, 0));
        }
    }

    /**
     * Moves all views to a new offset and tells the header when its side is involved.
     */
    private void moveSpinner(int spinner, boolean dragging) {
        // An unchanged offset moves no view and tells the header nothing.
        if (spinner == mSpinner) {
            return;
        }
        // The header side is involved if either the old or the new value is positive, so the
        // header also hears the move that brings it back to 0.
        boolean headerSide = spinner > 0 || mSpinner > 0;
        mSpinner = spinner;
        applySpinner();
        if (headerSide && mRefreshHeader != null && mEnableRefresh) {
            int offset = Math.max(spinner, 0);
            // percent is how far the header is out, in header heights. For example, offset 150
            // with height 100 gives 1.5. A 0 height gives 0.
            float percent = mHeaderHeight == 0 ? 0 : offset / (float) mHeaderHeight;
            mRefreshHeader.onMoving(dragging, percent, offset, mHeaderHeight, getHeaderMaxDrag());
        }
    }

    /**
     * Moves the spinner by the finger and follows with the pull state.
     */
    private void dragTo(int spinner) {
        moveSpinner(spinner, true);
        if (mSpinner > 0) {
            // Pull states follow the offset only from rest or during a pull, so Refreshing and the
            // finish states stay. For example, with header height 100, spinner 60 is
            // PullDownToRefresh and 100 is ReleaseToRefresh.
            if (mEnableRefresh && (mState == RefreshState.None || mState == RefreshState.PullDownToRefresh
                    || mState == RefreshState.ReleaseToRefresh)) {
                setState(mSpinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            }
        } else if (mSpinner < 0) {
            // There is no footer pull state with no more data, so releasing the footer does not
            // load.
            if (mEnableLoadMore && !mNoMoreData && (mState == RefreshState.None || mState == RefreshState.PullUpToLoad
                    || mState == RefreshState.ReleaseToLoad)) {
                setState(-mSpinner >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            }
        } else if (mState == RefreshState.PullDownToRefresh || mState == RefreshState.ReleaseToRefresh
                || mState == RefreshState.PullUpToLoad || mState == RefreshState.ReleaseToLoad) {
            // Dragged back to 0 during a pull: the pull ends without any work.
            setState(RefreshState.None);
        }
    }

    /**
     * A finger move of delta px in the current pull: damped going out, as is coming back.
     */
    private void dragBy(float delta) {
        // max is the drag limit for the pull's side.
        int max = mDragDirection > 0 ? getHeaderMaxDrag() : getFooterMaxDrag();
        // An outward move goes toward the side's open position: down for the header, up for the
        // footer.
        boolean outward = (delta > 0) == (mDragDirection > 0);
        float step = delta * DRAG_RATE;
        if (outward) {
            // Outward steps shrink as the pull nears max. For example, with max 300 and the pull
            // at 150, a 20px finger move gives 20 * 0.5 * 0.5 = 5px, and at 300 it gives 0. Moves
            // back use the flat 0.5 rate.
            step = delta * DRAG_RATE * Math.max(0f, 1f - Math.abs(mDragSpinner) / max);
        }
        mDragSpinner += step;
        if (mDragDirection > 0) {
            // Clamped to its side, between 0 and max for the header or between -max and 0 for the
            // footer, so one pull never crosses to the other side.
            mDragSpinner = Math.max(0, Math.min(mDragSpinner, max));
        } else {
            mDragSpinner = Math.min(0, Math.max(mDragSpinner, -max));
        }
        // mDragSpinner keeps the fraction between moves; only the rounded value reaches the views.
        dragTo(Math.round(mDragSpinner));
    }

    /**
     * The finger let go: open for the reload or the next page, or close.
     */
    private void onRelease() {
        // Ends a pull state with no work; it leaves Refreshing, Loading and the finish states
        // alone.
        Runnable backToNone = new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.PullDownToRefresh || mState == RefreshState.ReleaseToRefresh
                        || mState == RefreshState.PullUpToLoad || mState == RefreshState.ReleaseToLoad) {
                    setState(RefreshState.None);
                }
            }
        };
        if (mSpinner > 0) {
            if (mState == RefreshState.ReleaseToRefresh) {
                // Released at or past the header height: the reload starts and the header settles
                // at its height.
                startRefresh();
            } else if (mState == RefreshState.Refreshing) {
                // A reload is already running, so the pulled header goes back to its open height.
                animateSpinner(mHeaderHeight, null);
            } else {
                // Not pulled far enough, or a finish state: the header closes, and any pull state
                // is dropped at the end.
                animateSpinner(0, backToNone);
            }
        } else if (mSpinner < 0) {
            if (mState == RefreshState.ReleaseToLoad) {
                startLoadMore(true);
            } else if (mState == RefreshState.Loading) {
                animateSpinner(-mFooterHeight, null);
            } else if (mNoMoreData && mEnableLoadMore && mEnableFooterFollowWhenLoadFinished) {
                animateSpinner(-mFooterHeight, null);
            } else {
                animateSpinner(0, backToNone);
            }
        } else {
            // At 0 there is nothing to animate.
            backToNone.run();
        }
    }

    private void animateSpinner(int target, final Runnable end) {
        // At most one spinner animation runs; a new one cancels the old, whose end action is then
        // skipped.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Already at the target, so the end action runs at once, synchronously.
        if (mSpinner == target) {
            if (end != null) {
                end.run();
            }
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mSpinner, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame moves the spinner as not dragging; pull states are left as they are.
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled animation still gets onAnimationEnd, and this flag keeps its end
                // action from running.
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The field is cleared only if no newer animation has replaced it.
                if (mAnimator == animator) {
                    mAnimator = null;
                }
                if (!mCancelled && end != null) {
                    end.run();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    // ---------------------------------------------------------------- pull from touches

    /**
     * Whether the content is where a pull down may start.
     */
    private boolean canPullDown(View content) {
        // Only from rest, and only if refresh or over-scroll drag is on.
        if (mState != RefreshState.None || !(mEnableRefresh || mEnableOverScrollDrag)) {
            return false;
        }
        return mScrollBoundaryDecider != null ? mScrollBoundaryDecider.canRefresh(content) : !content.canScrollVertically(-1);
    }

    /**
     * Whether the content is where a pull up may start.
     */
    private boolean canPullUp(View content) {
        if (mState != RefreshState.None) {
            return false;
        }
        // contentFull means the content can scroll at all, that is, it is longer than its view.
        boolean contentFull = content.canScrollVertically(-1) || content.canScrollVertically(1);
        // A short content counts for load-more only if that is allowed. Otherwise only over-scroll
        // drag lets it be pulled up.
        boolean loadMore = mEnableLoadMore && (mEnableLoadMoreWhenContentNotFull || contentFull);
        if (!(loadMore || mEnableOverScrollDrag)) {
            return false;
        }
        return mScrollBoundaryDecider != null ? mScrollBoundaryDecider.canLoadMore(content) : !content.canScrollVertically(1);
    }

    /**
     * Whether an open header or footer may be taken by the finger (not while it closes).
     */
    private boolean canGrabSpinner() {
        // During a finish the closing animation must not be stopped by a finger.
        return mState != RefreshState.RefreshFinish && mState != RefreshState.LoadFinish;
    }

    private boolean pullsByNestedScroll(View content) {
        // A nested pull needs the option on and a content that is a nested-scrolling child with
        // nested scrolling enabled. Touch handling then steps aside.
        return mEnableNestedScroll && content instanceof NestedScrollingChild && ViewCompat.isNestedScrollingEnabled(content);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is swallowed while the chosen work runs, so neither the content nor the pull
        // sees it.
        if ((mState == RefreshState.Refreshing && mDisableContentWhenRefresh)
                || (mState == RefreshState.Loading && mDisableContentWhenLoading)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = findContent();
        // In nested mode the pull comes from onNestedScroll, so touches are never taken here.
        if (!isEnabled() || content == null || pullsByNestedScroll(content)) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    startDragIfPulled(content, ev.getX(), ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        // Once true, the rest of the gesture goes to onTouchEvent instead of the content.
        return mIsBeingDragged;
    }

    /**
     * On a move, decides whether this gesture becomes a pull and which side it works.
     */
    private void startDragIfPulled(View content, float x, float y) {
        float dy = y - mDownY;
        float dx = x - mDownX;
        // The move must pass the slop and be mostly vertical. For example, with slop 24, dy 30 and
        // dx 10 passes, but dy 30 and dx 40 does not.
        if (Math.abs(dy) < mTouchSlop || Math.abs(dy) < Math.abs(dx)) {
            return;
        }
        int direction;
        // An open header or footer is grabbed whichever way the finger moves, unless it is
        // closing.
        if (mSpinner != 0) {
            if (!canGrabSpinner()) {
                return;
            }
            direction = mSpinner > 0 ? 1 : -1;
        } else if (dy > 0 && canPullDown(content)) {
            direction = 1;
        } else if (dy < 0 && canPullUp(content)) {
            direction = -1;
        } else {
            return;
        }
        // The finger takes over from any running animation, whose end action is skipped.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mDragDirection = direction;
        // The pull continues from where the spinner is.
        mDragSpinner = mSpinner;
        mIsBeingDragged = true;
        // Deltas count from here, so the slop distance itself does not move the spinner.
        mLastY = y;
        if (getParent() != null) {
            // Keeps parents such as scroll views from taking the gesture mid-pull.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = findContent();
        if (!isEnabled() || content == null || pullsByNestedScroll(content)) {
            // In nested mode the base view handles touches.
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mIsBeingDragged = false;
                // Returning true keeps the rest of the gesture coming here when no child took the
                // down.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    startDragIfPulled(content, ev.getX(), ev.getY());
                    // The move that starts the drag does not move the spinner yet.
                    return true;
                }
                // The delta since the last move; positive is downward.
                float delta = ev.getY() - mLastY;
                mLastY = ev.getY();
                dragBy(delta);
                // Horizontal position is reported only with the header out and a header that asks
                // for it.
                if (mSpinner > 0 && mRefreshHeader != null && mRefreshHeader.isSupportHorizontalDrag() && getWidth() > 0) {
                    int x = (int) ev.getX();
                    mRefreshHeader.onHorizontalDrag(x / (float) getWidth(), x, getWidth());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Release happens only after a real drag, so a tap does nothing.
                    onRelease();
                }
                return true;
            default:
                return true;
        }
    }

    // ---------------------------------------------------------------- pull from nested scrolling

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Accepts any vertical nested scroll when enabled, touch and fling types alike.
        return mEnableNestedScroll && isEnabled() && (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        mParentHelper.onNestedScrollAccepted(child, target, axes, type);
        // Starts a matching nested scroll upward, so the layout's parents take part.
        mChildHelper.startNestedScroll(axes & ViewCompat.SCROLL_AXIS_VERTICAL, type);
        // A new touch scroll that catches the header or footer mid-animation stops the animation
        // and goes on as a drag.
        if (type == ViewCompat.TYPE_TOUCH) {
            mNestedDragging = false;
            if (mSpinner != 0 && canGrabSpinner() && mAnimator != null) {
                mAnimator.cancel();
                mNestedDragging = true;
            }
        } else {
            // A new fling may bounce once.
            mBounced = false;
        }
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        int used = 0;
        if (type == ViewCompat.TYPE_TOUCH && mSpinner != 0 && canGrabSpinner()) {
            // an open header or footer closes before the content scrolls
            if (mSpinner > 0 && dy > 0) {
                // A scroll up (dy > 0) with the header out closes the header first. For example,
                // with spinner 80, dy 30 uses 30 and leaves 50, while dy 100 uses only 80.
                used = Math.min(dy, mSpinner);
            } else if (mSpinner < 0 && dy < 0) {
                // A scroll down with the footer out: max picks the smaller amount, so spinner -60
                // with dy -100 uses -60.
                used = Math.max(dy, mSpinner);
            }
            if (used != 0) {
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                mNestedDragging = true;
                mDragDirection = mSpinner > 0 ? 1 : -1;
                // Moved directly, not damped, so the side closes by exactly what the finger moved.
                dragTo(mSpinner - used);
                // Keeps the drag origin in step for a following dragBy.
                mDragSpinner = mSpinner;
            }
        }
        consumed[0] = 0;
        consumed[1] = used;
        mParentConsumed[0] = 0;
        mParentConsumed[1] = 0;
        // Parents get only what this layout left, and their share is added to consumed, so the
        // content scrolls by the rest.
        if (mChildHelper.dispatchNestedPreScroll(dx, dy - used, mParentConsumed, null, type)) {
            consumed[0] += mParentConsumed[0];
            consumed[1] += mParentConsumed[1];
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        mParentOffsetInWindow[1] = 0;
        mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, mParentOffsetInWindow, type);
        // what the parents took moved this layout in the window
        int dy = dyUnconsumed + mParentOffsetInWindow[1];
        if (dy == 0) {
            return;
        }
        View content = findContent();
        if (content == null) {
            return;
        }
        // Only touch scrolls pull; fling leftovers can only bounce.
        if (type == ViewCompat.TYPE_TOUCH) {
            if (mSpinner == 0) {
                if (dy < 0 && canPullDown(content)) {
                    // A negative dy that is still unconsumed means the content hit its top while
                    // the finger moved down, so a header pull starts.
                    mDragDirection = 1;
                } else if (dy > 0 && canPullUp(content)) {
                    mDragDirection = -1;
                } else {
                    return;
                }
                mDragSpinner = 0;
            }
            mNestedDragging = true;
            // dragBy takes the finger's direction, the opposite sign of the scroll's dy.
            dragBy(-dy);
        } else if (mEnableOverScrollBounce && !mBounced && mSpinner == 0 && mState == RefreshState.None) {
            // a fling ran into an edge: the content goes a little past it and comes back
            mBounced = true;
            // For example, at density 2 the cap is 80px: a fling leftover of dy -15 asks for 60
            // and bounces down 60, while dy -30 asks for 120 and is capped at 80.
            int maxBounce = (int) (MAX_BOUNCE_DP * mDensity);
            int bounce = Math.max(-maxBounce, Math.min(maxBounce, -dy * 4));
            animateSpinner(bounce, new Runnable() {
                @Override
                public void run() {
                    animateSpinner(0, null);
                }
            });
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        mParentHelper.onStopNestedScroll(target, type);
        // Only a touch scroll that moved the spinner releases, as a finger lift would.
        if (type == ViewCompat.TYPE_TOUCH && mNestedDragging) {
            mNestedDragging = false;
            onRelease();
        }
        // Also ends the scroll begun upward in onNestedScrollAccepted.
        mChildHelper.stopNestedScroll(type);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        // The older untyped callbacks are treated as touch scrolls.
        return onStartNestedScroll(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        onNestedScrollAccepted(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        onStopNestedScroll(target, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        // with the header or footer out, the release decides; the content does not fling
        return mSpinner != 0 || mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        // Flings are passed on to the parents unchanged.
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public int getNestedScrollAxes() {
        // Reports the axes recorded by onNestedScrollAccepted through the parent helper.
        return mParentHelper.getNestedScrollAxes();
    }
}
