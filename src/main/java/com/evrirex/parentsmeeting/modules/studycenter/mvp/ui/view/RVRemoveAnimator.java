/*
 * Queues each removal that RecyclerView asks for in animateRemove and starts them all together in
 * runPendingAnimations. There every row slides left by its own width while fading out, and then
 * has its translation and alpha reset so the recycled view comes back unchanged. A removed holder
 * moves from the pending list to the running list and leaves it in the end listener. isRunning
 * counts both lists, so the list's overall finish is dispatched only after the last removal and
 * the default animations end. Ending a still-pending removal early resets its view and reports it
 * finished at once.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator of the recorded-course plan list: a removed row slides out to the left while
 * fading; adds, moves and changes animate as usual.
 */
public class RVRemoveAnimator extends DefaultItemAnimator {
    private final List<RecyclerView.ViewHolder> mPendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> mRunningRemovals = new ArrayList<>();

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Cancels any animation still on this holder so the removal starts from a settled view;
        // returning true makes RecyclerView call runPendingAnimations later.
        endAnimation(holder);
        mPendingRemovals.add(holder);
        return true;
    }

    @Override
    public void runPendingAnimations() {
        for (final RecyclerView.ViewHolder holder : mPendingRemovals) {
            final View view = holder.itemView;
            mRunningRemovals.add(holder);
            dispatchRemoveStarting(holder);
            view.animate()
                    .translationX(-view.getWidth())
                    .alpha(0f)
                    .setDuration(getRemoveDuration())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            view.animate().setListener(null);
                            view.setTranslationX(0f);
                            view.setAlpha(1f);
                            // The holder is taken off the running list before isRunning is
                            // checked, so the last removal to finish sees empty lists and
                            // dispatches the overall finish.
                            mRunningRemovals.remove(holder);
                            dispatchRemoveFinished(holder);
                            if (!isRunning()) {
                                dispatchAnimationsFinished();
                            }
                        }
                    })
                    .start();
        }
        mPendingRemovals.clear();
        // Adds, moves and changes still run through the default animator; its own removal list
        // stays empty because animateRemove never calls super.
        super.runPendingAnimations();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        item.itemView.animate().cancel();
        if (mPendingRemovals.remove(item)) {
            item.itemView.setTranslationX(0f);
            item.itemView.setAlpha(1f);
            dispatchRemoveFinished(item);
        }
        super.endAnimation(item);
    }

    @Override
    public void endAnimations() {
        // Walks backward so remove(i) never shifts an entry that has not been visited yet.
        for (int i = mPendingRemovals.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder holder = mPendingRemovals.remove(i);
            holder.itemView.setTranslationX(0f);
            holder.itemView.setAlpha(1f);
            dispatchRemoveFinished(holder);
        }
        for (int i = mRunningRemovals.size() - 1; i >= 0; i--) {
            // Walked backward because cancelling ends the animation, and its end listener takes
            // the holder off this list during the loop.
            mRunningRemovals.get(i).itemView.animate().cancel();
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return !mPendingRemovals.isEmpty() || !mRunningRemovals.isEmpty() || super.isRunning();
    }
}
