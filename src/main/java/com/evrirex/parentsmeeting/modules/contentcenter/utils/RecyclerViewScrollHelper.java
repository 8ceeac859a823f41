/*
 * Smoothly scrolls a RecyclerView so the item at a given position lines up with the list's start
 * edge, taking a duration that does not depend on the distance.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 1.置顶 2.左右指定位置
 */
public class RecyclerViewScrollHelper {
    public static void scrollToPosition(RecyclerView recyclerView, int position) {
        RecyclerView.LayoutManager mgr = recyclerView.getLayoutManager();
        // Other layout managers are ignored and no scroll happens.
        if (mgr instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManger = (LinearLayoutManager) mgr;
            TopSmoothScroller topSmoothScroller = new TopSmoothScroller(recyclerView.getContext());
            topSmoothScroller.setTargetPosition(position);
            linearLayoutManger.startSmoothScroll(topSmoothScroller);
        }
    }

    public static class TopSmoothScroller extends LinearSmoothScroller {

        TopSmoothScroller(Context context) {
            super(context);
        }

        // 固定按 2500 像素计算滚动时长
        @Override
        protected int calculateTimeForScrolling(int dx) {
            return super.calculateTimeForScrolling(2500);
        }

        @Override
        protected int getHorizontalSnapPreference() {
            // SNAP_TO_START aligns the target's left or top edge with the list's start, so the
            // item ends at the top of a vertical list or the left of a horizontal one.
            return SNAP_TO_START;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }
}
