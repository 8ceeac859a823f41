/*
 * Links a vertical list to a MonthPager calendar inside a CoordinatorLayout so that dragging the
 * list moves it, together with a sibling LinearLayout, between the calendar's full height
 * (expanded) and one cell height (collapsed to one week). The current top offset is kept through
 * Utils.saveTop/loadTop and the expanded or collapsed state through Utils.setScrollToBottom, both
 * shared with the calendar library. onStartNestedScroll decides whether a gesture is taken and
 * onNestedPreScroll moves the views while the finger drags. onStopNestedScroll snaps to either end
 * through Utils.scrollTo, which reports back through onScroll and onScrollComplete. Those
 * callbacks update the state and tell the optional listener.
 */
package com.evrirex.parentsmeeting.modules.studycenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ldf.calendar.Utils;
import com.ldf.calendar.view.MonthPager;

public class RecyclerViewExtBehavior extends CoordinatorLayout.Behavior<RecyclerView> implements Utils.OnScrollStatusListener {
    //定义两个变量，一个是默认高度，取自日历的高度
    // 第二个是最小的头部显示高度，只显示当前周，取自日历单行的高度
    private int initOffset = -1;
    /**
     * Refreshed from the pager's cell height on every layout and compared against the stored top
     * to detect the collapsed end; it stays -1 until the first layout.
     */
    private int minOffset = -1;
    /**
     * Makes the first layout always reset initOffset and the stored top to the pager's height,
     * even while the pager's bottom is still 0.
     */
    private boolean initiated = false;
    private CalendarStatusListener mListener;

    public interface CalendarStatusListener {
        void onCalendarCollapseListener();

        void onCalendarExpandListener();
    }

    public void setOnCalendarStatusListener(CalendarStatusListener listener) {
        mListener = listener;
    }

    private Context context;

