/*
 * A LinearLayoutManager that reports it can never scroll vertically, so a RecyclerView using it
 * does not scroll vertically itself; horizontal scrolling still behaves as in the base class.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.customwidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NotScrollableLayoutManager extends LinearLayoutManager {

    public NotScrollableLayoutManager(Context context) {
        super(context);
    }

    public NotScrollableLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public NotScrollableLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
