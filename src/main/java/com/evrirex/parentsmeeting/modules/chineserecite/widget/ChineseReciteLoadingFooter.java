/*
 * A load-more footer for EasyScrollLayout, shown by driving the parent's content offset below
 * zero: a negative offset means the footer is pulled into view. The parent's scroll hooks
 * catchPreScroll and catchEndScroll move that offset within minus the footer height up to zero,
 * and trigger a load. callLoadMore sets loadingState and calls the listener. onRequestComplete
 * clears the state and animates the offset back to 0 through an OverScroller driven by
 * OffsetAnimator. The flags hasMoreData, animateState, loadingState and waiteNetwork together
 * decide whether a new load may start.
 */
package com.evrirex.parentsmeeting.modules.chineserecite.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.OverScroller;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.chineserecite.R;
import com.evrirex.ui.widget.EasyScrollLayout;
import com.evrirex.ui.widget.helper.LoadingFooter;
import com.evrirex.ui.widget.helper.MorePreLoader;
import com.evrirex.ui.widget.helper.OnLoadMoreListener;
import com.evrirex.ui.widget.helper.SpecialFooter;

public class ChineseReciteLoadingFooter extends FrameLayout implements SpecialFooter, LoadingFooter {
    protected boolean enableLoadMore;
    protected MorePreLoader morePreLoader;
    protected String textDataFinish;
    protected String textLoadStatus;
    protected String textLoadFinish;

    /**
     * waiteNetwork, animateState and loadingState each block a new load while true. hasMoreData
     * blocks loading once a request reports the end of the data.
     */
    protected boolean waiteNetwork;
    protected boolean animateState;
    protected boolean loadingState;
    protected boolean hasMoreData;

    protected EasyScrollLayout viewParent;
    protected OnLoadMoreListener onLoadMoreListener;
    protected OffsetAnimator viewAnimator;
    protected OverScroller overScroller;
    protected TextView loadingText;
    protected MyLoadMoreListener myLoadMoreListener;

    public ChineseReciteLoadingFooter(Context context) {
        this(context, null);
    }

