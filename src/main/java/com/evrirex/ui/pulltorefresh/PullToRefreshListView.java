/*
 * Supplies a vertical ListView as the content of the pull-to-refresh base and reports when the
 * list sits at either edge, so a pull may start there. Both checks compare the first or last
 * laid-out child with the list's padded bounds. An empty list counts as being at both edges.
 */
package com.evrirex.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that refreshes when pulled down at its top (and up at its end).
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // The list takes the platform id android.R.id.list.
        listView.setId(android.R.id.list);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    /**
     * Scrolls the list until this item is at its top.
     */
    public void smoothScrollToPositionFromTop(int position) {
        // An offset of 0 puts the item's top on the list's top edge.
        getRefreshableView().smoothScrollToPositionFromTop(position, 0);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        // With no items, or no children laid out yet, there is nothing to scroll, so a pull is
        // allowed at once.
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        View first = list.getChildAt(0);
        // Item 0 must be shown and must not have moved above the top padding. For example, with
        // paddingTop 8, a first child at top 8 is ready, but one at top 3 is partly scrolled away.
        return list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        // The last item must be shown and its bottom must not reach below the bottom padding. For
        // example, with height 1000 and paddingBottom 10, a last child with bottom 990 is ready
        // and one with bottom 1004 is not.
        return list.getLastVisiblePosition() == list.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
