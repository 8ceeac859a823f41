/*
 * Connects a MoveView drag handle to another view: each helper installs the handle's OnMove
 * listener, which turns drag deltas into new margins or a new size in the target's
 * MarginLayoutParams. Installing replaces any listener the handle already had, so a handle drives
 * only the last target attached to it. The target's layout params must be MarginLayoutParams, or
 * the cast throws ClassCastException.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;

public class MoveUtil {

    public static int MOVE_RESIZE_MODE = -1;

    /**
     * 拖动
     *
     * @param move
     */
    public static void moveView(final View view, MoveView move) {
        // Same as the three-argument moveView with no listener to forward to.
        moveView(view, move, null);
    }

    /**
     * 修改大小
     *
     * @param view
     * @param move
     */
    public static void resizeView(final View view, MoveView move, final MoveView.OnMove onMove) {
        // The deltas are added to the current laid-out size. A new width is accepted only at 180
        // dp or more, and a new height only between 140 and 310 dp. A rejected value leaves the
        // previous layout value in place.
        move.setOnMove(new MoveView.OnMove() {
            @Override
            public void move(float x, float y) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                int width = view.getWidth() + (int) x;
                int height = view.getHeight() + (int) y;
                if (width >= XesDensityUtils.dp2px(180)) {
                    layoutParams.width = width;
                }
                // At density 1, a 200 px tall view dragged down by 150 px would be 350 px, which
                // is over 310, so its height stays unchanged while the width may still change.
                if (height >= XesDensityUtils.dp2px(140) && height <= XesDensityUtils.dp2px(310)) {
                    layoutParams.height = height;
                }
                view.setLayoutParams(layoutParams);
            }

            @Override
            public void onEnd(float x, float y) {
                if (onMove != null) {
                    // Reports the view's current width and height, not the coordinates the handle
                    // passed in.
                    onMove.onEnd(view.getWidth(), view.getHeight());
                }
            }
        });
    }

    /**
     * Applies the same size limits as the other resizeView and also sets the two text views' inner
     * padding. The padding is 8 dp when the proposed width is at most half of XesScreenUtils'
     * suggested width, and 16 dp otherwise. The proposed width decides this even when the width
     * itself is rejected.
     */
    public static void resizeView(final View view, final MoveView move, final TextView tvPos,final TextView tvNav) {
        move.setOnMove(new MoveView.OnMove() {
            @Override
            public void move(float x, float y) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                int width = view.getWidth() + (int) x;
                int height = view.getHeight() + (int) y;
                if (width >= XesDensityUtils.dp2px(180)) {
                    layoutParams.width = width;
                }
                if (width <= XesScreenUtils.getSuggestWidth(move.getContext())/2){
                    tvPos.setPadding(0,0,XesDensityUtils.dp2px(8),0);
                    tvNav.setPadding(XesDensityUtils.dp2px(8),0,0,0);
                } else {
                    tvPos.setPadding(0,0,XesDensityUtils.dp2px(16),0);
                    tvNav.setPadding(XesDensityUtils.dp2px(16),0,0,0);
                }
                if (height >= XesDensityUtils.dp2px(140) && height <= XesDensityUtils.dp2px(310)) {
                    layoutParams.height = height;
                }
                view.setLayoutParams(layoutParams);
            }

            @Override
            public void onEnd(float x, float y) {
            }
        });
    }
    /**
     * Moves the target by adding the drag delta to its left and top margins, clamped to between 0
     * and the parent size minus the view size so it stays inside the parent.
     */
    public static void moveView(final View view, MoveView move, final MoveView.OnMove onMove) {
        move.setOnMove(new MoveView.OnMove() {
            @Override
            public void move(float x, float y) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                float left = layoutParams.leftMargin + x;
                float top = layoutParams.topMargin + y;
                if (left < 0) {
                    left = 0;
                }
                if (top < 0) {
                    top = 0;
                }
                ViewGroup parent = ((ViewGroup) view.getParent());
                // With a parent 1000 px wide, a view 300 px wide and leftMargin 650, a delta of
                // 100 gives 750, which is clamped to 700.
                if (left > (parent.getWidth() - view.getWidth())) {
                    left = parent.getWidth() - view.getWidth();
                }
                if (top > (parent.getHeight() - view.getHeight())) {
                    top = parent.getHeight() - view.getHeight();
                }
                layoutParams.leftMargin = (int) left;
                layoutParams.topMargin = (int) top;
                view.setLayoutParams(layoutParams);
                if (onMove != null) {
                    // The listener gets the raw delta, not the distance actually moved after
                    // clamping.
                    onMove.move(x, y);
                }
            }

            @Override
            public void onEnd(float x, float y) {
                if (onMove != null) {
                    onMove.onEnd(x, y);
                }
            }
        });
    }

}
