/*
 * Connects a MoveView's drag deltas to the margins of another view, so that view follows the
 * finger while staying inside its parent.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widgets;

import android.view.View;
import android.view.ViewGroup;

public class MoveUtil {
    public static void moveView(final View view, final int paddingRight, final int paddingBottom, final MoveView moveView) {
        moveView(view, paddingRight, paddingBottom, moveView, null);
    }

    /**
     * Replaces any OnMove already set on moveView. Each delta is added to leftMargin and
     * topMargin, which are clamped between 0 and the parent size minus the view size minus the
     * right or bottom padding. For example, parent width 1000, view width 200 and paddingRight 50
     * cap leftMargin at 750, so 740 plus a 30 delta becomes 750.
     */
    public static void moveView(final View view, final int paddingRight, final int paddingBottom, final MoveView moveView, final MoveView.OnMove onMove) {
        moveView.setOnMove(new MoveView.OnMove() {
            @Override
            public void move(float moveX, float moveY) {
                // Requires MarginLayoutParams and a ViewGroup parent; otherwise the casts throw.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                float fl = params.leftMargin + moveX;
                float ft = params.topMargin + moveY;
                if (fl < 0) {
                    fl = 0;
                }
                if (ft < 0) {
                    ft = 0;
                }
                // The upper clamp runs last, so a view larger than the space left in its parent
                // can end up with a negative margin.
                ViewGroup parent = (ViewGroup) view.getParent();
                if (fl > parent.getWidth() - view.getWidth() - paddingRight) {
                    fl = parent.getWidth() - view.getWidth() - paddingRight;
                }

                if (ft > parent.getHeight() - view.getHeight() - paddingBottom) {
                    ft = parent.getHeight() - view.getHeight() - paddingBottom;
                }

                // The int cast drops the fractional part of each step.
                params.leftMargin = (int) fl;
                params.topMargin = (int) ft;
                view.setLayoutParams(params);
                // The optional listener gets the raw deltas, not the clamped change that was
                // applied.
                if (onMove != null) {
                    onMove.move(moveX, moveY);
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
