/*
 * Grid layout manager that keeps every span setting of the standard one but reports that it cannot
 * scroll vertically, so the RecyclerView it drives does not scroll up or down by itself; its
 * constructors only pass their arguments through.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.widget.optionquestionview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class OptionGridLayoutManager extends GridLayoutManager {
    public OptionGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public OptionGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public OptionGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
