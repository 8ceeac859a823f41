/*
 * Queues RecyclerView item animations and runs them in one batch. animateRemove, animateAdd and
 * animateMove only fill the pending lists; runPendingAnimations then starts every queued removal,
 * move and addition at once and empties those lists. Running moves and additions stay in
 * mMoveAnimations and mAddAnimations until their end listener removes them. isRunning is true
 * while any of the five lists holds a holder, and dispatchFinishedWhenDone reports the whole batch
 * finished once all are empty. endAnimation and endAnimations settle holders early, resetting
 * views and reporting them finished.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widgets;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator of the live message lists. Subclasses say how a new item appears
 * (preAnimateAddImpl sets its start state, animateAddImpl animates it to its place and ends with a
 * DefaultAddVpaListener). Removed items leave through animateRemoveImpl and count as gone at once;
 * moved items slide to their new place; changed items are swapped without animation.
 */
public abstract class VerticalMsgItemBaseAnimator extends SimpleItemAnimator {

    /**
     * Not applied by this class's move animation; subclasses can read it for their own animations.
     */
    protected Interpolator mInterpolator = new DecelerateInterpolator();

    /**
     * Filled by the animate* methods and drained by runPendingAnimations or the end methods.
     */
    private final List<RecyclerView.ViewHolder> mPendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> mPendingAdditions = new ArrayList<>();
    private final List<MoveInfo> mPendingMoves = new ArrayList<>();

    /**
     * Holders whose add or move animation has started and not yet been reported finished.
     */
    private final List<RecyclerView.ViewHolder> mAddAnimations = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> mMoveAnimations = new ArrayList<>();

    /**
     * From and to positions as RecyclerView passes them, with the view's translation already added
     * to the from values.
     */
    private static class MoveInfo {
        final RecyclerView.ViewHolder holder;
        final int fromX;
        final int fromY;
        final int toX;
        final int toY;

        MoveInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    public VerticalMsgItemBaseAnimator() {
        super();
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    /**
     * Sets the state a new item starts its appearance from.
     */
    protected void preAnimateAddImpl(final RecyclerView.ViewHolder holder) {
    }

    protected abstract void animateAddImpl(final RecyclerView.ViewHolder holder);

    /**
     * Only called from runPendingAnimations, and the removal is reported finished right after, so
     * nothing here tracks or ends the animation it starts.
     */
    protected abstract void animateRemoveImpl(final RecyclerView.ViewHolder holder);

    /**
     * Items added together appear one after the other.
     */
    protected long getAddDelay(final RecyclerView.ViewHolder holder) {
        // Each position waits a quarter of the add duration more than the one before: with a 120
        // ms add duration, position 2 starts after 60 ms. Math.abs keeps a negative position from
        // giving a negative delay.
        return Math.abs(holder.getAdapterPosition() * getAddDuration() / 4);
    }

    @Override
    public boolean animateRemove(final RecyclerView.ViewHolder holder) {
        // A holder that is already queued or animating is settled first, so it is never in two
        // lists at once.
        endAnimation(holder);
        mPendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        // The start state is set at queue time, so the view is already drawn in it before
        // runPendingAnimations begins the animation.
        preAnimateAddImpl(holder);
        mPendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(final RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        final View view = holder.itemView;
        // The current translation is added so an interrupted move continues from where the view
        // appears: fromY 100 with translation 30 becomes 130. This is read before endAnimation
        // resets the translation.
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        endAnimation(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        if (deltaX == 0 && deltaY == 0) {
            // Returning false tells RecyclerView that no runPendingAnimations call is needed for
            // this holder.
            dispatchMoveFinished(holder);
            return false;
        }
        if (deltaX != 0) {
            // The view is shifted back to its old spot: fromY 200 to toY 100 gives deltaY -100, so
            // translationY 100 keeps it drawn at 200 until the move animates it to 0.
            view.setTranslationX(-deltaX);
        }
        if (deltaY != 0) {
            view.setTranslationY(-deltaY);
        }
        mPendingMoves.add(new MoveInfo(holder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromX, int fromY, int toX, int toY) {
        // The same holder with a new position is handled as a plain move. Distinct holders are
        // both reported finished at once and return false, so no animation runs.
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromX, fromY, toX, toY);
        }
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        // All removals, moves and additions start in the same pass; no stage waits for the one
        // before.
        for (RecyclerView.ViewHolder holder : mPendingRemovals) {
            animateRemoveImpl(holder);
            dispatchRemoveFinished(holder);
        }
        mPendingRemovals.clear();
        for (MoveInfo moveInfo : mPendingMoves) {
            animateMoveImpl(moveInfo);
        }
        mPendingMoves.clear();
        for (RecyclerView.ViewHolder holder : mPendingAdditions) {
            // The holder is recorded before animateAddImpl starts, so an end listener that fires
            // even at once can find and remove it.
            mAddAnimations.add(holder);
            animateAddImpl(holder);
        }
        mPendingAdditions.clear();
    }

    private void animateMoveImpl(final MoveInfo moveInfo) {
        final RecyclerView.ViewHolder holder = moveInfo.holder;
        final View view = holder.itemView;
        mMoveAnimations.add(holder);
        ViewCompat.animate(view)
                .translationX(0)
                .translationY(0)
                .setDuration(getMoveDuration())
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(@NonNull View view) {
                        dispatchMoveStarting(holder);
                    }

                    @Override
                    public void onAnimationEnd(@NonNull View view) {
                        // The per-view animator is reused, so the listener is dropped to keep it
                        // from firing on later animations of this view.
                        ViewCompat.animate(view).setListener(null);
                        view.setTranslationX(0);
                        view.setTranslationY(0);
                        dispatchMoveFinished(holder);
                        mMoveAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }

                    // Only the translation is reset here; reporting is left to onAnimationEnd or
                    // to the end methods, which take the holder out of mMoveAnimations.
                    @Override
                    public void onAnimationCancel(@NonNull View view) {
                        view.setTranslationX(0);
                        view.setTranslationY(0);
                    }
                })
                .start();
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        // Cancelling can run the animation's end listener, which may already remove and report the
        // holder. Each list's remove returns true only once, so the checks below never report a
        // holder twice.
        ViewCompat.animate(view).cancel();
        // The loop runs backwards so removing by index does not skip an entry.
        for (int i = mPendingMoves.size() - 1; i >= 0; i--) {
            if (mPendingMoves.get(i).holder == holder) {
                view.setTranslationX(0);
                view.setTranslationY(0);
                dispatchMoveFinished(holder);
                mPendingMoves.remove(i);
            }
        }
        if (mPendingRemovals.remove(holder)) {
            clear(view);
            dispatchRemoveFinished(holder);
        }
        if (mPendingAdditions.remove(holder)) {
            clear(view);
            dispatchAddFinished(holder);
        }
        if (mAddAnimations.remove(holder)) {
            clear(view);
            dispatchAddFinished(holder);
        }
        if (mMoveAnimations.remove(holder)) {
            view.setTranslationX(0);
            view.setTranslationY(0);
            dispatchMoveFinished(holder);
        }
        // Settling this holder may empty every list, which ends the batch.
        dispatchFinishedWhenDone();
    }

    @Override
    public boolean isRunning() {
        return !mPendingAdditions.isEmpty() || !mPendingRemovals.isEmpty() || !mPendingMoves.isEmpty()
                || !mAddAnimations.isEmpty() || !mMoveAnimations.isEmpty();
    }

    @Override
    public void endAnimations() {
        for (int i = mPendingMoves.size() - 1; i >= 0; i--) {
            MoveInfo moveInfo = mPendingMoves.remove(i);
            moveInfo.holder.itemView.setTranslationX(0);
            moveInfo.holder.itemView.setTranslationY(0);
            dispatchMoveFinished(moveInfo.holder);
        }
        for (int i = mPendingRemovals.size() - 1; i >= 0; i--) {
            dispatchRemoveFinished(mPendingRemovals.remove(i));
        }
        for (int i = mPendingAdditions.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder holder = mPendingAdditions.remove(i);
            clear(holder.itemView);
            dispatchAddFinished(holder);
        }
        // The loops run over copies because cancelling can run end listeners that remove holders
        // from these lists during the loop.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mAddAnimations)) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mMoveAnimations)) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        // Holders that cancelling did not already take out are reset and reported here.
        for (int i = mAddAnimations.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder holder = mAddAnimations.remove(i);
            clear(holder.itemView);
            dispatchAddFinished(holder);
        }
        for (int i = mMoveAnimations.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder holder = mMoveAnimations.remove(i);
            holder.itemView.setTranslationX(0);
            holder.itemView.setTranslationY(0);
            dispatchMoveFinished(holder);
        }
        // Reported unconditionally, since every list is empty at this point.
        dispatchAnimationsFinished();
    }

    private void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    /**
     * Puts a view back to its plain state.
     */
    private static void clear(View view) {
        view.setAlpha(1);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setRotation(0);
        view.setRotationX(0);
        view.setRotationY(0);
        // The pivot goes back to the centre using the measured size; before measuring, that is 0
        // and the pivot sits at the top-left.
        view.setPivotY(view.getMeasuredHeight() / 2f);
        view.setPivotX(view.getMeasuredWidth() / 2f);
        // The view's animator object is reused, so a delay or interpolator set by a subclass must
        // not carry over to the next animation.
        ViewCompat.animate(view).setInterpolator(null).setStartDelay(0);
    }

    /**
     * Ends the appearance of a new item: reports it added when its animation ends or is cancelled.
     */
    protected class DefaultAddVpaListener implements ViewPropertyAnimatorListener {
        private final RecyclerView.ViewHolder mViewHolder;

        public DefaultAddVpaListener(final RecyclerView.ViewHolder holder) {
            mViewHolder = holder;
        }

        @Override
        public void onAnimationStart(@NonNull View view) {
            dispatchAddStarting(mViewHolder);
        }

        @Override
        public void onAnimationCancel(@NonNull View view) {
            // A cancel only resets the view; the holder is reported in onAnimationEnd or by
            // endAnimation.
            clear(view);
        }

        @Override
        public void onAnimationEnd(@NonNull View view) {
            clear(view);
            ViewCompat.animate(view).setListener(null);
            // If endAnimation or endAnimations already removed the holder, it is not reported a
            // second time.
            if (mAddAnimations.remove(mViewHolder)) {
                dispatchAddFinished(mViewHolder);
            }
            dispatchFinishedWhenDone();
        }
    }
}