    public ChineseReciteLoadingFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChineseReciteLoadingFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each text falls back to its built-in default when the layout gives an empty string.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicLoadingFooter);

        enableLoadMore = ta.getBoolean(R.styleable.ClassicLoadingFooter_enableLoadMore, true);
        textDataFinish = ta.getString(R.styleable.ClassicLoadingFooter_textDataFinish);
        if (TextUtils.isEmpty(textDataFinish)) {
            textDataFinish = "没有更多数据";
        }
        textLoadStatus = ta.getString(R.styleable.ClassicLoadingFooter_textLoadStatus);
        if (TextUtils.isEmpty(textLoadStatus)) {
            textLoadStatus = "正在加载数据";
        }
        textLoadFinish = ta.getString(R.styleable.ClassicLoadingFooter_textLoadFinish);
        if (TextUtils.isEmpty(textLoadFinish)) {
            textLoadFinish = "数据加载成功";
        }
        ta.recycle();

        overScroller = new OverScroller(context);
        myLoadMoreListener = new MyLoadMoreListener();
        LayoutInflater.from(context).inflate(R.layout.chinese_recite_loading_footer, this, true);
        loadingText = findViewById(R.id.tv_chinese_recite_loading_fotter);
        // Starts true so the first scroll to the bottom can load.
        hasMoreData=true;
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void setMorePreLoader(MorePreLoader morePreLoader) {
        this.morePreLoader = morePreLoader;
    }

    @Override
    public void waiteForNetwork() {
        waiteNetwork = true;
    }

    @Override
    public void onRequestComplete(boolean hasMoreData) {
        if (hasMoreData) {
            loadingText.setText(textLoadFinish);
        } else {
            loadingText.setText(textDataFinish);
        }
        if (waiteNetwork || loadingState) {
            callDisappear();
        }
        this.hasMoreData=hasMoreData;
        waiteNetwork = false;
        loadingState = false;
    }

    /**
     * Refreshes the cached viewParent. The offset methods read viewParent after calling this, and
     * it is null when the parent is not an EasyScrollLayout.
     */
    private boolean checkParent() {
        View parent = (View) getParent();
        if (parent != null && parent instanceof EasyScrollLayout) {
            viewParent = (EasyScrollLayout) parent;
            return true;
        }
        viewParent = null;
        return false;
    }

    /**
     * Uses the same gates as callLoadMore. catchPreScroll checks it before asking the preloader.
     */
    private boolean canLoadMore() {
        if(!hasMoreData){//没有更多的数据
            return false;
        }
        if (animateState) {
            return false;
        }
        if (loadingState) {
            return false;
        }
        if (waiteNetwork) {
            return false;
        }
        return true;
    }

    /**
     * Animates a negative content offset back to 0. The duration is 2 ms per pixel, capped at 300
     * ms. Example: offset -120 gives dy 120 and 240 ms, while offset -200 gives 400, capped to 300
     * ms.
     */
    private void callDisappear() {
        if (!checkParent()) {
            return;
        }
        int contentOffset = viewParent.getContentOffset();
        if (contentOffset >= 0) {
            return;
        }
        animateState = true;

        int dy = 0 - contentOffset;
        int duration = Math.abs(dy) * 2;
        if (duration > 300) {
            duration = 300;
        }

        // The scroller is shared, so any running animation is aborted before the new scroll is
        // started on it.
        if (viewAnimator != null) {
            viewAnimator.forceFinish();
        }
        overScroller.startScroll(0, contentOffset, 0, dy, duration);
        viewAnimator = new OffsetAnimator(overScroller);
        post(viewAnimator);
    }

    /**
     * Starts a load only when none of the blocking flags is set. Without a listener, the built-in
     * fallback listener is used.
     */
    private void callLoadMore() {
        if(!hasMoreData){//没有更多的数据
            return;
        }
        if (animateState) {
            return;
        }
        if (loadingState) {
            return;
        }
        if (waiteNetwork) {
            return;
        }
        loadingState = true;
        loadingText.setText(textLoadStatus);
        if (null != onLoadMoreListener) {
            onLoadMoreListener.onLoadMore();
        } else {
            myLoadMoreListener.onLoadMore();
        }
    }

    /**
     * Computes the footer's left edge the way FrameLayout handles horizontal gravity. Example: a
     * centered footer 200 wide in a parent 1080 wide with no padding or margins gets left 440.
     */
    public int getThisLayoutLeft() {
        EasyScrollLayout.LayoutParams lp = (EasyScrollLayout.LayoutParams) getLayoutParams();

        final ViewGroup parent = (ViewGroup) getParent();
        final int parentLeft = parent.getPaddingLeft();
        final int parentRight = parent.getPaddingRight();
        final int parentWidth = parent.getMeasuredWidth();
        final int childWidth = getMeasuredWidth();

        int childLeft;
        final int gravity = Gravity.getAbsoluteGravity(lp.gravity, 0) & Gravity.HORIZONTAL_GRAVITY_MASK;
        switch (gravity) {
            case Gravity.CENTER_HORIZONTAL:
                childLeft = parentLeft + (parentWidth - parentLeft - parentRight - childWidth) / 2 + lp.leftMargin - lp.rightMargin;
                break;
            case Gravity.RIGHT:
                childLeft = parentWidth - parentRight - childWidth - lp.rightMargin;
                break;
            case Gravity.LEFT:
            default:
                childLeft = parentLeft + lp.leftMargin;
                break;
        }
        return childLeft;
    }

    @Override
    public void onMeasureDimen(int widthMeasureSpec, int heightMeasureSpec) {
        View parent = (View) getParent();
        if (parent == null || !(parent instanceof EasyScrollLayout)) {
            return;
        }

        EasyScrollLayout.LayoutParams lp = (EasyScrollLayout.LayoutParams) getLayoutParams();

        final int parentWidthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int childWidthSpec;
        final int parentWidhtPadding = 0 + 0;
        if (lp.width > 0) {
            childWidthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
        } else if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(parentWidthSpecSize - parentWidhtPadding - lp.leftMargin - lp.rightMargin, 0), MeasureSpec.EXACTLY);
        } else {
            childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(parentWidthSpecSize - parentWidhtPadding - lp.leftMargin - lp.rightMargin, 0), MeasureSpec.AT_MOST);
        }

        int childHeightSpec;
        if (lp.height > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        this.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public void onFillLocation(int offsetY, int[] location) {
        if (!checkParent()) {
            return;
        }

        final int myHeight = getMeasuredHeight();
        final int left = getThisLayoutLeft();

        location[0] = left;
        location[1] = offsetY;
        if (offsetY < viewParent.getMeasuredHeight()) {
            location[1] = viewParent.getMeasuredHeight();
        }
    }

    @Override
    public boolean catchUserFling(int velocityY) {
        if (!enableLoadMore) {
            return false;
        }
        if (velocityY < 0) {
            return false;
        }
        if (animateState) {
            return true;
        }
        if (loadingState) {
            if (viewParent.getContentOffset() < 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean catchNestFling(int velocityY) {
        if (!enableLoadMore) {
            return false;
        }
        if (velocityY < 0) {
            return false;
        }
        if (animateState) {
            return true;
        }
        if (loadingState) {
            if (viewParent.getContentOffset() < 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean catchUserSlide(int dy) {
        return false;
    }

    @Override
    public boolean catchNestSlide(int dy) {
        return false;
    }

    @Override
    public int catchPreScroll(int dy, int consumedY) {
        if (!enableLoadMore) {
            return 0;
        }
        if (!checkParent()) {
            return 0;
        }
        if (animateState) {
            return 0;
        }

        if (canLoadMore() && morePreLoader != null) {
            if (morePreLoader.shouldPreLoad()) {
                callLoadMore();
            }
        }

        int contentOffset = viewParent.getContentOffset();
        final int myHeight = getMeasuredHeight();
        int offsetY = 0;
        if (contentOffset < 0) {
            offsetY = contentOffset - dy;
            if ((offsetY + myHeight) < 0) {
                offsetY = 0 - myHeight;
            }
            if (offsetY > 0) {
                offsetY = 0;
            }
            if (offsetY != contentOffset) {
                viewParent.setContentOffset(offsetY);
            }
            return contentOffset - offsetY;
        }
        return 0;
    }

    @Override
    public int catchEndScroll(int velocityY, int dy) {
        if (!enableLoadMore) {
            return 0;
        }
        if (!checkParent()) {
            return 0;
        }
        if (animateState) {
            return 0;
        }

        int contentOffset = viewParent.getContentOffset();
        final int myHeight = getMeasuredHeight();

        if (contentOffset > 0) {
            return 0;
        }
        int offsetY = 0;
        if (contentOffset >= 0 && (contentOffset != 0 || velocityY <= 0)) {
            offsetY = contentOffset;
        } else {
            offsetY = contentOffset - velocityY;
            if ((offsetY + myHeight) < 0) {
                offsetY = 0 - myHeight;
            }
            if (offsetY > 0) {
                offsetY = 0;
            }
            callLoadMore();
        }

        if (offsetY != contentOffset) {
            viewParent.setContentOffset(offsetY);
        }
        return contentOffset - offsetY;
    }

    @Override
    public void onSlideStarted() {

    }

    /**
     * Runs once per posted frame and copies the scroller's current Y into the parent's offset. It
     * stops, clearing animateState so loads and flings are allowed again, when the offset reaches
     * 0 or above or when the scroller is done.
     */
    private class OffsetAnimator implements Runnable {
        private OverScroller scroller;

        public OffsetAnimator(OverScroller scroller) {
            this.scroller = scroller;
        }

        public void forceFinish() {
            scroller.abortAnimation();
        }

        @Override
        public void run() {
            if (viewParent.getContentOffset() >= 0) {
                scroller.abortAnimation();
                animateState = false;
                return;
            }
            boolean keepAnime = scroller.computeScrollOffset();

            if (keepAnime) {
                int offsetY = scroller.getCurrY();
                viewParent.setContentOffset(offsetY);
                post(this);
            } else {
                animateState = false;
            }
        }
    }

    /**
     * Used when no OnLoadMoreListener is set: 3 seconds after each load request, it reports
     * success with more data, which hides the footer.
     */
    protected class MyLoadMoreListener implements OnLoadMoreListener {

        Runnable action = new Runnable() {
            @Override
            public void run() {
                onRequestComplete(true);
            }
        };

        @Override
        public void onLoadMore() {
            postDelayed(action, 3000);
        }
    }
}
