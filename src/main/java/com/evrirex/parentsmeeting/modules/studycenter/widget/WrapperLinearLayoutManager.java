package com.evrirex.parentsmeeting.modules.studycenter.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical linear layout manager for lists whose data is replaced while a layout pass is pending
 * (refreshes and single-item updates of the plan lists): an inconsistency between the adapter and
 * the recycler is logged and the pass is skipped instead of crashing; the next pass lays the list
 * out again.
 */
public class WrapperLinearLayoutManager extends LinearLayoutManager {

    public WrapperLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Predictive animations need stable data, which a list replaced at once does not have.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
