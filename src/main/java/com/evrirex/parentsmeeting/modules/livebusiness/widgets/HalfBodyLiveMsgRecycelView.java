/*
 * Keeps a message list fully visible while messages arrive, then fades the whole view out after a
 * quiet spell. The adapter observer registered in setAdapter calls showAgain on each insert.
 * showAgain cancels any pending or running fade, restores full opacity and posts mFadeOut again.
 * mFadeOut fades the view and, unless that fade was cut short, notifies the listener and makes the
 * view opaque again.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The chat list of the half-body live room: the messages stay on screen for a while after the
 * latest one came in, then fade out together; the listener hears when they have faded out.
 */
public class HalfBodyLiveMsgRecycelView extends RecyclerView {
    /**
     * The fade starts ten seconds after the latest insert and then takes FADE_DURATION, so the
     * list is gone about 10.5 s after the last message.
     */
    private static final long SHOW_DURATION = 10 * 1000L;
    private static final long FADE_DURATION = 500L;

    public interface ItemFadeAnimListener {
        void onAllItemFadeOut();
    }

    private ItemFadeAnimListener mItemFadeAnimListener;
    private final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            animate().alpha(0f).setDuration(FADE_DURATION).setListener(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    // onAnimationEnd also runs after a cancel, so this flag keeps a fade cut short
                    // by showAgain or by detaching from reporting the list as faded.
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // animate() returns the same animator for this view each time, so the listener
                    // is dropped to keep it from firing on later animations.
                    animate().setListener(null);
                    if (cancelled) {
                        return;
                    }
                    if (mItemFadeAnimListener != null) {
                        mItemFadeAnimListener.onAllItemFadeOut();
                    }
                    // Alpha goes back to 1 right after the listener returns, so anything the
                    // listener leaves in the list shows again.
                    setAlpha(1f);
                }
            }).start();
        }
    };
    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            showAgain();
        }

        @Override
        public void onChanged() {
            if (getAdapter() != null && getAdapter().getItemCount() > 0) {
                showAgain();
            }
        }
    };

    public HalfBodyLiveMsgRecycelView(Context context) {
        super(context);
    }

    public HalfBodyLiveMsgRecycelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HalfBodyLiveMsgRecycelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setItemFadeAnimListener(ItemFadeAnimListener listener) {
        mItemFadeAnimListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            // Unregistering the old adapter stops its later inserts from restarting this view's
            // timer.
            old.unregisterAdapterDataObserver(mDataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
    }

    /**
     * A new message shows the list fully again and restarts the time before it fades.
     */
    private void showAgain() {
        removeCallbacks(mFadeOut);
        // The running fade is cancelled before alpha is set; otherwise it would keep lowering
        // alpha afterwards.
        animate().cancel();
        setAlpha(1f);
        postDelayed(mFadeOut, SHOW_DURATION);
    }

    @Override
    protected void onDetachedFromWindow() {
        // After the view attaches again, nothing fades until the next insert posts mFadeOut.
        removeCallbacks(mFadeOut);
        animate().cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        super.onChildAttachedToWindow(child);
        child.setAlpha(1f);
    }
}
