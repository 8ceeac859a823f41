/*
 * Lets a ViewPager be dragged a little past its first or last page, then springs it back. A drag
 * that the pager cannot scroll further is turned into a horizontal translation of every child,
 * kept in overscroll; lifting the finger animates that value back to zero. Ordinary paging is
 * still done by ViewPager, since each event also goes to super unless it was used for the pull.
 */
package com.evrirex.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A pager that can be pulled a little past its first and last pages and springs back.
 */
public class BounceBackViewPager extends ViewPager {

    /**
     * The pull moves by this share of the finger's movement: a 100px drag shifts the pages 40px.
     */
    private static final float DRAG_RATE = 0.4f;
    private static final int BACK_DURATION = 250;

    private float lastX;
    private float overscroll;
    private ValueAnimator backAnimator;

    public BounceBackViewPager(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public BounceBackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private boolean atFirst() {
        return getCurrentItem() == 0;
    }

    private boolean atLast() {
        PagerAdapter adapter = getAdapter();
        return adapter == null || getCurrentItem() == adapter.getCount() - 1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Also recorded here because when the pager takes over a gesture, onTouchEvent may not see
        // its ACTION_DOWN.
        lastX = ev.getX();
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                // A new touch stops a spring-back in progress and leaves the pages where they are,
                // so the pull goes on from there.
                if (backAnimator != null) {
                    backAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - lastX;
                lastX = ev.getX();
                // Once a pull has started, a nonzero overscroll keeps the pull going even when the
                // finger turns back, until it reaches the edge again.
                boolean pastStart = atFirst() && (overscroll > 0 || (dx > 0 && !canScrollHorizontally(-1)));
                boolean pastEnd = atLast() && (overscroll < 0 || (dx < 0 && !canScrollHorizontally(1)));
                if (pastStart || pastEnd) {
                    // For example, with overscroll 10 and dx -30 at the start edge, next is -2,
                    // which the clamp below turns into 0.
                    float next = overscroll + dx * DRAG_RATE;
                    // it does not cross back over the edge
                    next = pastStart ? Math.max(0, next) : Math.min(0, next);
                    setOverscroll(next);
                    // Consumed here so that ViewPager does not also scroll while the pages are
                    // being pulled.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (overscroll != 0) {
                    springBack();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setOverscroll(float value) {
        overscroll = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(value);
        }
    }

    private void springBack() {
        // Animates from the current pull to zero, moving the children through setOverscroll on
        // each frame.
        backAnimator = ValueAnimator.ofFloat(overscroll, 0f);
        backAnimator.setDuration(BACK_DURATION);
        backAnimator.setInterpolator(new DecelerateInterpolator());
        backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOverscroll((Float) animation.getAnimatedValue());
            }
        });
        backAnimator.start();
    }
}
