/*
 * Span rule: each position below the index given at construction takes two spans, every later
 * position takes one.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.spanlookup;

import androidx.recyclerview.widget.GridLayoutManager;

public class LectureSpanLookup extends GridLayoutManager.SpanSizeLookup {
    private int startIndex;

    public LectureSpanLookup(int startIndex){
        this.startIndex = startIndex;
    }

    @Override
    public int getSpanSize(int position) {
        // With startIndex 3, positions 0 to 2 get 2 and position 3 onward gets 1; with startIndex
        // 0, every position gets 1.
        if (position < startIndex) {
            return 2;
        } else {
            return 1;
        }

    }
}