    public RecyclerViewExtBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, RecyclerView child, int layoutDirection) {
        // The child is laid out normally first, because offsetTopAndBottom below shifts it
        // relative to that laid-out position.
        parent.onLayoutChild(child, layoutDirection);
        MonthPager pager = getMonthPager(parent);
        initMinOffsetAndInitOffset(parent, child, pager);
        return true;
    }

    /**
     * Depends on the view tree: the second child of the CoordinatorLayout's parent must be a
     * LinearLayout, and onScrollComplete casts its params to RelativeLayout.LayoutParams.
     */
    public LinearLayout getChangeLayout(CoordinatorLayout parent) {
        return (LinearLayout) ((ViewGroup) parent.getParent()).getChildAt(1);
    }


    private void initMinOffsetAndInitOffset(CoordinatorLayout parent, RecyclerView child, MonthPager pager) {

        if (pager.getBottom() > 0 && initOffset == -1) {
            initOffset = pager.getViewHeight();
            saveTop(initOffset);
        }
        if (!initiated) {
            initOffset = pager.getViewHeight();
            saveTop(initOffset);
            initiated = true;
        }
        // The list and the change layout are shifted by the same stored top so they stay aligned;
        // with a stored top of 300 both move 300 px down from where they were laid out.
        child.offsetTopAndBottom(Utils.loadTop());
        getChangeLayout(parent).offsetTopAndBottom(Utils.loadTop());
        minOffset = pager.getCellHeight();
    }


    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, RecyclerView child, View directTargetChild, View target, int nestedScrollAxes) {

        // The cast fails with ClassCastException if the list uses any other layout manager.
        LinearLayoutManager layoutManager = ((LinearLayoutManager) child.getLayoutManager());
        int childPosition = layoutManager.findFirstCompletelyVisibleItemPosition();//获取第一个完整显示的view的position
        // Engages only when the first fully visible item is position 0, or -1 when none is fully
        // visible.
        if (childPosition > 0) {
            return false;
        }
        MonthPager pager = getMonthPager(coordinatorLayout);
        if (pager.getPageScrollState() != ViewPager.SCROLL_STATE_IDLE) { //手动滑动日历时 禁止联动
            return false;
        }
        boolean isVerticalScroller = (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;     //支持竖直滑动
        //判断RecyclerView的顶部item是否在屏幕的顶部
        boolean isOnTop = ((child != null && child.getChildCount() != 0) ? child.getChildAt(0).getTop() : 0) >= 0;
        // Takes the gesture when it is vertical, comes from the list itself, and either the list
        // is at its top or the calendar is expanded; an empty list counts as at the top. Pager
        // swiping stays disabled until onStopNestedScroll.
        boolean start = isVerticalScroller && (isOnTop || !Utils.isScrollToBottom()) && (child == directTargetChild);
        if (start) {
            pager.setScrollable(false);
        }
        return start;
    }


    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, RecyclerView child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Acts only while the list's top lies between cellHeight and initOffset. Utils.scroll's
        // return goes into consumed[1] so the list does not also scroll its content by that
        // amount. The change layout gets the same dy, and reaching either end calls
        // onScrollComplete directly.
        if (child.getTop() <= initOffset && child.getTop() >= getMonthPager(coordinatorLayout).getCellHeight()) { //处于下半区域
            consumed[1] = Utils.scroll(child, dy, getMonthPager(coordinatorLayout).getCellHeight(), getMonthPager(coordinatorLayout).getViewHeight());
            Utils.scroll(getChangeLayout(coordinatorLayout), dy, getMonthPager(coordinatorLayout).getCellHeight(), getMonthPager(coordinatorLayout).getViewHeight());
            saveTop(child.getTop());
            if (Utils.loadTop() == initOffset || Utils.loadTop() == getMonthPager(coordinatorLayout).getCellHeight()) {
                onScrollComplete(coordinatorLayout);
            }
        }
    }


    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, RecyclerView child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
        // Re-enables the pager swiping that onStartNestedScroll turned off.
        getMonthPager(coordinatorLayout).setScrollable(true);
        if (!Utils.isScrollToBottom()) {  //日历处于展开状态
            // Snap rule: from expanded, moving up more than the touch slop collapses, otherwise it
            // springs back. For example initOffset 600, top 550 and slop 16 give 50 > 16, so the
            // calendar collapses to the cell height.
            if ((initOffset - Utils.loadTop()) > Utils.getTouchSlop(context)) {
                Utils.scrollTo(coordinatorLayout, child, getMonthPager(coordinatorLayout).getCellHeight(), 200, this);
            } else {
                Utils.scrollTo(coordinatorLayout, child, getMonthPager(coordinatorLayout).getViewHeight(), 80, this);
            }
        } else {  //日历处于收起状态
            // From collapsed, moving down more than the touch slop past minOffset expands; a
            // smaller move snaps back to the cell height.
            if ((Utils.loadTop() - minOffset) > Utils.getTouchSlop(context)) {
                Utils.scrollTo(coordinatorLayout, child, getMonthPager(coordinatorLayout).getViewHeight(), 200, this);
            } else {
                Utils.scrollTo(coordinatorLayout, child, getMonthPager(coordinatorLayout).getCellHeight(), 80, this);
            }
        }
    }

    public void expandCalendar(CoordinatorLayout coordinatorLayout, RecyclerView child) {
        // Acts only when the stored state is collapsed; collapseCalendar below is its mirror.
        if (Utils.isScrollToBottom()) {
            Utils.scrollTo(coordinatorLayout, child, getMonthPager(coordinatorLayout).getViewHeight(), 200, this);
        }
    }

    public void collapseCalendar(CoordinatorLayout coordinatorLayout, RecyclerView child) {
        if (!Utils.isScrollToBottom()) {
            Utils.scrollTo(coordinatorLayout, child, getMonthPager(coordinatorLayout).getCellHeight(), 200, this);
        }
    }


    @Override
    public void onScrollComplete(CoordinatorLayout coordinatorLayout) {
        if (Utils.loadTop() == initOffset) {
            Utils.setScrollToBottom(false);
            if (null != mListener) {
                mListener.onCalendarExpandListener();
            }
        } else if (Utils.loadTop() == minOffset) {
            Utils.setScrollToBottom(true);
            if (null != mListener) {
                mListener.onCalendarCollapseListener();
            }
        }
        // Writes the final top into the change layout's topMargin, so the position is recorded in
        // its layout params.
        final View changedLayout = getChangeLayout(coordinatorLayout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) changedLayout.getLayoutParams();
        layoutParams.topMargin = Utils.loadTop();
        changedLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onScroll(CoordinatorLayout coordinatorLayout) {
        if (Utils.loadTop() == initOffset) {
            Utils.setScrollToBottom(false);
            if (null != mListener) {
                mListener.onCalendarExpandListener();
            }
        } else if (Utils.loadTop() == minOffset) {
            Utils.setScrollToBottom(true);
            if (null != mListener) {
                mListener.onCalendarCollapseListener();
            }
        }
    }

    private MonthPager getMonthPager(CoordinatorLayout parent) {
        // Assumes the MonthPager is the CoordinatorLayout's first child.
        return ((MonthPager) parent.getChildAt(0));
    }


    /**
     * The state flag changes only when the offset equals one of the two ends; offsets in between
     * leave it as it was.
     */
    private void saveTop(int offset) {
        Utils.saveTop(offset);
        if (Utils.loadTop() == initOffset) {
            Utils.setScrollToBottom(false);
        } else if (Utils.loadTop() == minOffset) {
            Utils.setScrollToBottom(true);
        }
    }
}
