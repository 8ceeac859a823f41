/*
 * Replaces the AppBarLayout's nested pre-scroll so the list scrolls first, and the
 * CoordinatorLayout only scrolls once the list passes the offset of a chosen default item. On each
 * pre-scroll it estimates the list's scroll offset from cached row heights, compares it with the
 * default offset, and scrolls the coordinator by the part that goes past. It then tells the
 * listener whether the header is expanded, collapsed or in between. It needs a measure cache
 * filled for the same data list, and a state listener set before scrolling starts.
 */
package com.evrirex.parentsmeeting.modules.studycenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanListInfoForRecord;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.UIUtil;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;

import java.util.List;

public class PlanListNewRecordHeaderBehavior extends AppBarLayout.Behavior {
    private Context context;
    /**
     * Index of the row whose cached offset is the point where the coordinator starts or stops
     * scrolling.
     */
    private int defaultPosition;
    private boolean showUnitText;
    /**
     * The scrolling list; its layout manager must be a LinearLayoutManager or getScrollYDistance
     * falls back to 0.
     */
    private RecyclerView mDependency;
    private List<PlanListInfoForRecord.PlanEntity> data;
    private PlanListItemMeasureCache measureCache;
    private StateListener stateListener;
    private SmartRefreshLayout smartRefreshLayout;


    /**
     * Codes passed to onStateChanged: expanded when the coordinator is scrolled back to 0,
     * collapsed when it reaches the maximum, intermediate in between.
     */
    public interface StateListener {
        int STATE_EXPAND = 1;//展开
        int STATE_COLLAPSE = 2;//折叠
        int STATE_INTERMEDIATE = 3;//中间态

        /**
         * 状态变化
         */
        void onStateChanged(int state);
    }

    /**
     * The attribute-set constructor below leaves context, list, data and cache null; both height
     * helpers then catch the exception and return 0.
     */
    public PlanListNewRecordHeaderBehavior(Context context, int defaultPosition, RecyclerView dependency, List<PlanListInfoForRecord.PlanEntity> data, PlanListItemMeasureCache measureCache) {
        this.context = context;
        this.defaultPosition = defaultPosition;
        this.mDependency = dependency;
        this.data = data;
        this.measureCache = measureCache;
    }

    public PlanListNewRecordHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowUnitText(boolean showUnit) {
        this.showUnitText = showUnit;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, AppBarLayout child, View dependency) {
        // Keeps a reference to the refresh layout when it is a dependency, but leaves the decision
        // itself to super.
        if (dependency instanceof SmartRefreshLayout) {
            smartRefreshLayout = (SmartRefreshLayout) dependency;
        }
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, AppBarLayout child, View dependency) {
        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // maxY adds up the heights of app bar children whose flags are exactly SCROLL_FLAG_SCROLL,
        // since a combined flag fails the == test; it is the furthest the coordinator may scroll.
        int maxY = 0;
        for (int i = 0; i < child.getChildCount(); i++) {
            View childAt = child.getChildAt(i);
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) childAt.getLayoutParams();
            int scrollFlag = layoutParams.getScrollFlags();
            if (scrollFlag == AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL) {
                maxY += childAt.getHeight();
            }
        }
        int defaultHeight = getDefaultHeight();

        // Scrolling down: distance is how far the list offset plus this step goes past the default
        // offset. E.g. offset 300, dy 50, default 320 gives 30, capped at maxY - scrollY; hitting
        // the cap reports collapse.
        if (dy > 0 && coordinatorLayout.getScrollY() < maxY) {
            int distance = getScrollYDistance() + dy - defaultHeight;
            if (distance > 0) {
                int maxConsumedDistance = maxY - coordinatorLayout.getScrollY();
                if (distance >= maxConsumedDistance) {
                    distance = maxConsumedDistance;
                    stateListener.onStateChanged(StateListener.STATE_COLLAPSE);
                } else {
                    stateListener.onStateChanged(StateListener.STATE_INTERMEDIATE);
                }
                coordinatorLayout.scrollBy(0, distance);
                // consumed[1] tells the nested-scrolling child how much of dy was used; the rest
                // scrolls the list. super is never called, so AppBarLayout's own pre-scroll
                // handling does not run.
                consumed[1] = distance;
            }
        }

        if (dy < 0 && coordinatorLayout.getScrollY() > 0) {
            // Scrolling up: a negative distance means this step would bring the list below the
            // default offset. E.g. offset 330, dy -40, default 320 gives -30, capped at -scrollY,
            // which brings the coordinator back to 0 and reports expand.
            int distance = getScrollYDistance() + dy - defaultHeight;
            if (distance < 0) {
                int maxConsumedDistance = -coordinatorLayout.getScrollY();
                if (distance <= maxConsumedDistance) {
                    distance = maxConsumedDistance;
                    stateListener.onStateChanged(StateListener.STATE_EXPAND);
                } else {
                    stateListener.onStateChanged(StateListener.STATE_INTERMEDIATE);
                }
                coordinatorLayout.scrollBy(0, distance);
                consumed[1] = distance;
            }
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    /**
     * Adds the cached heights of all rows above the first visible one, plus how far that row's top
     * sits above the list. E.g. heights 100, 120, 80 and a top of -20 give 320. Any exception,
     * such as no visible row or a row missing from the cache, gives 0.
     */
    private int getScrollYDistance() {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mDependency.getLayoutManager();
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            View firstVisibleChild = layoutManager.findViewByPosition(firstPosition);
            int itemHeight = 0;
            for (int i = 0; i < firstPosition; i++) {
                itemHeight += measureCache.getItemHeight(data.get(i));
            }
            return itemHeight - firstVisibleChild.getTop();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Offset of the default row: the cached heights above it, minus the header height stored for
     * it unless it starts a unit, plus 8dp when unit text is shown; without unit text it is the
     * sum minus 16dp. Any exception gives 0.
     */
    private int getDefaultHeight() {
        try {
            int position = defaultPosition;
            int itemHeight = 0;
            for (int i = 0; i < position; i++) {
                itemHeight += measureCache.getItemHeight(data.get(i));
            }
            int distance;
            if (showUnitText) {
                int headerHeight;
                if (isItemHeader(defaultPosition, data)) {
                    headerHeight = 0;
                } else {
                    headerHeight = measureCache.getHeaderHeight(data.get(defaultPosition));
                }
                distance = itemHeight - headerHeight + UIUtil.dp2px(context, 8);
            } else {
                distance = itemHeight - UIUtil.dp2px(context, 16);
            }
            return distance;
        } catch (Exception e) {
            return 0;
        }
    }

    private boolean isItemHeader(int position, List<PlanListInfoForRecord.PlanEntity> dataList) {
        // Same rule as the measure cache: index 0, or a change of unit id from the previous row,
        // starts a unit.
        if (position == 0) return true;
        return dataList.get(position - 1).getUnitId() != dataList.get(position).getUnitId();
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Takes effect on the next pre-scroll, since getDefaultHeight reads this field on every call.
     */
    public void setDefaultPosition(int defaultPosition) {
        this.defaultPosition = defaultPosition;
    }

}
