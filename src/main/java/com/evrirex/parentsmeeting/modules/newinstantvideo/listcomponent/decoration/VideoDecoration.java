/*
 * Spaces list items from startIndex onward with a 20dp bottom gap and sides of 16dp and 6dp that
 * swap between even and odd positions. Items before startIndex get no offsets, and setStartIndex
 * moves that boundary.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;

public class VideoDecoration extends RecyclerView.ItemDecoration {

    private int startIndex = 3;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = 20;
        if (parent.getChildAdapterPosition(view) < startIndex) return;
        int left;
        int right;
        // two-column grid: swap the inner and outer margins by column
        if (parent.getChildAdapterPosition(view) % 2 == startIndex % 2) {
            left = 16;
            right = 6;
        } else {
            left = 6;
            right = 16;
        }
        outRect.set(XesDensityUtils.dp2px(left), 0, XesDensityUtils.dp2px(right), XesDensityUtils.dp2px(position));
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }
}
