/*
 * Span rule with the cutoff fixed at 3: positions 0, 1 and 2 take two spans, and each later
 * position takes one.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.spanlookup;

import androidx.recyclerview.widget.GridLayoutManager;

public class MainSpanLookup extends GridLayoutManager.SpanSizeLookup {

    @Override
    public int getSpanSize(int position) {
        if (position < 3) {
            return 2;
        } else {
            return 1;
        }
    }
}
