/*
 * Adds a fixed bottom gap in pixels under every list item except the one adapter position chosen
 * with hideItemDecoration. NOT_HIDE (-1) equals RecyclerView.NO_POSITION, so views with no adapter
 * position also get no gap.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.follow.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    
    private int space;
    private int hidePosition = NOT_HIDE;
    public static final int NOT_HIDE = -1;
    
    public SpacesItemDecoration(int space) {
        this.space = space;
    }
    
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == hidePosition) {
            return;
        }
        outRect.bottom = space;
    }
    
    /**
     * This only affects offsets worked out in later layout passes; nothing here asks for a new
     * layout.
     */
    public void hideItemDecoration(int hidePosition) {
        this.hidePosition = hidePosition;
    }
}
