/*
 * A LinearLayoutManager whose jumps to a position are animated: smoothScrollToPosition and
 * scrollToPosition both drive a LinearSmoothScroller. The first scrollToPosition call on an
 * instance jumps instantly, then smooth-scrolls to the same position after 100 ms. Later calls
 * only smooth-scroll. The first flag is kept per instance and is never set back to true.
 */
package com.evrirex.contentcommon.comment.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.framework.utils.AppMainHandler;

public class SmoothLayoutManager extends LinearLayoutManager {
    boolean first = true;
    private Context context;

    public SmoothLayoutManager(Context context) {
        super(context);
        this.context = context;
    }

    public SmoothLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    public SmoothLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The scroller takes the RecyclerView's own context, while scrollToPosition uses the
        // context given to the constructor.
        LinearSmoothScroller smoothScroller = new SmoothLayoutManager.SmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    @Override
    public void scrollToPosition(final int position) {
        if (first) {
            first = false;
            super.scrollToPosition(position);
            // The smooth scroll is posted 100 ms after the instant jump. Any exception it throws,
            // for example once the view is gone, is swallowed.
            AppMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        SmoothLayoutManager.SmoothScroller smoothScroller = new SmoothLayoutManager.SmoothScroller(context);
                        smoothScroller.setTargetPosition(position);
                        startSmoothScroll(smoothScroller);
                    } catch (Exception e) {

                    }
                }
            }, 100);
        } else {
            LinearSmoothScroller smoothScroller = new SmoothScroller(context);
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }


    /**
     * Adds nothing to LinearSmoothScroller, so the default scroll speed and snapping apply.
     */
    private static class SmoothScroller extends LinearSmoothScroller {
        public SmoothScroller(Context context) {
            super(context);
        }
    }
}
