/*
 * Adds hooks for choosing the padded view, mapping the fraction to a left padding, and making
 * extra per-view changes.
 */
package com.evrirex.parentsmeeting.modules.downLoad.widget.spreadview;

import android.view.View;

public interface PaddLeftAnimationUpdate extends AnimationUpdateIter{
    View getAnimatorView(View view);
    int getLeftPadding(float fraction);
    void onOtherViewAnimationUpdate(View view, float fraction);
}
