/*
 * Adds spacing around the items of a RecyclerView grid with columnCount columns, turning dp
 * constants into pixels through XesDensityUtils.dp2px. getItemOffsets takes each child's layout
 * position. An item in the first column gets only a right gap, one in the last column only a left
 * gap, and a middle column gets both. Every row after the first also gets a top gap.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;

public class ItemDecoration extends RecyclerView.ItemDecoration {

  /**
   * Horizontal gap in dp, used as the left and/or right offset.
   */
  final int vSpace = 8;
  /**
   * Top gap in dp, given only to items from the second row on.
   */
  final int hSpace = 16;

  int columnCount = 3;

  public ItemDecoration(int columnCount) {
    this.columnCount = columnCount;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
      RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    int childPosition = parent.getChildLayoutPosition(view);
    // Positions below columnCount make up the first row, so these branches leave the top at 0.
    // With 3 columns, position 1 gets 8dp left and right, and position 4 gets the same plus 16dp
    // on top.
    if (childPosition < columnCount) {
      if (childPosition == 0 || childPosition % columnCount == 0) {
        outRect.set(0, 0, XesDensityUtils.dp2px(vSpace), 0);
      } else if (childPosition % columnCount - (columnCount - 1) == 0) {
        outRect.set(
            XesDensityUtils.dp2px(vSpace), 0, 0, 0
        );
      } else {
        outRect.set(
            XesDensityUtils.dp2px(vSpace), 0,
            XesDensityUtils.dp2px(vSpace), 0
        );
      }
    } else {
      if (childPosition == 0 || childPosition % columnCount == 0) {
        outRect.set(0, XesDensityUtils.dp2px(hSpace), XesDensityUtils.dp2px(vSpace), 0);
      } else if (childPosition % columnCount - (columnCount - 1) == 0) {
        outRect.set(
            XesDensityUtils.dp2px(vSpace), XesDensityUtils.dp2px(hSpace), 0, 0
        );
      } else {
        outRect.set(
            XesDensityUtils.dp2px(vSpace), XesDensityUtils.dp2px(hSpace),
            XesDensityUtils.dp2px(vSpace), 0
        );
      }
    }
  }
}
