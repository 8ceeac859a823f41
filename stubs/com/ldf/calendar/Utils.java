/*
 * Stand-in for SuperCalendar (com.ldf.calendar), which no registry here serves: the shared state
 * of the calendar screen (marked dates, the list top below the pager and whether the calendar is
 * collapsed) and the helpers that move the list under the month pager.
 */
package com.ldf.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

public final class Utils {

    private static final HashMap<String, String> markData = new HashMap<>();
    private static int top;
    private static boolean scrollToBottom = false;

    private Utils() {
    }

    /**
     * Marks by date, keyed by CalendarDate.toString().
     */
    public static HashMap<String, String> loadMarkData() {
        return markData;
    }

    public static int getTouchSlop(Context context) {
        return ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void saveTop(int y) {
        top = y;
    }

    public static int loadTop() {
        return top;
    }

    /**
     * True while the calendar is collapsed to one row.
     */
    public static boolean isScrollToBottom() {
        return scrollToBottom;
    }

    public static void setScrollToBottom(boolean isScrollToBottom) {
        scrollToBottom = isScrollToBottom;
    }

    /**
     * Moves child up by dy (down for a negative dy), keeping its top between minOffset and
     * maxOffset, and returns the part of dy that the move used.
     */
    public static int scroll(View child, int dy, int minOffset, int maxOffset) {
        int initOffset = child.getTop();
        int target = Math.max(minOffset, Math.min(maxOffset, initOffset - dy));
        int offset = target - initOffset;
        child.offsetTopAndBottom(offset);
        return -offset;
    }

    /**
     * Animates the top of child to y over duration ms, saving the top each frame; the listener
     * hears every step and the end.
     */
    public static void scrollTo(final CoordinatorLayout parent, final RecyclerView child, int y, int duration,
                                final OnScrollStatusListener listener) {
        final Scroller scroller = new Scroller(parent.getContext());
        int startTop = child.getTop();
        scroller.startScroll(0, startTop, 0, y - startTop, duration);
        ViewCompat.postOnAnimation(child, new Runnable() {
            @Override
            public void run() {
                if (scroller.computeScrollOffset()) {
                    child.offsetTopAndBottom(scroller.getCurrY() - child.getTop());
                    saveTop(child.getTop());
                    listener.onScroll(parent);
                    ViewCompat.postOnAnimation(child, this);
                } else {
                    listener.onScrollComplete(parent);
                }
            }
        });
    }

    public interface OnScrollStatusListener {

        void onScroll(CoordinatorLayout coordinatorLayout);

        void onScrollComplete(CoordinatorLayout coordinatorLayout);
    }
}
