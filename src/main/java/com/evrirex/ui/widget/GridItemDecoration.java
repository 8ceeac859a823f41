package com.evrirex.ui.widget;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * A divider (the drawable set) between a list's items.
 */
public class GridItemDecoration extends DividerItemDecoration {

    /**
     * @param orientation the list's orientation (vertical: a line under each item)
     */
    public GridItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
