/*
 * onScrollStateChanged takes the first and last visible positions from the layout manager and
 * passes them, with the item count and an idle flag, to onScrollStatus. onScrolled forwards every
 * scroll step to onScroll.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.feed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Scroll listener that reports, whenever the scroll state changes, whether the list came to rest
 * and which items are visible, for linear, grid and staggered layouts alike.
 */
public abstract class RVScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int first = RecyclerView.NO_POSITION;
        int last = RecyclerView.NO_POSITION;
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch. Any other
        // layout manager leaves both positions at NO_POSITION.
        if (layoutManager instanceof LinearLayoutManager) {
            first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) layoutManager;
            // Staggered layouts report one position per span; the smallest first and the largest
            // last cover the visible range. For example, firsts [4, 3] and lasts [6, 8] give 3 and
            // 8.
            first = min(staggered.findFirstVisibleItemPositions(null));
            last = max(staggered.findLastVisibleItemPositions(null));
        }
        // Without a layout manager the callback still fires, with a total of 0 and both positions
        // NO_POSITION.
        int total = layoutManager == null ? 0 : layoutManager.getItemCount();
        onScrollStatus(newState == RecyclerView.SCROLL_STATE_IDLE, first, last, total);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        onScroll(recyclerView, dx, dy);
    }

    private static int min(int[] positions) {
        int min = RecyclerView.NO_POSITION;
        for (int position : positions) {
            // Empty spans report NO_POSITION and are skipped so they cannot become the minimum;
            // for example, [NO_POSITION, 5] gives 5.
            if (position != RecyclerView.NO_POSITION && (min == RecyclerView.NO_POSITION || position < min)) {
                min = position;
            }
        }
        return min;
    }

    private static int max(int[] positions) {
        int max = RecyclerView.NO_POSITION;
        for (int position : positions) {
            // No skip is needed here, because NO_POSITION is -1 and lies below every real
            // position; if every span is empty the result stays -1.
            max = Math.max(max, position);
        }
        return max;
    }

    /**
     * @param isScrollIdle true when the list has stopped scrolling
     */
    public abstract void onScrollStatus(boolean isScrollIdle, int firstVisibleItem, int lastVisibleItem, int totalItemCount);

    public abstract void onScroll(RecyclerView recyclerView, int dx, int dy);
}
