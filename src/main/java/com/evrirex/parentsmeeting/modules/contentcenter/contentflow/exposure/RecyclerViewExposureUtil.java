/*
 * Reports which adapter positions of a RecyclerView are on screen by more than half their size,
 * for exposure tracking. setRecyclerItemExposeListener stores the list and listener and adds a
 * scroll listener, which triggers a report on the first scroll callback, on every scroll step
 * while dragging, and when scrolling settles; invalidate() triggers one on demand. Each report
 * gets the first and last visible positions from the layout manager, keeps those whose view passes
 * the half-size test, and hands the range, the kept positions and the scroll state to the
 * listener.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.contentflow.exposure;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evrirex.lib.log.XesLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明: RecyclerView曝光显示的工具类
 */
public class RecyclerViewExposureUtil {
    private OnItemExposeListener mItemOnExposeListener;
    private RecyclerView mRecyclerView;
    /**
     * Shared with the scroll listener: lets the very first onScrolled callback report even when
     * not dragging, then is cleared so later reports follow the scroll state.
     */
    private boolean     isFirstVisible  = true;

    public void setRecyclerItemExposeListener(RecyclerView recyclerView, OnItemExposeListener listener) {
        mItemOnExposeListener = listener;
        mRecyclerView = recyclerView;
        // The scroll listener is added only if the list exists and is VISIBLE at this moment;
        // otherwise reports come only from invalidate().
        if (mRecyclerView != null && mRecyclerView.getVisibility() == View.VISIBLE) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Last state seen by onScrollStateChanged, read by onScrolled to tell dragging
                // from settling or flinging.
                int state = 0;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    state = newState;
                    // Flinging and settling are skipped here; the list reports again once it comes
                    // to rest.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        handleCurrentVisibleItems(newState);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // While dragging, this reports on every scroll step, so the listener can
                    // receive the same positions many times.
                    if (isFirstVisible || state == RecyclerView.SCROLL_STATE_DRAGGING) {
                        handleCurrentVisibleItems(state);
                        isFirstVisible = false;
                    }
                }
            });
        }
    }

    /**
     * Reports the current visible items as if the list were idle, for callers that change data or
     * visibility without a scroll.
     */
    public void invalidate(){
        handleCurrentVisibleItems(RecyclerView.SCROLL_STATE_IDLE);
    }

    private void handleCurrentVisibleItems(int state) {
        // A hidden, detached or fully off-screen list reports nothing, not even an empty range.
        if (mRecyclerView != null && mRecyclerView.getVisibility() == View.VISIBLE && mRecyclerView.isShown()
                && mRecyclerView.getGlobalVisibleRect(new Rect())) {
            try {
                int[] range = new int[2];
                int orientation = OrientationHelper.VERTICAL;
                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                // GridLayoutManager must be tested before LinearLayoutManager because it is a
                // subclass and would otherwise take the linear branch.
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager llm = (GridLayoutManager) layoutManager;
                    range = findRangeGrid(llm);
                    orientation = llm.getOrientation();
                } else if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                    range = findRangeLinear(llm);
                    orientation = llm.getOrientation();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager llmStaggeredGrid = (StaggeredGridLayoutManager) layoutManager;
                    range = findRangeStaggeredGrid(llmStaggeredGrid);
                    orientation = llmStaggeredGrid.getOrientation();
                }
                // Any other layout manager keeps the default {0, 0}, so only position 0 is
                // checked. An empty list yields {-1, -1}; findViewByPosition(-1) returns null, so
                // the listener gets that range with an empty position list.
                if (range == null || range.length < 2) {
                    return;
                }
                List<Integer> exposeList = new ArrayList<>();
                int min = range[0];
                int max = range[1];
                for (int viewPosition = min; viewPosition <= max; viewPosition++) {
                    boolean isVisible = setCallbackForLogicVisibleView(
                            layoutManager.findViewByPosition(viewPosition),
                            viewPosition, orientation);
                    if (isVisible) {
                        exposeList.add(viewPosition);
                    }
                }
                if (mItemOnExposeListener != null) {
                    mItemOnExposeListener.onItemViewVisible(range[0], range[1], exposeList, state);
                }
            } catch (Exception e) {
                e.printStackTrace();
                XesLog.d(e.getMessage());
            }

        }
    }

    /**
     * 回调获取可见view
     *
     * @param childAt 当前view
     * @param orientation 列表方向
     * @return
     */
    private boolean setCallbackForLogicVisibleView(View childAt, int position, int orientation) {
        // A child counts as exposed only when more than half of its measured size along the list's
        // scroll axis lies inside its global visible rect. For example, with a measured height of
        // 301, 301 / 2 = 150, so 151 visible pixels pass and 150 fail.
        boolean isVisible = false;
        if (childAt != null && childAt.getVisibility() == View.VISIBLE && childAt.isShown()
                && childAt.getGlobalVisibleRect(new Rect())) {
            Rect rect = new Rect();
            boolean isGlobalVisible = childAt.getGlobalVisibleRect(rect);
            boolean isVerticalVisible = orientation == OrientationHelper.VERTICAL && rect
                    .height() > childAt.getMeasuredHeight() / 2;
            boolean isHorizontalVisible = orientation == OrientationHelper.HORIZONTAL && rect
                    .width() > childAt.getMeasuredWidth() / 2;
            if (isGlobalVisible && (isVerticalVisible || isHorizontalVisible)) {
                isVisible = true;
            }
        }
        return isVisible;
    }

    public interface OnItemExposeListener {
        /**
         * 当前列表可见的item的位置范围
         *
         * @param min
         * @param max
         * @param posList  逻辑可见的列表位置[min,max]
         * @param scrollState
         */
        void onItemViewVisible(int min, int max, List<Integer> posList, int scrollState);
    }

    private int[] findRangeLinear(LinearLayoutManager llm) {
        return new int[]{llm.findFirstVisibleItemPosition(), llm.findLastVisibleItemPosition()};
    }

    private int[] findRangeGrid(GridLayoutManager glm) {
        return new int[]{glm.findFirstVisibleItemPosition(), glm.findLastVisibleItemPosition()};
    }

    //瀑布流：取各列首尾可见位置后合并成一个范围
    private int[] findRangeStaggeredGrid(StaggeredGridLayoutManager sglm) {
        int[] firstPositions = new int[sglm.getSpanCount()];
        int[] lastPositions = new int[sglm.getSpanCount()];

        sglm.findFirstVisibleItemPositions(firstPositions);
        sglm.findLastVisibleItemPositions(lastPositions);

        return findRange(firstPositions, lastPositions);
    }

    //需要找到起始最小的位置，结束最大的位置
    private int[] findRange(int[] starts, int[] ends) {
        int start = starts[0];
        int end = ends[0];
        for (int i = 1; i < starts.length; i++) {
            if (start > starts[i]) {
                start = starts[i];
            }
        }
        for (int i = 1; i < ends.length; i++) {
            if (end < ends[i]) {
                end = ends[i];
            }
        }
        return new int[]{start, end};
    }

}
