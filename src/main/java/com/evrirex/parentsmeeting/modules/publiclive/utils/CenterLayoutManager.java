/*
 * LinearLayoutManager whose programmatic scrolls end with the target item centred in the
 * RecyclerView. Both smoothScrollToPosition and scrollToPosition start a CenterSmoothScroller,
 * whose calculateDtToFit ignores the snap preference and returns the distance between the box
 * centre and the view centre. The first scrollToPosition call on an instance jumps instantly and
 * then smooth-scrolls to centre 100 ms later on the main handler; each later call smooth-scrolls
 * straight away.
 */
package com.evrirex.parentsmeeting.modules.publiclive.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.framework.utils.AppMainHandler;

public class CenterLayoutManager extends LinearLayoutManager {
    private Context context;
    /**
     * Cleared on the first scrollToPosition and never set again, so the jump-then-centre path runs
     * once per instance.
     */
    boolean first = true;


    public CenterLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    /*
     * 平滑滚到到中间
     * @param recyclerView
     * @param state
     * @param position
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());

        smoothScroller.setTargetPosition(position);

        startSmoothScroll(smoothScroller);

    }

    /*
     * 首次直接跳到目标位置，延迟100ms后再平滑滚动到中间；之后都平滑滚动到中间
     */
    @Override
    public void scrollToPosition(final int position) {
        if (first) {
            first = false;
            // The instant jump brings the target into the laid-out range, so the delayed smooth
            // scroll only has a short distance left to centre it.
            super.scrollToPosition(position);
            AppMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(context);
                        smoothScroller.setTargetPosition(position);
                        startSmoothScroll(smoothScroller);
                    } catch (Exception e) {

                    }
                }
            }, 100);
        } else {
            RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(context);
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }


    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Example: a box of 0..1000 and a view of 100..300 give 500 - 200 = 300, moving the
            // view 300 px so its centre meets the box centre. Integer division rounds odd widths
            // down.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

    }
}
