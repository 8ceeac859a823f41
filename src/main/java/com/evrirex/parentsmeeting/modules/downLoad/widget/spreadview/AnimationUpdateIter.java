/*
 * Contract for receiving animation progress and choosing whether it runs forward or reversed.
 */
package com.evrirex.parentsmeeting.modules.downLoad.widget.spreadview;

public interface AnimationUpdateIter {
    void onAnimationUpdate(float fraction);
    boolean isPositiveOrNegative();
}
