/*
 * Animates the left padding across all children of a ViewGroup. On each frame it walks the group's
 * current children and sets the left padding of the view the subclass picks for each child. The
 * padding width comes from the fraction, and the child is then handed back to the subclass for any
 * other per-frame change.
 */
package com.evrirex.parentsmeeting.modules.downLoad.widget.spreadview;

import android.view.View;
import android.view.ViewGroup;

public abstract class GroupPaddLeftAnimationUpdate implements PaddLeftAnimationUpdate {
    ViewGroup group;

    public GroupPaddLeftAnimationUpdate(ViewGroup group){
        this.group = group;
    }

    @Override
    public void onAnimationUpdate(float fraction) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            View animationView = getAnimatorView(view);
            animationView.setPadding(getLeftPadding(fraction),
                    animationView.getPaddingTop(),
                    animationView.getPaddingRight(),
                    animationView.getPaddingBottom());
            onOtherViewAnimationUpdate(view, fraction);
        }
    }
}
