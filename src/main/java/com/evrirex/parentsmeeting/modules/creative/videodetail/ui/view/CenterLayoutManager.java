/*
 * A LinearLayoutManager whose scroll requests animate until the target item's centre lines up with
 * the list's centre. smoothScrollToPosition and scrollToPosition both drive CenterSmoothScroller.
 * The first scrollToPosition on an instance jumps there instantly, then smooth-scrolls to centre
 * it 100 ms later on the main handler; later calls only smooth-scroll.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.framework.utils.AppMainHandler;

/**
 * 居中layoutmanager
 */
public class CenterLayoutManager extends LinearLayoutManager {

    /**
     * Cleared by the first scrollToPosition, so the jump-then-centre path runs once per instance.
     */
    boolean first = true;
    private Context context;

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

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }


    @Override
    public void scrollToPosition(int position) {
        if (first) {
            first = false;
            super.scrollToPosition(position);

            // The jump is laid out before this delayed centring runs; any exception it throws is
            // swallowed.
            AppMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        RecyclerView.SmoothScroller linearSmoothScroller = new CenterSmoothScroller(context);
                        linearSmoothScroller.setTargetPosition(position);
                        startSmoothScroll(linearSmoothScroller);
                    } catch (Exception e) {

                    }
                }
            }, 100L);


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
            // Ignores snapPreference and aligns the centres. E.g. box 0–1000 and view 700–900 give
            // 500 − 800 = −300, so the item moves 300px toward the start.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);//item居中
        }
    }


}
