/*
 * Drives an AnimationUpdateIter with a ValueAnimator that runs from 0 to 1 over a fixed duration.
 * The constructor creates the animator and then calls init, which registers two listeners. One
 * forwards each frame's fraction to the iter; the other reports the running state to the subclass
 * through setAnimatorStart. The start and cancel methods only control the animator.
 */
package com.evrirex.parentsmeeting.modules.downLoad.widget.spreadview;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

public abstract class SpreadView {

    ValueAnimator animator;
    AnimationUpdateIter updateIter;

    public SpreadView(AnimationUpdateIter updateIter, long duration){
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(duration);
        this.updateIter = updateIter;
        init();
    }

    /**
     * Calling this a second time would register a second pair of listeners, so each frame would
     * reach the iter twice.
     */
    public void init(){
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                // The direction is read on every frame, so flipping it mid-run reverses from the
                // current point: a fraction of 0.25 is delivered as 0.75.
                if(!updateIter.isPositiveOrNegative()){
                    f = 1f - f;
                }
                updateIter.onAnimationUpdate(f);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Start and repeat report true, while end and cancel report false.
                setAnimatorStart(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setAnimatorStart(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setAnimatorStart(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                setAnimatorStart(true);
            }
        });
    }

    abstract public void setAnimatorStart(boolean isStart);

    public void start(){
        animator.start();
    }
    public void cancel(){
        animator.cancel();
    }
}
