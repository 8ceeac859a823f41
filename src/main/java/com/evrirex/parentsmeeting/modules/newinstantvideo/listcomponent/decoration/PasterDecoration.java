/*
 * Gives every item 10dp side margins and 10dp top and bottom gaps, widened to 20dp on top for the
 * first four positions and on the bottom for the last four.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;

public class PasterDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();
        // first and last row of four get a wider outer margin
        int top = childAdapterPosition < 4 ? 20 : 10;
        int bottom = childAdapterPosition % 4;
        // Example: with 10 items, positions 6 to 9 get a 20dp bottom and positions 0 to 5 get
        // 10dp.
        bottom = childAdapterPosition < (itemCount - 4) ? 10 : 20;
        outRect.set(XesDensityUtils.dp2px(10), XesDensityUtils.dp2px(top), XesDensityUtils.dp2px(10), XesDensityUtils.dp2px(bottom));
    }
}
