package com.evrirex.parentsmeeting.modules.creative.newdiscover.vmode;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * Tells which items of a list are on screen as it scrolls: an item counts as visible when more than
 * half of it shows. Each item is reported once when it first becomes visible (first: the first
 * time ever), and after every scroll the visible range with the visibility of each position.
 */
public class HomePageExposeUtil {

    private OnItemExposeListener mListener;
    private RecyclerView mRecyclerView;
    /** Positions reported visible at least once. */
    private final Set<Integer> mExposed = new HashSet<>();
    /** Positions visible at the last report. */
    private Set<Integer> mVisibleNow = new HashSet<>();

    public interface OnItemExposeListener {

        /**
         * An item has come into view.
         *
         * @param first whether it is the item's first time in view
         */
        void onItemViewVisible(boolean first, int position);

        /**
         * The visible range after a scroll; visibles[position] tells, for each position up to
         * lastVisibleItem, whether more than half of that item shows.
         */
        void onItemViewBoundVisible(int firstVisibleItem, int lastVisibleItem, boolean[] visibles);
    }

    public void setRecyclerItemExposeListener(RecyclerView recyclerView, OnItemExposeListener listener) {
        mRecyclerView = recyclerView;
        mListener = listener;
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                handleVisibleItems();
            }
        });
    }

    private void handleVisibleItems() {
        if (mListener == null || mRecyclerView == null || !mRecyclerView.isShown()
                || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        if (first < 0 || last < first) {
            return;
        }
        boolean[] visibles = new boolean[last + 1];
        Set<Integer> visibleNow = new HashSet<>();
        for (int position = first; position <= last; position++) {
            visibles[position] = isMostlyVisible(manager.findViewByPosition(position), manager.getOrientation());
            if (visibles[position]) {
                visibleNow.add(position);
                if (!mVisibleNow.contains(position)) {
                    mListener.onItemViewVisible(mExposed.add(position), position);
                }
            }
        }
        mVisibleNow = visibleNow;
        mListener.onItemViewBoundVisible(first, last, visibles);
    }

    private static boolean isMostlyVisible(View view, int orientation) {
        if (view == null || !view.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        if (orientation == OrientationHelper.VERTICAL) {
            return rect.height() > view.getMeasuredHeight() / 2;
        }
        return rect.width() > view.getMeasuredWidth() / 2;
    }
}
