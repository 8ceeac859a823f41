/*
 * Animates a numeric label from its current value up by a given amount over ADD_DURATION,
 * rewriting the text on each frame. mTarget holds the end value of the latest count, so several
 * calls in quick succession add up instead of losing amounts.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A number label (gold, cards) that counts up to its new value instead of jumping to it.
 */
public class SmoothAddNumTextView extends AppCompatTextView {
    private static final long ADD_DURATION = 800L;
    private ValueAnimator mAnimator;
    private int mTarget;

    public SmoothAddNumTextView(Context context) {
        super(context);
    }

    public SmoothAddNumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothAddNumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Counts from the number shown (or the end of a count still running) up by add.
     */
    public void smoothAddNum(int add) {
        int start;
        if (mAnimator != null && mAnimator.isRunning()) {
            // A count still running is dropped and the new one starts from its end value: showing
            // 10, add 5 counts toward 15; adding 3 midway counts 15 to 18.
            mAnimator.cancel();
            start = mTarget;
        } else {
            // Text that is not a plain integer (empty, "1,000", "12k") counts as 0, so the count
            // starts from 0.
            start = shownNumber();
        }
        mTarget = start + add;
        mAnimator = ValueAnimator.ofInt(start, mTarget);
        mAnimator.setDuration(ADD_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the raw integer, so any formatting or suffix in the text is
                // replaced.
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        mAnimator.start();
    }

    private int shownNumber() {
        CharSequence text = getText();
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null && mAnimator.isRunning()) {
            // end() jumps straight to the final value, so the label keeps the right total even
            // when detached mid-count.
            mAnimator.end();
        }
        super.onDetachedFromWindow();
    }
}
