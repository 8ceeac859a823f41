/*
 * Item offsets for a three-column RecyclerView layout. The adapter position modulo three sets the
 * left offset to 0, space or twice space. Positions from three onward also get a top offset. space
 * is used as pixels, while heightSpace is converted from dp.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;

/**
 * 三列网格item的间距：列按位置左移space的倍数，第二行起加行间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private Context mContext;
    private int space;
    private int heightSpace;

    public SpaceItemDecoration(Context context, int space, int heightSpace) {
        this.mContext = context;
        this.space = space;
        this.heightSpace = heightSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example: position 4 gives 4 % 3 = 1, so left = space, and top = dp2px(heightSpace)
        // because 4 >= 3.
        if (parent.getChildAdapterPosition(view) % 3 == 0) {
            outRect.left = 0;
        } else if (parent.getChildAdapterPosition(view) % 3 == 1) {
            outRect.left = space;
        } else {
            outRect.left = space * 2;
        }
        if (parent.getChildAdapterPosition(view) >= 3) {
            outRect.top = XesDensityUtils.dp2px(heightSpace);
        } else {
            outRect.top = 0;
        }
    }

}
