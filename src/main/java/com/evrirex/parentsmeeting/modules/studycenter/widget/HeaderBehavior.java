/*
 * Collapses a CoordinatorLayout header from the RecyclerView's scroll position instead of the app
 * bar's own offset. layoutDependsOn captures the RecyclerView. onNestedPreScroll then scrolls the
 * CoordinatorLayout itself by the list's estimated scroll distance plus dy minus a baseline,
 * clamps it to the height of header children flagged only with SCROLL, and reports the amount as
 * consumed. The baseline comes from getDefaultHeight, which latches the first visible position and
 * top on its first successful call.
 */
package com.evrirex.parentsmeeting.modules.studycenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public class HeaderBehavior extends AppBarLayout.Behavior {
    /**
     * Latched once by getDefaultHeight; -1 means not yet captured.
     */
    private int initPosition = -1;
    private int top;
    private int defaultPosition;


    private RecyclerView mDependency;

    /**
     * Item index whose height multiple serves as the scroll baseline; the XML constructor leaves
     * it at 0.
     */
    public HeaderBehavior(int defaultPosition) {
        this.defaultPosition = defaultPosition;
    }

    public HeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, AppBarLayout child, View dependency) {
        //建立对RecyclerView的依赖，目的是保证对其监听
        if (dependency instanceof RecyclerView) {
            // Stored so the scroll helpers can reach the layout manager. Until this runs, those
            // helpers fall back to 0.
            mDependency = (RecyclerView) dependency;
        }
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, AppBarLayout child, View dependency) {
        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout abl, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        int defaultHeight = getDefaultHeight();
        //计算仅设置了SCROLL标志的头部子View总高度
        int range = 0;
        for (int i = 0; i < abl.getChildCount(); i++) {
            View child = abl.getChildAt(i);
            // Only children whose flags equal SCROLL exactly count; combined flags such as SCROLL
            // with EXIT_UNTIL_COLLAPSED are left out.
            if (((AppBarLayout.LayoutParams) child.getLayoutParams()).getScrollFlags() == AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL) {
                range += child.getHeight();
            }
        }
        int maxScroll = range;
        int lastOffset;
        if (dy > 0 && coordinatorLayout.getScrollY() < maxScroll) {
            // Example: header range 300, scrollY 100, list distance 400, dy 50 and baseline 200
            // give 250. That is clamped to 300 - 100 = 200, so scrollY ends at 300.
            lastOffset = getScrollYDistance() + dy - defaultHeight;
            if (lastOffset > 0) {
                if (lastOffset > maxScroll - coordinatorLayout.getScrollY()) {
                    lastOffset = maxScroll - coordinatorLayout.getScrollY();
                }
                coordinatorLayout.scrollBy(0, lastOffset);
                consumed[1] = lastOffset;
            }
        }
        if (dy < 0 && coordinatorLayout.getScrollY() > 0) {
            // Downward scrolling mirrors the upward case and is clamped so scrollY never drops
            // below 0.
            lastOffset = getScrollYDistance() + dy - defaultHeight;
            if (lastOffset < 0) {
                if (lastOffset < -coordinatorLayout.getScrollY()) {
                    lastOffset = -coordinatorLayout.getScrollY();
                }
                coordinatorLayout.scrollBy(0, lastOffset);
                consumed[1] = lastOffset;
            }
        }


    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, float velocityX, float velocityY) {
        //- is down,+ is up
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    /**
     * 获取recyclerView滚动的距离
     */
    private int getScrollYDistance() {
        int position;
        int firstVisiblechildItemHeight;
        try {
            // Assumes every item has the first visible item's height: position 3, height 100 and
            // top -40 give 340. Any failure, such as no dependency yet, a non-linear layout
            // manager or no visible view, yields 0.
            LinearLayoutManager layoutManager = (LinearLayoutManager) mDependency.getLayoutManager();
            position = layoutManager.findFirstVisibleItemPosition();
            View firstVisiblechildView = layoutManager.findViewByPosition(position);
            firstVisiblechildItemHeight = firstVisiblechildView.getHeight();
            return (position) * firstVisiblechildItemHeight - firstVisiblechildView.getTop();
        } catch (Exception e) {
            return 0;
        }


    }

    private int getDefaultHeight() {
        final int position;
        int offset;
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mDependency.getLayoutManager();
            position = layoutManager.findFirstVisibleItemPosition();
            View firstVisiblechildView = layoutManager.findViewByPosition(position);
            // The first successful call records the starting position and top. Later calls reuse
            // them, so the baseline does not follow later scrolling.
            if (initPosition == -1) {
                initPosition = position;
                top = firstVisiblechildView.getTop();
            }
            // If the list started above defaultPosition, the baseline is the distance already
            // scrolled at capture time. Otherwise it is defaultPosition times the current first
            // visible item's height.
            if (defaultPosition > initPosition) {
                //当前距离滑动到的距离位置
                return initPosition * firstVisiblechildView.getHeight() - top;
            }
            return firstVisiblechildView.getHeight() * defaultPosition;
        } catch (Exception e) {
            return 0;
        }
    }

}
